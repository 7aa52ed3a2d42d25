package com.lannorio.voice;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

/**
 * Abstract, yet with no abstract methods. DefaultRTCVoiceAgent adds nothing, so the fallback runs
 * these bodies, which only log and return fixed values.
 */
public abstract class RTCVoiceAgent {
    private static RTCVoiceAgent instance;
    public static String TAG = "RTCVoiceAgent";
    private static boolean usingDefault = false;

    public RTCVoiceAgent() {
    }

    /**
     * Call once, before getInstance. An empty R.string.rtc_voice_agent_class, or any load,
     * construct or cast failure, selects DefaultRTCVoiceAgent.
     */
    public static RTCVoiceAgent createInstance(Context ctx) {
        assert (instance == null);
        try {
            String className = ctx.getString(R.string.rtc_voice_agent_class);
            if (className.length() > 0) {
                Class<?> clazz = Class.forName(className);
                Logger.i(TAG, "Create the RTCVoiceAgent:" + className);
                instance = (RTCVoiceAgent) clazz.newInstance();
            }
        } catch (Exception e) {
            Logger.e(TAG, "Create rtc voice agent failed.", e);
        }

        if (instance == null) {
            Logger.i(TAG, "Create default RTCVoiceAgent.");
            instance = new DefaultRTCVoiceAgent();
            usingDefault = true;
        }
        // TAG is public and static. From here on, logs carry the chosen class name, for example
        // "DefaultRTCVoiceAgent" instead of "RTCVoiceAgent".
        TAG = instance.getClass().getSimpleName();
        return instance;
    }

    /**
     * Static flag, true only after createInstance fell back to the default.
     */
    public boolean isUseDefault() {
        return usingDefault;
    }

    /**
     * Returns null if createInstance has not run and assertions are off.
     */
    public static RTCVoiceAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    public void initRTVoice(int type) {
        Logger.i(TAG, "initRTVoice: " + type);
    }

    public void joinRoom(String appToken, JoinRtRoomListener listener) {
        Logger.i(TAG, "joinRoom: " + appToken);
    }

    /**
     * 离开rtc房间
     */
    public void leaveRoom() {
        Logger.i(TAG, "leaveRoom");
    }

    public void setAudioPerfProfile(int profile) {
        Logger.i(TAG, "setAudioPerfProfile " + profile);
    }

    /**
     * 配置同队语音的回声消除参数
     *
     * @param teamId teamId
     * @return ret
     */
    public int configTeamId(String teamId) {
        Logger.i(TAG, "configTeamId" + teamId);
        // -1 reports failure. The base also returns it from updateAudioReceiveRange,
        // updateSelfPosition, renewToken, both audio mode setters, enableLocalAudio and
        // setDefaultLocalAudioEnable.
        return -1;
    }

    /**
     * 屏蔽mic
     *
     * @param disable disable
     * @return ret
     */
    public int disableMicrophone(boolean disable) {
        Logger.i(TAG, "disableMicrophone");
        // 0 reports success even though nothing is changed. The volume, mute and enableRangeAudio
        // calls do the same.
        return 0;
    }

    /**
     * 设置同声道下自己的语音范围值
     *
     * @param min min
     * @param max max
     * @return ret
     */
    public int updateAudioReceiveRange(int min, int max) {
        Logger.i(TAG, "updateAudioReceiveRange: " + min + " " + max);
        return -1;
    }

    /**
     * 更新位置
     *
     * @param x x
     * @param y y
     * @param z z
     * @return ret
     */
    public int updateSelfPosition(int x, int y, int z) {
        Logger.i(TAG, "updateSelfPosition: " + x + " " + y + " " + z);
        return -1;
    }

    /**
     * 重新设置 voice token
     *
     * @param token token
     * @return ret
     */
    public int renewToken(String token) {
        Logger.i(TAG, "renewToken");
        return -1;
    }

    /**
     * 角色切换
     *
     * @param type client role type
     * @return ret
     */
    public boolean setClientRole(int type) {
        Logger.i(TAG, "setClientRole " + type);
        // Reports true without switching any role.
        return true;
    }

    /**
     * 音频接收模式的配置选项
     *
     * @param mode receive mode
     * @return ret
     */
    public int setAudioReceiveMode(int mode) {
        Logger.i(TAG, "setAudioReceiveMode: " + mode);
        return -1;
    }

    /**
     * 音频发送模式的配置选项
     *
     * @param mode send mode
     * @return ret
     */
    public int setAudioSendMode(int mode) {
        Logger.i(TAG, "setAudioSendMode: " + mode);
        return -1;
    }

    /**
     * 调节本地播放信号音量
     *
     * @param volume volume
     */
    public int adjustPlaybackSignalVolume(int volume) {
        Logger.i(TAG, "adjustPlaybackSignalVolume " + volume);
        return 0;
    }

    public int adjustRemoteAudioVolume(@NonNull String uid, int volume) {
        Logger.i(TAG, "adjustRemoteAudioVolume" + uid + ",with volume: " + volume);
        return 0;
    }

    public int muteAllUsers(boolean mute) {
        Logger.i(TAG, "muteAllUsers");
        return 0;
    }

    public int muteUserByUid(@NonNull String uid, boolean mute) {
        Logger.i(TAG, "muteUserByUid" + uid);
        return 0;
    }

    /**
     * 禁止某人说话
     *
     * @param enabled 是否禁止
     * @return 0:成功  otherwise： fail
     */
    public int enableLocalAudio(boolean enabled) {
        Logger.i(TAG, "enableLocalAudio " + String.valueOf(enabled));
        return -1;
    }

    /**
     * 恢复某人因为调用了enableLocalAudio而DefaultLocalAudioEnable关闭的状态
     *
     * @param enabled 是否禁止
     * @return 0:成功  otherwise： fail
     */
    public int setDefaultLocalAudioEnable(boolean enabled) {
        Logger.i(TAG, "setDefaultLocalAudioEnable " + String.valueOf(enabled));
        return -1;
    }

    /**
     * 启用/禁用全局范围语音
     *
     * @param enabled  是否
     * @return 0:成功  otherwise： fail
     */
    public int enableRangeAudio(boolean enabled) {
        Logger.i(TAG, "enableRangeAudio: " + enabled);
        return 0;
    }
}
