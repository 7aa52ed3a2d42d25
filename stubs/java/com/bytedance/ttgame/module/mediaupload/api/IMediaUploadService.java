// Stand-in for the GSDK media-upload module's service interface.
package com.bytedance.ttgame.module.mediaupload.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IService;

import java.util.Map;

public interface IMediaUploadService extends IService {
    void uploadGameImage(Activity activity, Map<String, String> params, UploadImgCallback callback);

    void fetchGameImage(Activity activity, String url, String extra, DownloadImgCallback callback);

    void accessLocalImage(Activity activity, int type, boolean selectMultiImg, Map<String, String> params, AccessImgCallback callback);

    void oneKeyUploadGameImage(Activity activity, int type, boolean selectMultiImg, Map<String, String> params, UploadImgCallback callback);

    void fetchGameImages(Activity activity, String[] urls, String extra, DownloadImagesCallback callback);
}
