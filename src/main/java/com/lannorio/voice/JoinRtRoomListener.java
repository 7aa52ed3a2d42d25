package com.lannorio.voice;

/**
 * Events for a room joined through RTCVoiceAgent.joinRoom. Argument order differs: onUserOffline
 * and onUserMuteAudio take uid last, while the other callbacks take it first.
 */
public interface JoinRtRoomListener {
    /**
     * rtc 本地用户加入房间结果
     *
     * @param success 是否加入成功
     * @param elapsed sdk 加入房间至成功所用的时间，单位毫秒
     * @param error   失败描述
     */
    void onSelfJoinResult(boolean success, int elapsed, String error);

    /**
     * rtc 正常离开房间回调
     */
    void onSelfLeaveRoom();

    /**
     * 房间连接丢失
     */
    void onConnectionLost();

    /**
     * rtc 新的用户加入指定房间的回调接口
     *
     * @param uid     新加入用户的 UID
     * @param elapsed sdk 调用加入房间 api 接口至远端用户加入的延迟，单位毫秒
     */
    void onUserJoined(String uid, int elapsed);

    /**
     * rtc 因为故障或网络原因离开频道的用户的回调
     *
     * @param uid    离开用户的 UID
     * @param reason 离开原因（DropReason）
     */
    void onUserOffline(int reason, String uid);

    /**
     * 网络状态报告
     *
     * @param uid            表示该回调报告的是本地用户还是远端用户的网络质量，如果 uid 为空，则是本地用户
     * @param txQuality    用户发送网络质量
     * @param rxQuality    用户接收网络质量
     */
    void onNetworkQuality(String uid, int txQuality, int rxQuality);

    /**
     * 语音被禁
     *
     * @param uid     uid
     * @param muted 是否被禁语音
     */
    void onMuteAllRemoteAudio(String uid, boolean muted);

    /**
     * 本地用户音量回调
     *
     * @param postionStr 所在位置
     */
    void onAudioVolumeIndication(String postionStr);

    /**
     * 某人被禁麦
     * @param uid uid
     * @param mute mute
     */
    void onUserMuteAudio(boolean mute, String uid);

}
