/*
 * Turns a JSON share request into a TTShareModel and hands it to the Rocket share service, either
 * directly or through a share panel. Both paths build the model with getShareBuilderWithParam and
 * attach a callback. That callback serializes the share result with Gson and reports errorCode
 * 10000 as success and every other code as failure. Parameter errors are reported at once as
 * "params error". onActivityResult forwards activity results to the share service.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContentBuilder;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.share.ShareAgent;
import com.lannorio.share.ShareListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NShareAgent extends ShareAgent {
    private final static String TAG = "RocketI18NShareAgent";

    @Override
    public void share(String shareContent, ShareListener listener) {
        Logger.i(TAG, "share params is:" + shareContent);
        TTShareModel.Builder builder = getShareBuilderWithParam(shareContent);

        // Null means the JSON could not be read, a key had the wrong type, or shareType was out of
        // range.
        if (builder == null) {
            listener.onShareFailed("params error");
            return;
        }

        TTShareEventCallback callback = new TTShareEventCallback.EmptyShareEventCallBack() {
            @Override
            public void onShareResultEvent(TTShareResult ttShareResult) {
                String jsonStr = new Gson().toJson(ttShareResult);
                // Only errorCode 10000 goes to onShareSuccess; every other code goes to
                // onShareFailed, with the full result as JSON in both cases.
                if (ttShareResult.errorCode == 10000) {
                    listener.onShareSuccess(jsonStr);
                } else {
                    listener.onShareFailed(jsonStr);
                }
            }
        };
        builder.setEventCallBack(callback);

        TTShareModel ttShareModel = builder.build();
        Activity activity = ActivityManager.getActivity();
        Rocket.getInstance().getComponent(IShareService.class).share(activity, ttShareModel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Rocket.getInstance().getComponent(IShareService.class).handleShareResultOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void shareWithPanel(String shareContent, ShareListener listener) {
        Logger.d("RocketCNShareAgent", "shareWithPanel params is:" + shareContent);
        TTShareModel.Builder builder = getShareBuilderWithParam(shareContent);

        if (builder == null) {
            listener.onShareFailed("params error");
            return;
        }

        TTShareEventCallback callback = new TTShareEventCallback.EmptyShareEventCallBack() {
            @Override
            public void onShareResultEvent(TTShareResult ttShareResult) {
                String jsonStr = new Gson().toJson(ttShareResult);
                if (ttShareResult.errorCode == 10000) {
                    listener.onShareSuccess(jsonStr);
                } else {
                    listener.onShareFailed(jsonStr);
                }
            }
        };
        builder.setEventCallBack(callback);

        // The JSON is parsed a second time here; panelId is required, and a missing key throws and
        // is reported as "params error".
        String panelId = null;
        try {
            JSONObject params = new JSONObject(shareContent);
            JSONObject jsonObject = params;
            panelId = jsonObject.getString("panelId");
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onShareFailed("params error");
            return;
        }
        if(panelId == null){
            listener.onShareFailed("panelId is null");
            return;
        }
        TTShareModel ttShareModel = builder.build();
        Activity activity = ActivityManager.getActivity();

        // The panel is built for the same activity that shows it and wraps the finished share
        // model with the panel id.
        TTPanelContent ttPanelContent = new TTPanelContentBuilder(activity).withShareContent(ttShareModel).withPanelId(panelId).build();
        Rocket.getInstance().getComponent(IShareService.class).showPanel(activity, ttPanelContent);
    }

    /**
     * Reads the optional share keys and copies only the values present onto a new builder. Key
     * names are case-sensitive and must match exactly, e.g. "IsOnlyShareH5", "VideoUrl" and
     * "ThumbnailUr". Returns null when the JSON cannot be read, a key has the wrong type, or
     * shareType is out of range.
     */
    private TTShareModel.Builder getShareBuilderWithParam(String shareContent) {
        String title = null;
        String content = null;
        String linkUrl = null;
        boolean isOnlyShareH5 = false;
        boolean isOnlyShareImage = false;
        String videoUrl = null;
        boolean isOnlyShareVideo = false;
        String thumbUrl = null;
        // -1 means no shareType was given; an explicit -1 in the JSON is treated the same as an
        // absent key.
        int shareType = -1;
        try {
            JSONObject params = new JSONObject(shareContent);
            JSONObject jsonObject = params;
            if (jsonObject.has("title")) {
                title = jsonObject.getString("title");
            }
            if (jsonObject.has("content")) {
                content = jsonObject.getString("content");
            }
            if (jsonObject.has("linkUrl")) {
                linkUrl = jsonObject.getString("linkUrl");
            }
            if (jsonObject.has("IsOnlyShareH5")) {//只支持分享H5
                isOnlyShareH5 = jsonObject.getBoolean("IsOnlyShareH5");
            }
            if (jsonObject.has("IsOnlyShareImage")) {
                isOnlyShareImage = jsonObject.getBoolean("IsOnlyShareImage");
            }
            if (jsonObject.has("VideoUrl")) {
                videoUrl = jsonObject.getString("VideoUrl");
                Logger.d("RocketCNShareAgent", "VideoUrl:" + videoUrl);
            }
            if (jsonObject.has("IsOnlyShareVideo")) {
                isOnlyShareVideo = jsonObject.getBoolean("IsOnlyShareVideo");
                Logger.d("RocketCNShareAgent", "IsOnlyShareVideo");
            }
            if (jsonObject.has("shareType")) {
                shareType = jsonObject.getInt("shareType");
            }
            if (jsonObject.has("ThumbnailUr")) {
                thumbUrl = jsonObject.getString("ThumbnailUr");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        TTShareModel.Builder builder = new TTShareModel.Builder();
        if (title != null) {
            builder.setTitle(title);
        }

        if (content != null) {
            builder.setText(content);
        }

        if (linkUrl != null) {
            builder.setLinkUrl(linkUrl);
        }
        // Boolean flags are set only when true, so a false value leaves the builder's own default
        // in place.
        if (isOnlyShareH5) {
            builder.setIsOnlyShareH5(isOnlyShareH5);
        }
        if (isOnlyShareImage) {
            builder.setIsOnlyShareImage(isOnlyShareImage);
        }
        if (videoUrl != null) {
            builder.setVideoUrl(videoUrl);
        }
        if (isOnlyShareVideo) {
            builder.setIsOnlyShareVideo(isOnlyShareVideo);
        }
        // shareType is used as an enum ordinal. It must be between 0 and
        // TTShareItemType.values().length - 1, or the parameters are rejected.
        if (-1 != shareType) {
            if (shareType < 0 || shareType >= TTShareItemType.values().length) {
                return null;
            }
            // For example, shareType 0 selects TTShareItemType.values()[0].
            builder.setShareType(TTShareItemType.values()[shareType]);
        }
        if (thumbUrl != null) {
            builder.setThumbnailUrl(thumbUrl);
        }
        return builder;
    }
}
