/*
 * Fallback upload-media agent that UploadMediaAgent.createInstance builds; every operation body is
 * empty, and uploadImageV2 and the lifecycle hooks keep the base's empty versions.
 */
package com.lannorio.uploadmedia;

public final class DefaultUploadMediaAgent extends UploadMediaAgent {


    /**
     * No completion or progress listener is ever invoked.
     */
    @Override
    public void oneKeyUploadGameImage(int imgType, boolean downloadAPK, String imgPath, UpdateCompleteListener listener, UploadProgressListener progressListener) {

    }

    @Override
    public void accessLocalImage(int imgType, boolean isUseUrl, String imgData, AccessImageListener listener) {
    }

    @Override
    public void uploadImage(String uploadParams, String headers, String localPath, UpdateCompleteListener callback, UploadProgressListener processListener) {
    }

    @Override
    public void downLoadImage(String downloadUrl, String downladParam, DownloadListener listener) {
    }

    @Override
    public void downLoadImages(String downLoadUrl, String downladParam, DownloadListener listener) {
    }

}
