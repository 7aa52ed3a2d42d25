/*
 * A TTShareModel carries this listener in its eventCallBack field. The share flow reports four
 * kinds of event on it: the result, media downloads, permission outcomes and status changes.
 */
package com.bytedance.ttgame.module.share.api.callback;

import com.bytedance.ttgame.module.share.api.entity.TTShareDownloadStatus;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTSharePermissionType;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.entity.TTShareStatus;

/**
 * An implementation must supply all four methods, or it can extend the nested no-op class.
 */
public interface TTShareEventCallback {
    /**
     * Final outcome of a share; TTShareResult treats errorCode 10000 as success.
     */
    void onShareResultEvent(TTShareResult result);

    /**
     * Download stage of shared media (START, SUCCESS or FAILED), with the channel string and the
     * model concerned.
     */
    void onDownloadEvent(TTShareDownloadStatus downloadStatus, String statusChannel, TTShareModel shareModel);

    /**
     * Whether a permission needed for sharing was GRANTED or DENIED, for that model and channel.
     */
    void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel shareModel, String channel);

    /**
     * Status changes of the share, either SHOW or DISMISS.
     */
    void onStatusEvent(TTShareStatus status);

    /** Ignores every event; callers override the ones they need. */
    class EmptyShareEventCallBack implements TTShareEventCallback {
        @Override
        public void onShareResultEvent(TTShareResult result) {
        }

        @Override
        public void onDownloadEvent(TTShareDownloadStatus downloadStatus, String statusChannel, TTShareModel shareModel) {
        }

        @Override
        public void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel shareModel, String channel) {
        }

        @Override
        public void onStatusEvent(TTShareStatus status) {
        }
    }
}
