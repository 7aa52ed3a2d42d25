/*
 * The nested Builder writes straight into a single model instance, and build returns that same
 * object. The Builder sets the content fields, the three flags, the share type and the callback.
 * Strategy, the get-share-info flag and the callback can also be set on the built model. No method
 * in this class sets forceUpdate, panelId, resourceId or requestData, so they stay false or null
 * unless assigned by other means.
 */
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import org.json.JSONObject;

/** What one share sends. The content type follows the "only" flags, else the link or video given. */
public class TTShareModel {
    private String title;
    private String text;
    private String linkUrl;
    private String thumbnailUrl;
    private String videoUrl;
    private boolean onlyShareH5;
    private boolean onlyShareImage;
    private boolean onlyShareVideo;
    /**
     * The channel to share to; TTShareItemType.getChannel turns it into its lower-case name, for
     * example WHATSAPP into "whatsapp".
     */
    private TTShareItemType shareType;
    /**
     * Receives this share's events; it stays null unless the Builder or setEventCallBack assigns
     * it.
     */
    private TTShareEventCallback eventCallBack;
    private String shareStrategy;
    private boolean disableGetShareInfo;
    private boolean forceUpdate;
    private String panelId;
    private String resourceId;
    private JSONObject requestData;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public TTShareItemType getShareType() {
        return shareType;
    }

    /**
     * Precedence runs from the H5 flag to the image flag, the video flag, a non-null videoUrl, a
     * non-null linkUrl, and finally TEXT. With onlyShareImage true and videoUrl set, the result is
     * IMAGE. With no flags and both URLs set, it is VIDEO. With only linkUrl set, it is H5.
     */
    public TTShareContentType getShareContentType() {
        if (onlyShareH5) return TTShareContentType.H5;
        if (onlyShareImage) return TTShareContentType.IMAGE;
        if (onlyShareVideo) return TTShareContentType.VIDEO;
        if (videoUrl != null) return TTShareContentType.VIDEO;
        return linkUrl != null ? TTShareContentType.H5 : TTShareContentType.TEXT;
    }

    public TTShareEventCallback getEventCallBack() {
        return eventCallBack;
    }

    public void setEventCallBack(TTShareEventCallback eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    public String getShareStrategy() {
        return shareStrategy;
    }

    public void setShareStrategy(String shareStrategy) {
        this.shareStrategy = shareStrategy;
    }

    public boolean isDisableGetShareInfo() {
        return disableGetShareInfo;
    }

    /**
     * The setter is named setIsDisableGetShareInfo while the getter is isDisableGetShareInfo; both
     * touch the same field.
     */
    public void setIsDisableGetShareInfo(boolean disableGetShareInfo) {
        this.disableGetShareInfo = disableGetShareInfo;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getPanelId() {
        return panelId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public JSONObject getRequestData() {
        return requestData;
    }

    @Override
    public String toString() {
        // Calls getShareContentType, so the printed content follows the same precedence;
        // thumbnail, panel id, resource id and request data are left out.
        return "TTShareModel{type=" + shareType + ", content=" + getShareContentType() + ", title=" + title
                + ", text=" + text + ", link=" + linkUrl + ", video=" + videoUrl + ", strategy=" + shareStrategy + "}";
    }

    public static class Builder {
        /**
         * Every Builder setter writes to this one instance; build hands it out without copying it.
         */
        private final TTShareModel model = new TTShareModel();

        public Builder setTitle(String title) {
            model.title = title;
            return this;
        }

        public Builder setText(String text) {
            model.text = text;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            model.linkUrl = linkUrl;
            return this;
        }

        public Builder setThumbnailUrl(String thumbnailUrl) {
            model.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            model.videoUrl = videoUrl;
            return this;
        }

        /**
         * The three flags are independent; when several are true, getShareContentType picks H5
         * before IMAGE, and IMAGE before VIDEO.
         */
        public Builder setIsOnlyShareH5(boolean onlyShareH5) {
            model.onlyShareH5 = onlyShareH5;
            return this;
        }

        public Builder setIsOnlyShareImage(boolean onlyShareImage) {
            model.onlyShareImage = onlyShareImage;
            return this;
        }

        public Builder setIsOnlyShareVideo(boolean onlyShareVideo) {
            model.onlyShareVideo = onlyShareVideo;
            return this;
        }

        public Builder setShareType(TTShareItemType shareType) {
            model.shareType = shareType;
            return this;
        }

        public Builder setEventCallBack(TTShareEventCallback eventCallBack) {
            model.eventCallBack = eventCallBack;
            return this;
        }

        /**
         * Setter calls made after build still change the model already returned, and a second
         * build returns the same object.
         */
        public TTShareModel build() {
            return model;
        }
    }
}
