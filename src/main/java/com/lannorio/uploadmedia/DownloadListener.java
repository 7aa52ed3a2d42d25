package com.lannorio.uploadmedia;

/**
 * Results for downLoadImage and downLoadImages. isMultiple tells the batch call apart from the
 * single one.
 */
public interface DownloadListener {

    /**
     * download success
     * @param isMultiple whether multiple images were downloaded
     * @param localPath local path
     */
    void onSuccess(boolean isMultiple,String localPath);


    /**
     * download failed
     * @param isMultiple whether multiple images were downloaded
     * @param error error msg
     */
    void onFailed(boolean isMultiple,String error);

}
