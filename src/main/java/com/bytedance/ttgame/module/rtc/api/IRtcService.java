package com.bytedance.ttgame.module.rtc.api;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * RTC 相关
 */
public interface IRtcService extends IModuleApi {
    /**
     * Log tag shared by the voice module. As an interface field it is implicitly public static
     * final, so implementations and callers can use IRtcService.TAG. Most setters return an int
     * status, where the javadoc documents 0 as success. Range limits are stated per method, for
     * example 0-80 with nearRange below farRange for receive ranges.
     */
    String TAG = "{gsdk_voice}";
    /**
     * 初始化
     *
     * @param rtcConfig rtc配置文件
     * @throws IllegalStateException if not (Framework), or (Lifecycle), or (Account(非海外区)), or (Channel)没有初始化
     * @throws IllegalAccessError    if appKey appName is empty
     */
    void init(RtcConfig rtcConfig);

    /**
     * 加入频道
     *
     * @param context   如果传null，则context会使用Framework的context
     * @param channelId 频道
     * @param uId       用户id
     * @param token     填null，则使用当前登录拿到的accountToken
     * @param callback  callback
     * @throws IllegalStateException 如果用户没有登陆
     * @throws NullPointerException  如果channelId，token，callback是空
     */
    void joinRoom(Activity context, @NonNull String channelId, @NonNull String uId, @NonNull String token, @NonNull AudioCallback callback);

    /**
     * 模式切换
     *
     * @return 0表示成功
     * -3 RTC sdk版本问题
     */
    int setClientRole(int role);

    /**
     * 开启本地音频
     */
    int enableLocalAudio(boolean enable);

    /**
     * 进房前默认是否开启本地音频
     */
    int setDefaultLocalAudioEnable(boolean enable);

    /**
     * 开启空间音效
     */
    int enableRangeAudio(boolean enable);

    /**
     * 更新自身位置
     */
    int updateSelfPosition(int x, int y, int z);

    /**
     * 更新接收范围
     * 0-80，默认25
     * nearRange要小于farRange
     */
    int updateAudioReceiveRange(int nearRange, int farRange);

    /**
     * 设置发送模式：立体声或者单声道
     */
    int setAudioSendMode(Activity currentActivity, RangeAudioMode RangeAudioModeStereo);

    /**
     * 设置发送模式：立体声或者单声道
     */
    @Deprecated
    int setAudioSendMode(RangeAudioMode RangeAudioModeStereo);

    /**
     * 设置接收模式：立体声或者单声道(说话的方式)
     */
    int setAudioReceiveMode(RangeAudioMode RangeAudioModeStereo);

    /**
     * 是否启用麦克风播放 (true为关闭，false为开启)
     *
     */
    @Deprecated
    int disableMicrophone(boolean disable);

    /**
     * 是否启用麦克风播放 (true为关闭，false为开启)
     *
     */
    int disableMicrophone(Activity currentActivity, boolean disable);

    /**
     * 调整语音通话里本地用户说话的音量
     *
     *
     * @param volume 音量(范围：[0，100])
     */
    int adjustRecordingSignalVolume(int volume);

    /**
     * 调整语音通话里所有用户说话的音量
     *
     * @param volume 音量(范围：[0，100])
     */
    int adjustPlaybackSignalVolume(int volume);

    /**
     * 设置并切换 rtc 的设备，目前只有火山
     */
    int configTeamId(String teamId);

    /**
     * 全员静音/解除全员静音。
     * @param doMute true为全员静音 &false为取消全员静音
     */
    int muteAllUsers(boolean doMute);

    /**
     * 根据Uid禁用/解除禁用对应RTC信道内的音频开关
     * @param uid 需要禁用/解除禁用音频的uid
     * @param muted true为禁用 &false为取消禁用
     */
    int muteUserByUid(@NonNull String uid, boolean muted);

    /**
     * 调节对应远端用户(指该频道内出了自己之外的所有用户)的系统播放音量
     * @param uid  远端用户工或 uid
     * @param volume 需要调整的音量; 范围是 0~1000；100 为原音量 &400系统最大音量
     */
    void adjustRemoteAudioVolume(@NonNull String uid, int volume);

    /**
     * 离开频道
     */
    void leaveRoom();

    /**
     * 内部接口：更新VoiceToken
     */
    int renewToken(String token);

    /**
     * 设置 RTC 的声学性能参数
     */
    void setAudioPerfProfile(AudioPerfProfile perfProfile);
}
