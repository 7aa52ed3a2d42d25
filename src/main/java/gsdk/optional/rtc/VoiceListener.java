/*
 * Callbacks through which EngineEventHandler passes engine events to RtcVoice's own handling, kept
 * apart from the game's AudioCallback. Several of them carry engine types such as ByteStream and
 * RemoteAudioStats.
 */
package gsdk.optional.rtc;

import com.ss.video.rtc.engine.ByteStream;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;

/**
 * Engine events as EngineEventHandler hands them to RtcVoice.
 */
public interface VoiceListener {
    void onUserJoined(String channel, String uid);

    void onUserRejoined(String channel, String uid);

    /**
     * event is an int code; EngineEventHandler sends REMOTE_USER_JOINED (1) together with the
     * local channel.
     */
    void onRemoteUserEvent(String channel, int event);

    void onRemoteAudioMuted(String uid, boolean muted);

    void onRemoteAudioStateChanged(String rid, boolean enabled);

    void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats);

    void onRemoteUserSpeaking(String uid);

    void onUserOffline(String uid, int reason);

    void onStreamAdded(ByteStream stream);

    void onStreamRemoved(ByteStream stream);

    void onMuteAllRemoteAudio(String rid, boolean muted);

    void onUserEnableLocalAudio(String uid, boolean enabled);

    void onConnectionLost();

    void onUserMuteAudio(String uid, boolean muted);

    void onRoomTokenExpire();

    void onWarning(int warn);

    void onError(int err, String msg);

    /**
     * EngineEventHandler calls this right after onError once the room has been joined.
     */
    void onErrorAndLeaveRoom();

    void onLeaveChannel();
}
