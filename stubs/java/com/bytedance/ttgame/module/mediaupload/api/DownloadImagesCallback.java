// Stand-in for the GSDK media-upload module's images fetch callback.
package com.bytedance.ttgame.module.mediaupload.api;

import java.util.Map;

public interface DownloadImagesCallback {
    void onDownloadSuccess(Map<String, String> result, String extra);

    void onDownloadFailed(ErrorResponse error, String extra);
}
