package com.lannorio.uploadmedia;

/**
 * Result of accessLocalImage: a local path on success, or an error message.
 */
public interface AccessImageListener {

    /**
     * success to access local image
     * @param localPath local path
     */
    void onSuccess(String localPath);


    /**
     * failed to access local image
     * @param error error msg
     */
    void onFail(String error);

}
