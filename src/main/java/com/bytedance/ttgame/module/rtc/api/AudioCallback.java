package com.bytedance.ttgame.module.rtc.api;

import androidx.annotation.Nullable;

/**
 * Only the join outcome (onSuccess, onError) must be implemented. Every other event defaults to a
 * no-op, so a subclass overrides just the events it needs. onSuccess may receive a null result.
 */
public abstract class AudioCallback {

    /**
     * 加入频道成功回调
     */
    public abstract void onSuccess(@Nullable AudioResult audioResult);

    /**
     * 加入频道失败回调
     */
    public abstract void onError(int errCode, String msg);

    /**
     * 其他用户下线回调
     */
    public void onUserOffline(String uid, int reason) {

    }

    /**
     * 其他用户加入回调
     */
    public void onUserJoined(String uid, int elapsed) {

    }

    /**
     * 用户上行下行网络丢包率回调
     *
     * @param uid         用户id
     * @param txQuality   上行丢包率，0代表无丢包，100代表100%丢包
     * @param rxQuality   下行丢包率，0代表无丢包，100代表100%丢包
     */
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {

    }

    /**
     * 从sdk频道正常退出的回调
     */
    public void onLeaveChannel() {

    }

    /**
     * 当前与服务器失去连接时的回调
     */
    public void onConnectionLost() {

    }

    /**
     * 其他用户静音回调
     *
     * @param uid   用户id
     * @param muted 是否静音
     */
    public void onUserMuteAudio(String uid, boolean muted) {

    }

    /**
     * 全员静音回调
     *
     * @param uid   用户id
     * @param muted 是否静音
     */
    public void onMuteAllRemoteAudio(String uid, boolean muted) {

    }

    /**
     * 音频音量信息
     *
     * @param speakers       信息
     * @param totalVolume    音量大小
     */
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {

    }
}
