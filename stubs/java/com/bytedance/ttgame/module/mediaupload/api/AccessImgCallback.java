// Stand-in for the GSDK media-upload module's local image access callback.
package com.bytedance.ttgame.module.mediaupload.api;

public interface AccessImgCallback {
    void onAccessSuccess(AccessImageResult result);

    void onAccessFailed(ErrorResponse error);
}
