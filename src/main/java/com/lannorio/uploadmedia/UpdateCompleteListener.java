package com.lannorio.uploadmedia;

/**
 * Final result of an upload. On success, url is the address the image changes to.
 */
public interface UpdateCompleteListener {

    /**
     * update complete
     *
     * @param success indicate if the update has been completed successfully
     * @param url     the real url the image to change into
     */
    void onUpdateComplete(boolean success, String url);

}
