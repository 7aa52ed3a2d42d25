/*
 * Prefixes every line with the app id and the current room and uid, then writes it through
 * VoiceLog.debugFormat. onJoinRoom and onLeaveRoom keep that room and uid up to date. API calls
 * are logged with the prefix "api." and engine events with the prefix "event.".
 */
package gsdk.optional.rtc;

import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;

/**
 * Debug trail of one RTC session: every API call and engine event, tagged with the app id and the
 * current room and uid, through VoiceLog.
 */
public class RtcLogger {
    private final String appId;
    /**
     * Null before onJoinRoom and after onLeaveRoom, so lines logged outside a room carry no room
     * or uid.
     */
    private String roomId;
    private String uid;

    public RtcLogger(String appId) {
        this.appId = appId;
    }

    public void debug(String api, String msg) {
        VoiceLog.debugFormat("{gsdk_voice}", "[rtc %s %s/%s] %s %s", appId, roomId, uid, api, msg);
    }

    public void onJoinRoom(String roomId, String uid, String token) {
        this.roomId = roomId;
        this.uid = uid;
        // Only the presence of the token is logged: a null or empty token gives "token:", any
        // other token gives "token:***".
        debug("joinRoom", "token:" + (token == null || token.isEmpty() ? "" : "***"));
    }

    /**
     * Logged before the fields are cleared, so the leave line still shows the room and uid being
     * left.
     */
    public void onLeaveRoom() {
        debug("leaveRoom", "");
        roomId = null;
        uid = null;
    }

    public void logApi(String api, String msg) {
        debug("api." + api, msg);
    }

    /**
     * For example, logUserSpeaking("7") ends here as api "event.onUserSpeaking" with message
     * "uid:7".
     */
    public void logEvent(String event, String msg) {
        debug("event." + event, msg);
    }

    public void logJoinResult(String channel, String uid, String result) {
        logEvent("onJoinResult", "channel:" + channel + " uid:" + uid + " result:" + result);
    }

    public void logUserJoined(String channel) {
        logEvent("onUserJoined", "channel:" + channel);
    }

    public void logRemoteAudioMuted(String uid, boolean muted) {
        logEvent("onRemoteAudioMuted", "uid:" + uid + " muted:" + muted);
    }

    /**
     * The rid argument is printed under the "uid:" label.
     */
    public void logRemoteAudioStateChanged(String rid, boolean enabled) {
        logEvent("onRemoteAudioStateChanged", "uid:" + rid + " enabled:" + enabled);
    }

    public void logRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
        logEvent("onRemoteAudioStats", String.valueOf(stats));
    }

    public void logUserSpeaking(String uid) {
        logEvent("onUserSpeaking", "uid:" + uid);
    }
}
