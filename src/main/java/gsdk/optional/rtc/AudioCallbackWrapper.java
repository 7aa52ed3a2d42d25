/*
 * Forwards every event one to one to the wrapped AudioCallback. Only join success, errors and mute
 * changes are first written to VoiceLog under the {gsdk_voice} tag. EngineEventHandler drives it
 * from engine events, so the game sees these calls in the order the engine raises them.
 */
package gsdk.optional.rtc;

import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.AudioResult;
import com.bytedance.ttgame.module.rtc.api.AudioVolumeInfo;

/**
 * The game's AudioCallback for one join, with the RTC-side names RtcVoice and EngineEventHandler use.
 */
public class AudioCallbackWrapper {
    /**
     * Every method dereferences it without a check, so the constructor must receive a non-null
     * callback.
     */
    private final AudioCallback callback;

    public AudioCallbackWrapper(AudioCallback callback) {
        this.callback = callback;
    }

    /**
     * Reached when the engine reports the local join, which is why the log line speaks of joining
     * the room.
     */
    public void onSuccess(AudioResult result) {
        VoiceLog.info("{gsdk_voice}", "RtcVoice: join room success.");
        callback.onSuccess(result);
    }

    /**
     * The code and message are logged before forwarding, so the log still holds them if the game's
     * handler throws.
     */
    public void onError(int code, String msg) {
        VoiceLog.infoFormat("{gsdk_voice}", "RtcVoice: onError, code:%d, msg:%s", code, msg);
        callback.onError(code, msg);
    }

    public void onUserJoined(String uid, int elapsed) {
        callback.onUserJoined(uid, elapsed);
    }

    public void onUserOffline(String uid, int reason) {
        callback.onUserOffline(uid, reason);
    }

    /**
     * rangeMode only goes to the log: the game gets the event in both modes.
     */
    public void onUserMuteAudio(boolean rangeMode, String uid, boolean muted) {
        VoiceLog.infoFormat("{gsdk_voice}", "RtcVoice: onUserMuteAudio, range:%s, uid:%s, muted:%s", rangeMode, uid, muted);
        callback.onUserMuteAudio(uid, muted);
    }

    public void onMuteAllRemoteAudio(String uid, boolean muted) {
        callback.onMuteAllRemoteAudio(uid, muted);
    }

    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
        callback.onNetworkQuality(uid, txQuality, rxQuality);
    }

    /**
     * The array is handed over as is; EngineEventHandler has already converted each entry to the
     * API's AudioVolumeInfo.
     */
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        callback.onAudioVolumeIndication(speakers, totalVolume);
    }

    public void onConnectionLost() {
        callback.onConnectionLost();
    }

    /**
     * The RTC side calls this leaving the room; the game's interface names the same event
     * onLeaveChannel.
     */
    public void onLeaveRoom() {
        callback.onLeaveChannel();
    }
}
