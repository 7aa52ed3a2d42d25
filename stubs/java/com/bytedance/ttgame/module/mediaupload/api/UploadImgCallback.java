// Stand-in for the GSDK media-upload module's upload callback.
package com.bytedance.ttgame.module.mediaupload.api;

public interface UploadImgCallback {
    void onUploadSuccess(UploadImageResult result, String taskId);

    void onUploading(long percent, String taskId);

    void onUploadFailed(ErrorResponse error, String taskId);
}
