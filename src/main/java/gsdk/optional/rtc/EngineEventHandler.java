/*
 * Fans each engine event out to VoiceListener, the RTC side's own state and logging, and to the
 * join's AudioCallbackWrapper, the game. Some events go to only one side: mute, local-audio,
 * token-expiry and warning events reach only the listener, and network quality reaches only the
 * game. The joined flag, set on join success and cleared on leave, decides whether an engine error
 * is reported to the game as a failed join or handled as an in-room error.
 */
package gsdk.optional.rtc;

import com.bytedance.ttgame.module.rtc.api.AudioResult;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;

/**
 * Turns the engine's events into VoiceListener calls (RtcVoice's own state and log) and into the
 * results of the join's AudioCallback.
 */
public class EngineEventHandler extends IRtcEngineEventHandler {
    /** onRemoteUserEvent's event for a remote user who joined */
    static final int REMOTE_USER_JOINED = 1;

    private final VoiceListener listener;
    private final AudioCallbackWrapper callback;
    /**
     * Set once the engine reports the join; errors before that are the join's failure.
     */
    private boolean joined;
    /**
     * Channel of the local join, null until onJoinChannelSuccess; remote join events are tagged
     * with it.
     */
    private String channel;

    public EngineEventHandler(VoiceListener listener, AudioCallbackWrapper callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
        // Set before notifying anyone, so any error from here on is handled as an in-room error
        // rather than a join failure.
        joined = true;
        this.channel = channel;
        listener.onUserJoined(channel, uid);
        callback.onSuccess(new AudioResult(channel, uid, elapsed));
    }

    @Override
    public void onUserJoined(String uid, int elapsed) {
        // The listener gets the local channel and the REMOTE_USER_JOINED code, not the remote uid;
        // only the game receives uid and elapsed.
        listener.onRemoteUserEvent(channel, REMOTE_USER_JOINED);
        callback.onUserJoined(uid, elapsed);
    }

    @Override
    public void onUserOffline(String uid, int reason) {
        listener.onUserOffline(uid, reason);
        callback.onUserOffline(uid, reason);
    }

    @Override
    public void onUserMuteAudio(String uid, boolean muted) {
        listener.onUserMuteAudio(uid, muted);
    }

    @Override
    public void onUserEnableLocalAudio(String uid, boolean enabled) {
        listener.onUserEnableLocalAudio(uid, enabled);
    }

    @Override
    public void onMuteAllRemoteAudio(String uid, boolean muted) {
        listener.onMuteAllRemoteAudio(uid, muted);
        callback.onMuteAllRemoteAudio(uid, muted);
    }

    /**
     * For example, speakers of (a, 0) and (b, 35) become two API entries, and only b is reported
     * as speaking; an empty array still sends an empty array and totalVolume to the game.
     */
    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        com.bytedance.ttgame.module.rtc.api.AudioVolumeInfo[] infos =
                new com.bytedance.ttgame.module.rtc.api.AudioVolumeInfo[speakers.length];
        for (int i = 0; i < speakers.length; i++) {
            infos[i] = new com.bytedance.ttgame.module.rtc.api.AudioVolumeInfo(speakers[i].uid, speakers[i].volume);
            if (speakers[i].volume > 0) {
                listener.onRemoteUserSpeaking(speakers[i].uid);
            }
        }
        callback.onAudioVolumeIndication(infos, totalVolume);
    }

    @Override
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
        callback.onNetworkQuality(uid, txQuality, rxQuality);
    }

    @Override
    public void onConnectionLost() {
        listener.onConnectionLost();
        callback.onConnectionLost();
    }

    @Override
    public void onTokenWillExpire() {
        listener.onRoomTokenExpire();
    }

    @Override
    public void onWarning(int warn) {
        listener.onWarning(warn);
    }

    /**
     * Before joining, for example with error 5, the game gets "join room failed, engine error 5";
     * once joined, the game is not told and the listener is asked to leave the room instead.
     */
    @Override
    public void onError(int err) {
        listener.onError(err, "engine error " + err);
        if (!joined) {
            callback.onError(err, "join room failed, engine error " + err);
        } else {
            listener.onErrorAndLeaveRoom();
        }
    }

    @Override
    public void onLeaveChannel() {
        // Clearing joined means an error after leaving is again sent to the game as a join
        // failure.
        joined = false;
        listener.onLeaveChannel();
    }
}
