/*
 * Exposes voice-chat operations by delegating to a single RtcVoice instance that init creates,
 * after init has checked that the SDK config carries an rtc app id. Every operation on the manager
 * is guarded by the volatile mInited flag, so calls made before init log an error and return -1,
 * or do nothing. Operations that need the microphone check RECORD_AUDIO first. When that
 * permission is missing, they launch ProxyPermissionActivity with a ResultReceiver and return at
 * once; the receiver then replays the operation on the main thread once the activity reports back.
 */
package com.bytedance.ttgame.module.rtc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.PermissionUtil;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.AudioPerfProfile;
import com.bytedance.ttgame.module.rtc.api.IRtcService;
import com.bytedance.ttgame.module.rtc.api.RangeAudioMode;
import com.bytedance.ttgame.module.rtc.api.RtcConfig;

import gsdk.optional.rtc.RtcVoice;
import gsdk.optional.rtc.VoiceLog;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class RtcService implements IRtcService {
    /**
     * Written last in init, so a thread that reads true also sees the manager and config assigned
     * before it (volatile happens-before).
     */
    private volatile boolean mInited = false;

    /**
     * Null until init runs; every use is behind an mInited check, and the receivers below are only
     * created after that check has passed.
     */
    private RtcVoice mRtcManager;

    private RtcConfig mRtcConfig;

    private String rtcAppId; // rtc app id read from config.json

    /**
     * Applied to the new RtcVoice in init; setDefaultLocalAudioEnable changes it only while init
     * has not yet run.
     */
    private boolean mDefaultLocalAudioEnable = true;

    @Override
    public void init(RtcConfig config) {
        // parseRtcAppId runs before any field is assigned, so a missing app id throws out of init
        // and leaves the service uninitialized.
        if (config == null) {
            throw new IllegalArgumentException("RtcConfig = null");
        }
        VoiceLog.info("{gsdk_voice}", "init Rtc module.");
        parseRtcAppId();
        mRtcConfig = config;
        mRtcManager = new RtcVoice(this);
        mRtcManager.setLocalAudioEnabled(mDefaultLocalAudioEnable);
        mRtcManager.getDebugLogger().debug("init", String.valueOf(config));
        mInited = true;
    }

    /**
     * optString returns an empty string for a missing key, so a null SdkConfig, a missing "rtc"
     * object or a missing key all end in the same exception.
     */
    private void parseRtcAppId() {
        IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        SdkConfig sdkConfig = mainInternalService.getSdkConfig();
        if (sdkConfig != null) {
            JSONObject rtcConfig = sdkConfig.rawConfig.optJSONObject("rtc");
            if (rtcConfig != null) {
                rtcAppId = rtcConfig.optString("rtcAppId");
            }
        }
        if (TextUtils.isEmpty(rtcAppId)) {
            throw new IllegalArgumentException("config.json no rtcAppId");
        }
    }

    public String getRtcAppId() {
        return rtcAppId;
    }


    @Override
    public void joinRoom(Activity activity, @NotNull String roomId, @NotNull String uid, @NotNull String token, @NotNull AudioCallback callback) {
        // The token is masked as "***" when non-empty, so it is never written to the debug log.
        if (mInited) {
            mRtcManager.getDebugLogger().debug("joinRoom", "room_id:" + roomId + " uid:" + uid + " token:" + (TextUtils.isEmpty(token) ? "" : "***"));
        }
        // The id checks run before the init check, so the callback gets -11 or -12 even on an
        // uninitialized service; an uninitialized service with valid ids returns without calling
        // the callback.
        if (TextUtils.isEmpty(roomId)) {
            callback.onError(-11, "roomId is empty.");
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            callback.onError(-12, "uid is empty.");
            return;
        }
        checkInited("joinRoom");
        if (!mInited) {
            return;
        }

        String[] permissions = new String[]{android.Manifest.permission.RECORD_AUDIO};
        // The permission is needed only when local audio is on; if it is missing, the join is
        // deferred to JoinRoomReceiver instead of happening now.
        if (mRtcManager.isLocalAudioEnabled() && !PermissionUtil.hasPermissions(activity, permissions)) {
            doRequestPermission(activity, permissions,
                new JoinRoomReceiver(activity, roomId, uid, token, callback));
        } else {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: joinRoom, roomId:" + roomId + ", uid:" + uid);
            mRtcManager.joinRoom(activity, roomId, uid, token, callback);
        }
    }

    @Override
    public int renewToken(String token) {
        // Like the other delegating methods here, this logs through checkInited and returns -1
        // when init has not run; otherwise it returns RtcVoice's own result.
        checkInited("renewToken");
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "renewToken");
            return mRtcManager.renewToken(token);
        }
        return -1;
    }

    @Override
    public void leaveRoom() {
        checkInited("leaveRoom");
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: leaveRoom.");
            mRtcManager.leaveRoom();
        }
    }

    @Override
    public int setClientRole(int role) {
        checkInited("setClientRole");
        if (mInited) {
            VoiceLog.infoFormat("{gsdk_voice}", "RtcVoice: setClientRole, role : %d", role);
            return mRtcManager.setClientRole(role);
        }
        return -1;
    }

    @Override
    public int disableMicrophone(boolean disable) {
        checkInited("disableMicrophone");
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: disableMicrophone, disable : " + disable);
            // Unlike the Activity overload, this one never checks or requests the recording
            // permission.
            return mRtcManager.setMicrophoneDisabled(disable);
        }
        return -1;
    }

    @Override
    public int enableRangeAudio(boolean enable) {
        checkInited("enableRangeAudio");
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: enableRangeAudio, enable : " + enable);
            return mRtcManager.enableRangeAudio(enable);
        }
        return -1;
    }

    /**
     * only request permission when enable microphone
     */
    @Override
    public int disableMicrophone(Activity activity, boolean disable) {
        checkInited("disableMicrophone");
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: disableMicrophone, disable : " + disable);
            // Disabling needs no permission. Enabling without RECORD_AUDIO returns 0 immediately,
            // and MicrophonePermissionReceiver enables the microphone later, so 0 does not mean
            // the change has been applied.
            if (disable) {
                return mRtcManager.setMicrophoneDisabled(true);
            } else {
                String[] permissions = new String[]{android.Manifest.permission.RECORD_AUDIO};
                if (PermissionUtil.hasPermissions(activity, permissions)) {
                    return mRtcManager.setMicrophoneDisabled(false);
                } else {
                    doRequestPermission(activity, permissions, new MicrophonePermissionReceiver());
                    // permission request is asynchronous; the receiver applies the change later
                    return 0;
                }
            }
        }
        return -1;
    }


    @Override
    public int muteAllUsers(boolean mute) {
        checkInited("muteAllUsers");
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: muteAllUsers , mute : " + mute);
            return mRtcManager.muteAllUsers(mute);
        }
        return -1;
    }

    @Override
    public int muteUserByUid(@NonNull String uid, boolean mute) {
        // An empty uid throws instead of returning -1, and this check comes before the init check.
        if (TextUtils.isEmpty(uid)) {
            throw new IllegalArgumentException("uid can not be null!");
        }
        checkInited("muteUserByUid");
        if (mInited) {
            //具体禁用uid的代码
            VoiceLog.info("{gsdk_voice}", "RtcVoice: muteUserByUid, uid \uff1b" + uid + ", mute : " + mute);
            return mRtcManager.muteUser(uid, mute);
        }
        return -1;
    }

    @Override
    public void adjustRemoteAudioVolume(@NonNull String uid, int volume) {
        checkInited("adjustRemoteAudioVolume");
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: adjustRemoteAudioVolume, uid : " + uid + ",volume:" + volume);
            mRtcManager.adjustRemoteAudioVolume(uid, volume);
        }
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        checkInited("adjustRecordingSignalVolume");
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: adjustRecordingSignalVolume, volume: " + volume);
            return mRtcManager.adjustRecordingSignalVolume(volume);
        }
        return -1;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        checkInited("adjustPlaybackSignalVolume");
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: adjustPlaybackSignalVolume, volume: " + volume);
            return mRtcManager.adjustPlaybackSignalVolume(volume);
        }
        return -1;
    }

    @Override
    public int configTeamId(String teamId) {
        checkInited("configTeamId");
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: configTeamId, teamId: " + teamId);
            return mRtcManager.setTeamId(teamId);
        }
        return -1;
    }

    /**
     * 设置声音发送范围
     */
    @Override
    public int setAudioSendMode(RangeAudioMode mode) {
        checkInited("setAudioSendMode");
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: setAudioSendMode, mode: " + mode);
            return mRtcManager.setAudioSendMode(mode);
        }
        return -1;
    }

    @Override
    public int setAudioSendMode(Activity activity, RangeAudioMode mode) {
        checkInited("setAudioSendMode");
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: setAudioSendMode, mode: " + mode);
            switch (mode) {
                // UNDEFINED sends no audio, so it is applied without a permission check.
                case RANGE_AUDIO_MODE_UNDEFINED:
                    return mRtcManager.setAudioSendMode(mode);
                case RANGE_AUDIO_MODE_TEAM:
                case RANGE_AUDIO_MODE_WORLD:
                    String[] permissions = new String[]{android.Manifest.permission.RECORD_AUDIO};
                    if (PermissionUtil.hasPermissions(activity, permissions)) {
                        return mRtcManager.setAudioSendMode(mode);
                    } else {
                        doRequestPermission(activity, permissions, new AudioSendModeReceiver(mode));
                        // permission request is asynchronous; the receiver applies the mode later
                        return 0;
                    }
                // Any mode not listed falls through to the -1 return.
                default:
                    break;
            }
        }
        return -1;
    }

    private void doRequestPermission(Activity activity, String[] permissions, ResultReceiver resultReceiver) {
        VoiceLog.verbose("{gsdk_voice}", "RtcVoice: prepare to request permission.");
        // The extra keys "permissions" and "result_receiver" must match the ones
        // ProxyPermissionActivity reads. The ResultReceiver is Parcelable, so it can travel in the
        // intent and still reach this process's receiver.
        Intent starter = new Intent(activity, ProxyPermissionActivity.class);
        starter.putExtra("permissions", permissions);
        starter.putExtra("result_receiver", resultReceiver);
        activity.startActivity(starter);
    }

    /**
     * 设置声音接收范围
     */
    @Override
    public int setAudioReceiveMode(RangeAudioMode mode) {
        checkInited("setAudioReceiveMode");
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: setAudioReceiveMode, mode: " + mode);
            // The receive-mode setter's result is returned; muteAllUsers' result is ignored.
            // UNDEFINED mutes everyone first, while TEAM and WORLD unmute first.
            switch (mode) {
                case RANGE_AUDIO_MODE_UNDEFINED:
                    mRtcManager.muteAllUsers(true); // mute other users before set 'AudioReceiveMode'
                    return mRtcManager.setAudioReceiveMode(mode);
                case RANGE_AUDIO_MODE_TEAM:
                case RANGE_AUDIO_MODE_WORLD:
                    mRtcManager.muteAllUsers(false); // unmute other users before set 'AudioReceiveMode'
                    return mRtcManager.setAudioReceiveMode(mode);
                default:
                    break;
            }
        }
        return -1;
    }

    /**
     * 动态更新可接收声音的范围
     */
    @Override
    public int updateAudioReceiveRange(int minRange, int maxRange) {
        checkInited("updateAudioReceiveRange");
        if (mInited) {
            VoiceLog.infoFormat("{gsdk_voice}", "RtcVoice: updateAudioReceiveRange, minRange: %d, maxRange: %d.", minRange, maxRange);
            return mRtcManager.updateAudioReceiveRange(minRange, maxRange);
        }
        return -1;
    }

    /**
     * 设置用户自身在直播间坐标系中的位置坐标
     */
    @Override
    public int updateSelfPosition(int x, int y, int z) {
        checkInited("updateSelfPosition");
        if (mInited) {
            VoiceLog.infoFormat("{gsdk_voice}", "RtcVoice: updateSelfPosition, x:%d, y:%d, z:%d.", x, y, z);
            return mRtcManager.updateSelfPosition(x, y, z);
        }
        return -1;
    }

    public RtcConfig getRtcConfig() {
        return mRtcConfig;
    }

    /**
     * This only logs and never throws, so every caller must still test mInited itself.
     */
    private void checkInited(String methodName) {
        if (!mInited) {
            VoiceLog.error("{gsdk_voice}", String.format("you must call init() before %s.", methodName));
        }
    }

    @Override
    public void setAudioPerfProfile(AudioPerfProfile mAudioPerfProfile) {
        // Unlike the other methods, this skips checkInited, so a call before init is dropped
        // without any log.
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: SetAudioPerfProfile, SetAudioPerfProfile:" + mAudioPerfProfile);
            mRtcManager.setAudioPerfProfile(mAudioPerfProfile);
        }
    }

    @Override
    public int setDefaultLocalAudioEnable(boolean enabled) {
        checkInited("setEnableLocalAudio");
        // Example: setDefaultLocalAudioEnable(false) before init stores false and returns -1. init
        // then creates RtcVoice with local audio off, so a later joinRoom skips the permission
        // request.
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: setDefaultEnableLocalAudio, enable:" + enabled);
            return mRtcManager.setLocalAudioEnabled(enabled);
        }
        mDefaultLocalAudioEnable = enabled;
        return -1;
    }

    @Override
    public int enableLocalAudio(boolean mute) {
        checkInited("setEnableLocalAudio");
        if (mInited) {
            VoiceLog.info("{gsdk_voice}", "RtcVoice: setEnableLocalAudio, enable:" + mute);
            // The flag is passed to enableLocalAudio unchanged.
            return mRtcManager.enableLocalAudio(mute);
        }
        return -1;
    }

    /**
     * Keeps the joinRoom arguments so the join can be replayed once the permission activity
     * reports back. The Handler on the main looper makes onReceiveResult run on the main thread.
     */
    class JoinRoomReceiver extends ResultReceiver {
        private Activity activity;
        private String roomId;
        private String uid;
        private String token;
        private AudioCallback callback;

        public JoinRoomReceiver(Activity activity, String roomId, String uid, String token, AudioCallback callback) {
            super(new Handler(Looper.getMainLooper()));
            this.activity = activity;
            this.roomId = roomId;
            this.uid = uid;
            this.token = token;
            this.callback = callback;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 10011) {
                // The join goes ahead on result code 10011 alone; grant results in resultData are
                // not consulted, and callback errors are left to RtcVoice.
                mRtcManager.joinRoom(activity, roomId, uid, token, callback);
            }
        }
    }

    /**
     * Defers re-enabling the microphone from the Activity overload of disableMicrophone until the
     * permission activity reports back; it runs on the main thread.
     */
    class MicrophonePermissionReceiver extends ResultReceiver {

        public MicrophonePermissionReceiver() {
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 10011) {
                // re-enable the microphone once the permission request has finished
                if (TextUtils.isEmpty(mRtcManager.getTeamId())) {
                    // without a team id, restart local audio so capture picks up the permission
                    RtcService.this.mRtcManager.enableLocalAudio(false);
                    RtcService.this.mRtcManager.enableLocalAudio(true);
                }
                // This runs whether or not the local-audio restart above happened.
                RtcService.this.mRtcManager.setMicrophoneDisabled(false);
            }
        }
    }

    /**
     * Carries the TEAM or WORLD mode from setAudioSendMode(Activity, mode) and applies it on the
     * main thread when the permission activity reports code 10011.
     */
    class AudioSendModeReceiver extends ResultReceiver {

        RangeAudioMode mode;

        public AudioSendModeReceiver(RangeAudioMode mode) {
            super(new Handler(Looper.getMainLooper()));
            this.mode = mode;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 10011) {
                RtcService.this.mRtcManager.setAudioSendMode(mode);
            }
        }
    }
}
