package com.lannorio.uploadmedia;

/**
 * Upload progress listener
 */
public interface UploadProgressListener {

    /**
     * upload progress,notify by this function
     * @param percent the upload count
     * @param info some information in process
     */
    void onUploading(int percent,String info);

}
