// Stand-in for the GSDK media-upload module's image fetch callback.
package com.bytedance.ttgame.module.mediaupload.api;

public interface DownloadImgCallback {
    void onDownloadSuccess(DownLoadImageResult result, String extra);

    void onDownloadFailed(ErrorResponse error, String extra);
}
