/*
 * Wraps one RtcEngine voice session for a game. joinRoom registers lifecycle callbacks on the
 * activity, then creates and configures the engine and joins the channel; leaveRoom tears all of
 * this down and resets the state. Engine events arrive through the VoiceListener methods; most are
 * only logged through RtcLogger, while mute, token-expiry and leave events are forwarded to the
 * AudioCallbackWrapper. Team id, performance profile, range audio and local audio enable must be
 * set before joining, because they are read only when the engine is created. Mute choices are kept
 * in fields so LifecycleCallbacks can silence audio on pause or stop and restore it on resume.
 */
package gsdk.optional.rtc;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.rtc.RtcService;
import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.AudioPerfProfile;
import com.bytedance.ttgame.module.rtc.api.RangeAudioMode;
import com.bytedance.ttgame.module.rtc.api.RtcConfig;
import com.bytedance.ttgame.module.secure.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.ss.video.rtc.engine.ByteStream;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.loader.RtcNativeLibraryLoader;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcVoice implements VoiceListener {
    private RtcService rtcService;
    private RtcEngine engine;
    /**
     * Per-session marker, not the room credential. joinRoom sets a fresh random UUID and leaveRoom
     * clears it. LifecycleCallbacks compare their captured copy with it to ignore events from an
     * earlier session. It is volatile so a read on another thread sees the latest value.
     */
    private volatile String token;
    private Activity activity;

    /**
     * Last local mute state the engine accepted. onFragmentResume reapplies it, and pause or stop
     * mute the stream without changing it.
     */
    private boolean localAudioMuted;
    /**
     * Last mute-all state the engine accepted for remote audio. Resume reapplies it only outside
     * range mode.
     */
    private boolean allUsersMuted;

    /**
     * Set when the engine warns that recording failed to start. A later
     * setMicrophoneDisabled(false), or a team or world send mode, then re-enables local audio
     * first. leaveRoom clears it.
     */
    private volatile boolean recordingFailed;
    /**
     * Read only in performJoinRoom. Null or any value without a match selects the engine's AUTO
     * profile.
     */
    private AudioPerfProfile perfProfile;
    /**
     * Passed to EnableRangeAudio only when the engine is created in range mode.
     */
    private boolean rangeAudioEnabled = true;
    /**
     * In range mode, onFragmentResume keeps all remote audio muted while this is UNDEFINED.
     */
    private RangeAudioMode receiveMode = RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
    /**
     * Uids muted one by one. On resume they are replayed after the mute-all step, so a mute-all of
     * false does not unmute them.
     */
    private Set<String> mutedUids = new HashSet<>();
    private EngineEventHandler engineHandler;
    private AudioCallbackWrapper roomCallback;

    private RtcLogger debugLogger;

    /**
     * Applied only at engine creation, and only when false. leaveRoom resets it to true, so it
     * must be set again before each join.
     */
    private boolean localAudioEnabled = true;

    public RtcVoice(RtcService rtcService) {
        this.rtcService = rtcService;
        debugLogger = new RtcLogger(this.rtcService.getRtcAppId());
    }

    public RtcLogger getDebugLogger() {
        return debugLogger;
    }

    /**
     * Stores the flag only. A running engine is not touched, and the result is always 0.
     */
    public int setLocalAudioEnabled(boolean enabled) {
        this.localAudioEnabled = enabled;
        return 0;
    }

    public boolean isLocalAudioEnabled() {
        return localAudioEnabled;
    }

    /**
     * Only one session at a time: if an engine exists, error -3 goes to the new callback, and the
     * stored callback and session stay as they are. Otherwise it sets up the session, registers
     * lifecycle callbacks, then creates the engine and joins.
     */
    public void joinRoom(
            Activity activity,
            String roomId,
            String uid,
            String token,
            AudioCallback callback) {
        if (engine != null) {
            VoiceLog.verbose("{gsdk_voice}", "RtcVoice: rtcEngine isn't null.");
            new AudioCallbackWrapper(callback).onError(-3, "you are already in room.");
            return;
        }

        // The field gets a random session marker. The token parameter shadows it and is what
        // reaches the engine as the room credential.
        this.token = UUID.randomUUID().toString();
        this.activity = activity;
        this.roomCallback = new AudioCallbackWrapper(callback);

        // The callbacks capture this marker, so callbacks from an earlier registration stop
        // matching after a rejoin.
        LifecycleRegistry.register(
                activity,
                new LifecycleCallbacks(this.token));

        debugLogger.onJoinRoom(roomId, uid, token);

        // create rtcEngine
        performJoinRoom(roomId, uid, token);
    }

    /**
     * Masks the token as "***" in the log. Returns the engine's result, or -1 when no engine
     * exists.
     */
    public int renewToken(String token) {
        debugLogger.logApi("renewToken", "token:" + (TextUtils.isEmpty(token) ? "" : "***") + " engine:" + engine);
        if (engine != null) {
            return engine.renewToken(token);
        }
        return -1;
    }

    @Override
    public void onUserJoined(String channel, String uid) {
        debugLogger.logJoinResult(channel, uid, "join");
    }

    @Override
    public void onUserRejoined(String channel, String uid) {
        debugLogger.logJoinResult(channel, uid, "rejoin");
    }

    @Override
    public void onRemoteUserEvent(String channel, int event) {
        debugLogger.logUserJoined(channel);
    }

    @Override
    public void onRemoteAudioMuted(String uid, boolean muted) {
        debugLogger.logRemoteAudioMuted(uid, muted);
    }

    @Override
    public void onRemoteAudioStateChanged(String rid, boolean enabled) {
        debugLogger.logRemoteAudioStateChanged(rid, enabled);
    }

    @Override
    public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats) {
        debugLogger.logRemoteAudioStats(remoteAudioStats);
    }


    @Override
    public void onRemoteUserSpeaking(String uid) {
        debugLogger.logUserSpeaking(uid);
    }

    /**
     * Needs the activity set by joinRoom, since the engine is built from it. With an empty room id
     * or uid it returns before creating an engine. The session token and lifecycle registration
     * from joinRoom stay in place until leaveRoom.
     */
    private void performJoinRoom(String roomId, String uid, String token) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(uid)) {
            VoiceLog.debug("{gsdk_voice}", "RtcVoice: perfrom join room, but roomId == null || uid = null.");
            return;
        }
        VoiceLog.verbose("{gsdk_voice}", "RtcVoice: perform join room.");
        // perform join room
        debugLogger.logApi("performJoinRoom",
                "room_id:" + roomId + " uid:" + uid + " token:" + (TextUtils.isEmpty(token) ? "" : "***"));

        initRtcEngine(activity);
        if (engine == null) {
            return;
        }

        VoiceLog.verboseFormat("{gsdk_voice}","RtcVoice: setAudioPerfProfile success,AudioPerfProfile value %s", perfProfile);
        // Maps the SDK profile to the engine's. Anything other than LOW, MID or HIGH, including
        // null when setAudioPerfProfile was never called, becomes AUTO.
        if (perfProfile == AudioPerfProfile.AUDIO_PERF_PROFILE_LOW) {
            engine.SetAudioPerfProfile(RtcEngine.AudioPerfProfile.AUDIO_PERF_PROFILE_LOW);
        } else if (perfProfile == AudioPerfProfile.AUDIO_PERF_PROFILE_MID) {
            engine.SetAudioPerfProfile(RtcEngine.AudioPerfProfile.AUDIO_PERF_PROFILE_MID);
        } else if (perfProfile == AudioPerfProfile.AUDIO_PERF_PROFILE_HIGH) {
            engine.SetAudioPerfProfile(RtcEngine.AudioPerfProfile.AUDIO_PERF_PROFILE_HIGH);
        } else {
            engine.SetAudioPerfProfile(RtcEngine.AudioPerfProfile.AUDIO_PERF_PROFILE_AUTO);
        }

        // The room credential parameter is passed as the join token, and the third argument is
        // null.
        engine.joinChannel(token, roomId, null, uid);
    }

    @Override
    public void onUserOffline(String uid, int reason) {
        debugLogger.logEvent("onUserOffline", "uid:" + uid + " reason:" + reason);
    }

    @Override
    public void onStreamAdded(ByteStream stream) {
        debugLogger.logEvent("onStreamAdd", "stream:" + stream);
    }

    @Override
    public void onStreamRemoved(ByteStream stream) {
        debugLogger.logEvent("onStreamRemove", "stream:" + stream);
    }

    @Override
    public void onMuteAllRemoteAudio(String rid, boolean muted) {
        debugLogger.logEvent("onMuteAllRemoteAudio", "uid:" + rid + " muted:" + muted);
    }

    @Override
    public void onUserEnableLocalAudio(String uid, boolean enabled) {
        debugLogger.logEvent("onUserEnableLocalAudio", "uid:" + uid + " enable:" + enabled);
    }

    @Override
    public void onConnectionLost() {
        debugLogger.logEvent("onConnectionLost", "");
    }

    @Override
    public void onUserMuteAudio(String uid, boolean muted) {
        // Range mode is inferred from a non-empty team id, the same test initRtcEngine used to
        // pick the engine mode.
        boolean isRangeMode = !TextUtils.isEmpty(teamId);
        debugLogger.logEvent("onUserMuteAudio", "isTeam:" + isRangeMode
                + " uid:" + uid + " muted:" + muted);

        roomCallback.onUserMuteAudio(isRangeMode, uid, muted);
    }

    @Override
    public void onRoomTokenExpire() {
        debugLogger.logEvent("onRoomTokenExpire", "token is expired.");
        // Reported to the callback as error -1000. Nothing is torn down here, so renewToken can
        // still be used.
        roomCallback.onError(-1000, "token is expired.");
    }

    /**
     * Creates the engine at most once; a repeat call returns early. The handler is created first
     * so engine events reach this object and roomCallback. If RtcEngine.create returns null, the
     * field stays null and performJoinRoom skips joining.
     */
    private void initRtcEngine(Context context) {
        if (engine != null) {
            VoiceLog.verbose("{gsdk_voice}", "RtcVoice: init RtcEngine, rtcEngine isn't null.");
            return;
        }
        debugLogger.logApi("initRtcEngineIfNull",
                "context:" + context);

        engineHandler = new EngineEventHandler(this, roomCallback);
        VoiceLog.verbose("{gsdk_voice}", "RtcVoice: RtcEngine create");
        // fall back to the bundled loader when the system loader fails
        RtcEngine.setRtcNativeLibraryLoader(new RtcNativeLibraryLoader() {
            @Override
            public boolean load(String soname) {
                try {
                    System.loadLibrary(soname);
                } catch (Throwable t) {
                    try {
                        gsdk.wrapper_librarian.LibraryLoader.loadLibrary(soname, context);
                    } catch (Throwable t2) {
                        VoiceLog.error("{gsdk_voice}", "load so error:" + t2.getLocalizedMessage());
                        return false;
                    }
                }
                return true;
            }
        });
        // In the international flavor, host lists are set as engine parameters before the engine
        // is created.
        if (FlavorUtilKt.isI18nFlavor()) {
            String configStr = "{\"config_hosts\":[\"rtcg.bytevcloud.com\"],\"signaling_hosts\":[\"rtcwsg.bytevcloud.com\"],\"access_hosts\":[\"rtcg-access.bytevcloud.com\"]}";
            RtcEngine.setParameters(configStr);
        }
        RtcConfig options = rtcService.getRtcConfig();
        engine = RtcEngine.create(context.getApplicationContext(), rtcService.getRtcAppId(), engineHandler);
        if(engine==null){
            VoiceLog.error("{gsdk_voice}", "RtcVoice: RtcEngine create return null");
            return;
        }
        IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        String deviceID = mainInternalService.getDeviceId();
        RtcEngine.setDeviceId(deviceID);
        engine.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_GAME);
        // A non-empty team id selects local-audio range mode with the team id and range flag.
        // Otherwise it selects general mode with the client role from RtcConfig. setTeamId refuses
        // changes once an engine exists, so this choice holds for the whole session.
        boolean isRangeMode = !TextUtils.isEmpty(teamId);
        if (isRangeMode) {
            engine.SetRtcMode(RtcEngine.RtcMode.RTC_MODE_LOCAL_AUDIO);
            engine.SetTeamId(teamId);
            engine.EnableRangeAudio(rangeAudioEnabled);
            VoiceLog.verbose("{gsdk_voice}", "RtcVoice: EnableRangeAudio has executed.");
        } else {
            engine.SetRtcMode(RtcEngine.RtcMode.RTC_MODE_GENERAL);
            engine.setClientRole(toClientRole(options.getClientRole()));
        }

        // Volume indication interval, smoothing and the default remote mute all come from the
        // service's RtcConfig.
        engine.enableAudioVolumeIndication(
                options.getVolumeIndicationInternal(),
                options.getVolumeIndicationSmooth());
        engine.setDefaultMuteAllRemoteAudioStreams(
                options.isDefaultMuteAllRemote());

        ISecureService service = ModuleManager.INSTANCE.getService(ISecureService.class);
        if (service != null) {
            // The answer arrives through a callback, so engine is checked again inside it. On an
            // emulator, the message is handed to the engine as the simulator_type parameter.
            service.isEmulatorBackUp(new ISecureEmulatorCallback() {
                @Override
                public void OnSuccess(boolean isSimulator, String msg) {
                    VoiceLog.debug("{gsdk_voice}","fetch Emulator Info success, isEmulator: "+isSimulator+", msg: "+msg);
                    if (isSimulator) {
                        if (null != engine) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("simulator_type",msg);
                                RtcEngine.setParameters(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else{
                            VoiceLog.debug("{gsdk_voice}","fetch Emulator Info success, but rtcEngine is null");
                        }
                    }
                }

                @Override
                public void OnFailed(int errCode, String errMsg) {
                    VoiceLog.debug("{gsdk_voice}","fetch Emulator Info fail, errCode: "+errCode+", errorMsg: "+errMsg);
                }
            });
        }
        // Applies a setLocalAudioEnabled(false) call made before joining.
        if (!localAudioEnabled) {
            engine.enableLocalAudio(false);
        }
    }

    /**
     * Maps the SDK role number: 3 becomes silent audience, 2 becomes audience, and any other value
     * (for example 0 or 1) becomes broadcaster.
     */
    private RtcEngine.CLIENT_ROLE_TYPE toClientRole(int sdkClientRole) {
        switch (sdkClientRole) {
            case 3:
                return RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_SILENT_AUDIENCE;
            case 2:
                return RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_AUDIENCE;
            default:
                return RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER;
        }
    }

    @Override
    public void onWarning(int warn) {
        debugLogger.logEvent("onWarning", "code:" + warn + " engine:" + engine);
        // -5003: recording failed to start
        if (warn == -5003) {
            // The flag lets a later microphone enable, or a team or world send mode, turn local
            // audio back on.
            recordingFailed = true;
            if (engine != null) {
                VoiceLog.info("{gsdk_voice}", "onWarning: BRWARN_ADM_RECORDING_START_FAIL, disable local audio.");
                engine.enableLocalAudio(false);
            }
        }
    }

    @Override
    public void onError(int err, String msg) {
        debugLogger.logEvent("onError", "errorCode:" + err + " desc:" + msg);
    }

    @Override
    public void onErrorAndLeaveRoom() {
        debugLogger.logEvent("onErrorAndLeaveRoom", "");

        // Leaves on the UI thread through the stored activity. With no activity, meaning not
        // joined or already left, nothing happens.
        if (this.activity != null) {
            this.activity.runOnUiThread(this::leaveRoom);
        }
    }

    /**
     * Keyed on the session token. The first call after joinRoom clears it and does the full
     * teardown. Later calls only report onLeaveRoom to the last callback, or return quietly if
     * joinRoom was never called.
     */
    public void leaveRoom() {
        debugLogger.logApi("leaveRoom", "lastToken:" + token);

        if (this.token != null) {
            this.token = null;
        } else {
            if (this.roomCallback == null) {
                VoiceLog.verbose("{gsdk_voice}","RtcVoice: rtcEngine has been released.( joinRoom has not been invoked )");
                return;
            } else {
                VoiceLog.verbose("{gsdk_voice}","RtcVoice: rtcEngine has been released.");
                this.roomCallback.onLeaveRoom();
                return;
            }
        }

        VoiceLog.verbose("{gsdk_voice}", "RtcVoice: perfrom leave room.");

        localAudioMuted = false;
        allUsersMuted = false;
        receiveMode = RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
        mutedUids.clear();
        // The engine is destroyed before teamId is cleared and before the lifecycle registration
        // is removed.
        destroyRtcEngine();
        teamId = null;
        recordingFailed = false;
        // Unregistering needs the activity, so it runs before the field is dropped.
        LifecycleRegistry.unregister(activity);
        activity = null;
        localAudioEnabled = true;

        debugLogger.onLeaveRoom();
    }

    @Override
    public void onLeaveChannel() {
        debugLogger.logEvent("onLeaveChannel", "");
        roomCallback.onLeaveRoom();
        engineHandler = null;
    }

    /**
     * Clamps the volume to 0–100 before passing it on; for example, 150 becomes 100 and -5 becomes
     * 0. Without an engine the call is only logged.
     */
    public void adjustRemoteAudioVolume(String uid, int volume) {
        debugLogger.logApi("adjustRemoteAudioVolume",
                "uid:" + uid + " volume:" + volume + " engine:" + engine);
        if (engine != null) {
            if (volume < 0) {
                volume = 0;
            } else if (volume > 100) {
                volume = 100;
            }
            engine.AdjustRemoteAudioVolume(uid, volume);
        }
    }

    /**
     * Takes effect only before an engine exists. During a session the call is logged and ignored,
     * because the profile is applied only in performJoinRoom.
     */
    public void setAudioPerfProfile(AudioPerfProfile profile) {
        debugLogger.logApi("setAudioPerfProfile", "profile:" + profile + " engine:" + engine);
        if (engine == null) {
            perfProfile = profile;
        }
    }

    /**
     * The value is passed through unclamped. The result is -1 when there is no engine.
     */
    public int adjustRecordingSignalVolume(int vol) {
        debugLogger.logApi("adjustRecordingSignalVolume", "volume:" + vol + " engine:" + engine);
        if (engine != null) {
            return engine.adjustRecordingSignalVolume(vol);
        }

        return -1;
    }

    /**
     * Clamps to 0–200, a wider range than adjustRemoteAudioVolume's 0–100; for example, 250
     * becomes 200.
     */
    public int adjustPlaybackSignalVolume(int vol) {
        debugLogger.logApi("adjustPlaybackSignalVolume", "volume:" + vol + " engine:" + engine);
        if (engine != null) {
            if (vol < 0) {
                vol = 0;
            } else if (vol > 200) {
                vol = 200;
            }
            return engine.adjustPlaybackSignalVolume(vol);
        }

        return -1;
    }

    /**
     * Enabling the microphone after a recording failure first re-enables local audio, which
     * onWarning switched off. localAudioMuted changes only when the engine returns 0, so a failed
     * call leaves the state that resume replays unchanged.
     */
    public int setMicrophoneDisabled(boolean disable) {
        debugLogger.logApi("disableMicrophone", "disable:" + disable + " engine:" + engine);

        if (engine != null) {
            if (!disable && recordingFailed) {
                VoiceLog.info("{gsdk_voice}",
                        "need enable local audio, becase of enable micophone and recording failed once.");
                engine.enableLocalAudio(true);
            }

            if (engine.muteLocalAudioStream(disable) == 0) {
                localAudioMuted = disable;
                return 0;
            }
        }
        return -1;
    }

    /**
     * Maps the number through toClientRole. The result is -1 when there is no engine.
     */
    public int setClientRole(int clientRole) {
        debugLogger.logApi("disableMicrophone", "clientRole:" + clientRole + " engine:" + engine);
        if (engine != null) {
            return engine.setClientRole(toClientRole(clientRole));
        }

        return -1;
    }

    private String teamId;

    public String getTeamId() {
        return teamId;
    }

    /**
     * Refused with -1 once an engine exists, because the team id only shapes engine setup in
     * initRtcEngine. Null or empty means general, non-range mode.
     */
    public int setTeamId(String teamId) {
        if (engine != null) {
            return -1;
        }
        this.teamId = teamId;
        return 0;
    }

    /**
     * Unlike setLocalAudioEnabled, this acts on the running engine and does not store the flag.
     */
    public int enableLocalAudio(boolean enabled) {
        debugLogger.logApi("enableLocalAudio", "ennable:" + enabled + " engine:" + engine);
        if (engine != null) {
            engine.enableLocalAudio(enabled);
            return 0;
        }
        return -1;
    }

    /**
     * Team or world sending needs capture, so after a recording failure local audio is turned back
     * on first. Any other mode maps to UNDEFINED.
     */
    public int setAudioSendMode(RangeAudioMode mode) {
        debugLogger.logApi("setAudioSendMode", "mode:" + mode + " engine:" + engine);
        if (engine != null) {
            boolean modeOpen = mode == RangeAudioMode.RANGE_AUDIO_MODE_TEAM
                    || mode == RangeAudioMode.RANGE_AUDIO_MODE_WORLD;
            if (modeOpen && recordingFailed) {
                VoiceLog.info("{gsdk_voice}",
                        "need enable local audio, becase of AudioSendMode is team_world and recording failed once.");
                engine.enableLocalAudio(true);
            }

            return engine.SetAudioSendMode(toEngineRangeAudioMode(mode));
        }

        return -1;
    }

    /**
     * Team and world map to their engine values. Everything else, including UNDEFINED, maps to the
     * engine's UNDEFINED.
     */
    private RtcEngine.RangeAudioMode toEngineRangeAudioMode(RangeAudioMode mode) {
        switch (mode) {
            case RANGE_AUDIO_MODE_TEAM:
                return RtcEngine.RangeAudioMode.RANGE_AUDIO_MODE_TEAM;
            case RANGE_AUDIO_MODE_WORLD:
                return RtcEngine.RangeAudioMode.RANGE_AUDIO_MODE_WORLD;
            default:
                return RtcEngine.RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
        }
    }

    /**
     * The mode is stored before the engine call, whatever its result, because onFragmentResume
     * uses it to decide whether range-mode remote audio stays muted.
     */
    public int setAudioReceiveMode(RangeAudioMode receiveMode) {
        debugLogger.logApi("setAudioReceiveMode", "mode:" + receiveMode + " engine:" + engine);
        if (engine != null) {
            this.receiveMode = receiveMode;
            return engine.SetAudioRecvMode(toEngineRangeAudioMode(receiveMode));
        }

        return -1;
    }

    /**
     * Like setTeamId, accepted only before an engine exists. During a session it returns -1.
     */
    public int enableRangeAudio(boolean enable) {
        debugLogger.logApi("enableRangeAudio", "enable:" + enable + " engine:" + engine);
        if (engine == null) {
            this.rangeAudioEnabled = enable;
            return 0;
        }

        return -1;
    }

    /**
     * Passes the range through unchanged. The result is -1 when there is no engine.
     */
    public int updateAudioReceiveRange(int min, int max) {
        debugLogger.logApi("updateAudioReceiveRange", "minRange:" + min + " maxRange" + max + " engine:" + engine);
        if (engine != null) {
            return engine.UpdateAudioRecvRange(min, max);
        }

        return -1;
    }

    /**
     * Passes the position through unchanged. The result is -1 when there is no engine.
     */
    public int updateSelfPosition(int x, int y, int z) {
        debugLogger.logApi("updateSelfPosition",
                "x:" + x + " y:" + y + " z:" + z + " engine:" + engine);
        if (engine != null) {
            return engine.UpdateSelfPosition(x, y, z);
        }

        return -1;
    }

    /**
     * allUsersMuted changes only when the engine succeeds. In range mode, onFragmentResume ignores
     * this flag and uses receiveMode instead.
     */
    public int muteAllUsers(boolean mute) {
        debugLogger.logApi("muteAllUsers", "mute:" + mute + " engine:" + engine);
        if (engine != null && engine.muteAllRemoteAudioStreams(mute) == 0) {
            allUsersMuted = mute;
            return 0;
        }

        return -1;
    }

    /**
     * mutedUids records only changes the engine accepted. Because it is a set, muting the same uid
     * twice leaves a single entry.
     */
    public int muteUser(String uid, boolean mute) {
        debugLogger.logApi("muteUser", "uid:" + uid + " mute:" + mute + " engine:" + engine);
        if (engine != null && engine.muteRemoteAudioStream(uid, mute) == 0) {
            if (mute) {
                mutedUids.add(uid);
            } else {
                mutedUids.remove(uid);
            }

            return 0;
        }

        return -1;
    }

    /**
     * Leaves the channel before the static destroy. Nulling the field makes every engine-backed
     * method return -1 or do nothing until the next join.
     */
    private void destroyRtcEngine() {
        if (engine != null) {
            VoiceLog.verbose("{gsdk_voice}", "RtcVoice: leaveChannel and destroy RtcEngine.");

            engine.leaveChannel();
            RtcEngine.destroy();
            engine = null;
        }
    }

    /**
     * Lifecycle listener bound to one session token. Pause and stop silence audio without touching
     * the stored mute flags; resume restores them and takes audio focus. Destroy leaves the room
     * only for the session that is still current.
     */
    class LifecycleCallbacks implements LifecycleFragment.Listener {
        private String token;
        /**
         * Kept so abandonAudioFocus on Android O and later releases the same request object.
         */
        private AudioFocusRequest focusRequest;

        LifecycleCallbacks(String token) {
            this.token = token;
        }

        @Override
        public void onFragmentDestroy(Activity fragment) {
            debugLogger.logEvent("onDestroy", "token equals:" + token.equals(RtcVoice.this.token)
                    + " engine:" + engine);

            // A callback from an older registration must not end the current session.
            if (token.equals(RtcVoice.this.token)) {
                VoiceLog.debug("{gsdk_voice}", "RtcVoice: fragment onDestory, perform to leaveRoom.");
                leaveRoom();
            }
        }

        @Override
        public void onFragmentPause(Activity fragment) {
            debugLogger.logEvent("onPause", "token equals:" + token.equals(RtcVoice.this.token)
                    + " engine:" + engine);

            if (!token.equals(RtcVoice.this.token)) {
                VoiceLog.info("{gsdk_voice}", "RtcVoice: ignore onPause, because mToken isn't lastest token.");
                return;
            }

            if (engine != null) {
                VoiceLog.verbose("{gsdk_voice}", "RtcVoice: fragment onPause, rtc muteLocalStream and muteAllRemoteStream.");

                // Mutes without updating localAudioMuted or allUsersMuted, so resume can restore
                // the user's choices.
                engine.muteLocalAudioStream(true);
                engine.muteAllRemoteAudioStreams(true);
            }

            abandonAudioFocus(fragment);
        }

        @Override
        public void onFragmentResume(Activity fragment) {
            // The engine is read once into a local, so the null check and the calls below use the
            // same instance.
            RtcEngine engine = RtcVoice.this.engine;
            debugLogger.logEvent("onResume", "engine:" + engine);
            if (engine != null) {
                VoiceLog.verboseFormat("{gsdk_voice}",
                        "RtcVoice: Fragment onResume, mDisableMicrophone=%s, mMuteAllUids=%s, mMuteUids=%s",
                        localAudioMuted, allUsersMuted, mutedUids.toString());

                engine.muteLocalAudioStream(localAudioMuted);
                // Outside range mode the stored mute-all flag applies. In range mode, remote audio
                // stays muted until a team or world receive mode has been set.
                if (TextUtils.isEmpty(teamId)) {
                    engine.muteAllRemoteAudioStreams(allUsersMuted);
                } else {
                    engine.muteAllRemoteAudioStreams(receiveMode == RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED);
                }

                // Runs after the mute-all step so individually muted users stay muted even when
                // mute-all is false.
                for (String uid : mutedUids) {
                    engine.muteRemoteAudioStream(uid, true);
                }
            }

            requestAudioFocus(fragment);
        }

        @Override
        public void onFragmentStart(Activity fragment) {
            VoiceLog.verbose("{gsdk_voice}", "RtcVoice: fragment onStart, rtc enableAudio.");
            debugLogger.logEvent("onStart", "engine:" + engine);
            if (engine != null) {
                engine.muteLocalAudioStream(false);
                engine.muteAllRemoteAudioStreams(false);
                engine.enableLocalAudio(true);
            }
        }

        @Override
        public void onFragmentStop(Activity fragment) {
            debugLogger.logEvent("onStop", "token equals:" + token.equals(RtcVoice.this.token)
                    + " engine:" + engine);

            if (!token.equals(RtcVoice.this.token)) {
                VoiceLog.info("{gsdk_voice}", "RtcVoice: ignore onStop, because mToken isn't lastest token.");
                return;
            }

            VoiceLog.debug("{gsdk_voice}", "RtcVoice: fragment onStop, rtc disableAudio.");
            if (engine != null) {
                engine.muteLocalAudioStream(true);
                engine.muteAllRemoteAudioStreams(true);
                // Stop also disables capture, which pause does not.
                engine.enableLocalAudio(false);
            }
        }

        /**
         * Before Android O it uses the stream-based request with no listener. From O it builds an
         * AudioFocusRequest for gain and keeps it. The result of the request is not checked.
         */
        private void requestAudioFocus(Activity activity) {
            AudioManager am = (AudioManager) activity.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                } else {
                    focusRequest =
                            new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                                    .build();
                    am.requestAudioFocus(focusRequest);
                }
            }
        }

        /**
         * On Android O and later, nothing is abandoned unless requestAudioFocus built a request.
         */
        private void abandonAudioFocus(Context context) {
            AudioManager am = (AudioManager) context.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            if (am == null)

                return;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                am.abandonAudioFocus(null);
            } else {
                if (focusRequest != null) {
                    am.abandonAudioFocusRequest(focusRequest);
                }
            }
        }
    }
}
