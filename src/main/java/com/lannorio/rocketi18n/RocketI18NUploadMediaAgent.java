/*
 * Adapts the game's upload-media agent onto the IMediaUploadService component obtained from
 * Rocket. Each public override turns its string arguments into the map, array or values the
 * service takes, then calls the service with the activity ActivityManager holds at that moment. It
 * answers the caller's listener from inside the service callback. Replies are JSON strings, built
 * by Gson from the small UploadResult and DownloadResult holders, or by org.json for multi-image
 * downloads. uploadImage and uploadImageV2 share uploadImageCore, and oneKeyUploadGameImage
 * repeats the same callback shape; the one stored field is the Application passed to
 * onApplicationCreate.
 */
package com.lannorio.rocketi18n;

import android.app.Application;

import com.bytedance.ttgame.module.mediaupload.api.AccessImageResult;
import com.bytedance.ttgame.module.mediaupload.api.AccessImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.DownLoadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.DownloadImagesCallback;
import com.bytedance.ttgame.module.mediaupload.api.DownloadImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.ErrorResponse;
import com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService;
import com.bytedance.ttgame.module.mediaupload.api.UploadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.UploadImgCallback;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.uploadmedia.AccessImageListener;
import com.lannorio.uploadmedia.DownloadListener;
import com.lannorio.uploadmedia.UpdateCompleteListener;
import com.lannorio.uploadmedia.UploadMediaAgent;
import com.lannorio.uploadmedia.UploadProgressListener;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NUploadMediaAgent extends UploadMediaAgent {
    /**
     * Null until the host calls onApplicationCreate.
     */
    Application thisapp;

    /**
     * Gson writes this holder's fields under their own names, so a result reaches listeners as
     * {"code":0,"taskId":"..."}; renaming code or taskId changes the keys the caller reads.
     */
    class UploadResult
    {
        int code;
        String taskId;
        /**
         * inTaskId is the callback's nullable string argument, passed through unchanged; with
         * Gson's default settings a null taskId is left out of the JSON entirely.
         */
        UploadResult(int inCode, String inTaskId)
        {
            code = inCode;
            taskId = inTaskId;
        }
    }

    /**
     * Filled field by field rather than by constructor; failures set url to an empty string so the
     * key still appears, while a null taskId is dropped by Gson.
     */
    class DownloadResult
    {
        int code;
        String taskId;
        String url;
    }


    /**
     * Shared by uploadImage and uploadImageV2: the param map goes to the service as given,
     * progress goes to the progress listener, and each of the two outcome callbacks calls complete
     * once.
     */
    private void uploadImageCore(Map<String, String> param, final UpdateCompleteListener complete,
                                 final UploadProgressListener progress)
    {
        Rocket.getInstance().getComponent(IMediaUploadService.class).uploadGameImage(ActivityManager.getActivity(), param, new UploadImgCallback() {
            @Override
            public void onUploadSuccess(@NotNull UploadImageResult uploadImageResult, @Nullable String s) {
                Logger.i("Rocketi18N", "uploadGameImage success: " + uploadImageResult.toString());
                // If component3() is true the listener gets code 0, otherwise -1; both branches
                // pass true as the flag, so callers tell them apart by code alone, and false comes
                // only from onUploadFailed.
                if (true == uploadImageResult.component3())
                {
                    UploadResult result = new UploadResult(0, s);
                    String resultJson = new Gson().toJson(result);
                    complete.onUpdateComplete(true, resultJson);
                }
                else
                {
                    UploadResult result = new UploadResult(-1, s);
                    String resultJson = new Gson().toJson(result);
                    complete.onUpdateComplete(true, resultJson);
                }

            }

            @Override
            public void onUploading(long l, @Nullable String s) {
                // The long progress value is narrowed by a plain cast, so values above
                // Integer.MAX_VALUE wrap, e.g. 2147483648L becomes -2147483648.
                progress.onUploading((int)l, s);
            }

            @Override
            public void onUploadFailed(@NotNull ErrorResponse errorResponse, @Nullable String s) {
                Logger.i("Rocketi18N", "uploadGameImage fail: " + errorResponse.toString());
                // Here code is whatever the ErrorResponse reports instead of 0 or -1, and the flag
                // passed is false.
                UploadResult result = new UploadResult(errorResponse.getCode(), s);
                String resultJson = new Gson().toJson(result);
                complete.onUpdateComplete(false, resultJson);
            }
        });
    }

    @Override
    public void uploadImage(String localPath, String imageToken, String extra,
                            final UpdateCompleteListener complete, final UploadProgressListener progress) {
        // Packs the three arguments under the keys file_path, image_token and extra; callers
        // needing any other key set use uploadImageV2, which takes the whole map as JSON.
        final Map<String, String> param = new HashMap<>();
        param.put("file_path", localPath);
        param.put("image_token", imageToken);
        param.put("extra", extra);

        uploadImageCore(param, complete, progress);
    }

    @Override
    public void uploadImageV2(String uploadParamJson, final UpdateCompleteListener complete,
                              final UploadProgressListener progress) {
        // Gson decodes the JSON object into a raw Map, so string values stay strings but a JSON
        // number arrives as a Double despite the declared type; a null input yields a null map.
        final Map<String, String> param =  new Gson().fromJson(uploadParamJson, Map.class);
        uploadImageCore(param, complete, progress);
    }
    @Override
    public void downLoadImage(String imageUrl, String extra, final DownloadListener listener) {
        // The callbacks' extra parameter is what ends up as taskId in the reply.
        Rocket.getInstance().getComponent(IMediaUploadService.class).fetchGameImage(ActivityManager.getActivity(), imageUrl, extra, new DownloadImgCallback() {
            @Override
            public void onDownloadSuccess(@NotNull DownLoadImageResult result, @Nullable String extra) {
                Logger.i("Rocketi18N", "DownloadImageSuccess: " + new Gson().toJson(result));
                DownloadResult downloadResult = new DownloadResult();
                downloadResult.taskId = extra;
                downloadResult.url = result.getUrl();
                // Success always reports code 0 with the result's URL; the failure path reports
                // the service's code and an empty url.
                downloadResult.code = 0;
                String resultJson = new Gson().toJson(downloadResult);
                listener.onSuccess(true, resultJson);
            }

            @Override
            public void onDownloadFailed(@NotNull ErrorResponse errorResponse, @Nullable String extra) {
                Logger.i("Rocketi18N", "DownloadImageFailed: " + new Gson().toJson(errorResponse));
                DownloadResult downloadResult = new DownloadResult();
                downloadResult.taskId = extra;
                downloadResult.url = "";
                downloadResult.code = errorResponse.getCode();
                String resultJson = new Gson().toJson(downloadResult);
                listener.onFailed(false, resultJson);
            }
        });
    }

    @Override
    public void accessLocalImage(int type, boolean selectMultiImg, String extra, final AccessImageListener accessImageListener) {
        Logger.i("Rocketi18N", "accessLocalImage");
        IMediaUploadService rocketService = Rocket.getInstance().getComponent(IMediaUploadService.class);
        // extra must be a JSON object; anything else makes Gson throw here, before the service is
        // called, so the listener never hears back.
        final Map<String, String> param =  new Gson().fromJson(extra, Map.class);
        rocketService.accessLocalImage(ActivityManager.getActivity(), type, selectMultiImg, param, new AccessImgCallback() {
            @Override
            public void onAccessSuccess(@NotNull AccessImageResult accessImageResult) {
                // Unlike the upload and download paths, the service's result and error objects are
                // serialized whole, so their own field names become the keys the listener sees.
                String jsonStr = new Gson().toJson(accessImageResult);
                Logger.i("Rocketi18N", "accessLocalImage Success: " + jsonStr);
                accessImageListener.onSuccess(jsonStr);
            }

            @Override
            public void onAccessFailed(@NotNull ErrorResponse errorResponse) {
                String jsonStr = new Gson().toJson(errorResponse);
                Logger.i("Rocketi18N", "accessLocalImage Fail: " + jsonStr);
                accessImageListener.onFail(jsonStr);
            }
        });
    }

    @Override
    public void oneKeyUploadGameImage(final int type, final boolean selectMultiImg, String extra,
                                      final UpdateCompleteListener complete, final UploadProgressListener progress) {
        Logger.i("Rocketi18N", "oneKeyUploadGameImage");
        IMediaUploadService rocketService = Rocket.getInstance().getComponent(IMediaUploadService.class);
        // Parsed the same way as in accessLocalImage; the cast only satisfies the declared type
        // and checks nothing about the values.
        final Map<String, String> param =  (Map<String, String>)new Gson().fromJson(extra, Map.class);
        rocketService.oneKeyUploadGameImage(ActivityManager.getActivity(), type, selectMultiImg, param, new UploadImgCallback() {
            @Override
            public void onUploadFailed(@NotNull ErrorResponse errorResponse, @Nullable String s) {
                Logger.i("Rocketi18N", "oneKeyUploadGameImage fail: " + errorResponse.toString());
                UploadResult result = new UploadResult(errorResponse.getCode(), s);
                String resultJson = new Gson().toJson(result);
                complete.onUpdateComplete(false, resultJson);
            }

            @Override
            public void onUploading(long l, @Nullable String s) {
                progress.onUploading((int)l, s);
            }

            @Override
            public void onUploadSuccess(@NotNull UploadImageResult uploadImageResult, @Nullable String s) {
                Logger.i("Rocketi18N", "oneKeyUploadGameImage success: " + uploadImageResult.toString());
                // Same rule as uploadImageCore: code 0 or -1 by component3(), with the flag true
                // either way.
                if (true == uploadImageResult.component3())
                {
                    UploadResult result = new UploadResult(0, s);
                    String resultJson = new Gson().toJson(result);
                    complete.onUpdateComplete(true, resultJson);
                }
                else
                {
                    UploadResult result = new UploadResult(-1, s);
                    String resultJson = new Gson().toJson(result);
                    complete.onUpdateComplete(true, resultJson);
                }

            }

        });
    }

    @Override
    public void downLoadImages(String imageUrl, String extra, final DownloadListener listener) {
        Logger.i("Rocketi18N", "downLoadImages");
        IMediaUploadService rocketService = Rocket.getInstance().getComponent(IMediaUploadService.class);
        // imageUrl holds a JSON array of URL strings, e.g. ["a.png","b.png"] becomes a two-element
        // array passed to the service.
        final String[] imageUrls = new Gson().fromJson(imageUrl, String[].class);
        rocketService.fetchGameImages(ActivityManager.getActivity(), imageUrls, extra, new DownloadImagesCallback() {
            @Override
            public void onDownloadSuccess(@Nullable Map<String, String> result, @Nullable String extra) {
                Logger.i("Rocketi18N", "DownloadImagesSuccess: " + new Gson().toJson(result));

                // Built with org.json rather than Gson, as {"data":{...},"extra":"..."};
                // org.json's put removes a key given null, so a null result or null extra leaves
                // that key out.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("data", result == null ? null : new JSONObject(result));
                    jsonObject.put("extra", extra);
                } catch (JSONException e) {
                    // On JSONException the partly built object is still serialized and delivered
                    // as a success.
                    e.printStackTrace();
                }

                String jsonResultString = jsonObject.toString();

                listener.onSuccess(true, jsonResultString);
            }

            @Override
            public void onDownloadFailed(@NotNull ErrorResponse errorResponse, @Nullable String extra) {
                Logger.i("Rocketi18N", "DownloadImagesFailed: " + new Gson().toJson(errorResponse));
                // Failure reuses the single-image DownloadResult shape, so a multi-image caller
                // gets code, taskId and an empty url, not the data/extra object.
                DownloadResult downloadResult = new DownloadResult();
                downloadResult.taskId = extra;
                downloadResult.url = "";
                downloadResult.code = errorResponse.getCode();
                String resultJson = new Gson().toJson(downloadResult);
                listener.onFailed(false, resultJson);
            }
        });
    }

    @Override
    public void onApplicationCreate(Application app) {
        thisapp = app;
    }
}
