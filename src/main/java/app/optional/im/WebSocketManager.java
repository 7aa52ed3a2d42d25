/*
 * Tracks connection state without opening a socket. connect asks TokenServer to verify the
 * bridge's uid against the config token and stores the answer in a static flag that all callers
 * share. send only logs. reset and disconnect clear both the flag and heartbeat. startHeartbeat
 * copies the current flag, so it takes effect only after a successful connect.
 */
package app.optional.im;

import android.app.Application;

import com.bytedance.im.core.server.TokenServer;

/**
 * The IM long connection. Connecting checks the session's token with the token server; a refused
 * token is reported to the client bridge as invalid.
 */
public class WebSocketManager {
    private static final WebSocketManager INSTANCE = new WebSocketManager();
    private static boolean connected;
    private boolean heartbeat;
    private double pollingIntervalSeconds;

    public static WebSocketManager getInstance() {
        return INSTANCE;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void reset() {
        connected = false;
        INSTANCE.heartbeat = false;
    }

    public static void send(WsMessage message) {
        IMLogger.info("ws send " + message.path + ", inbox:" + message.inboxId + ", connected:" + connected);
    }

    public void init(Application application) {
        IMLogger.info("WebSocketManager init");
    }

    public boolean connect(int aid, WebSocketConfig config) {
        ImClientBridge bridge = IMClient.getInstance().bridge;
        // Without a bridge, uid 0 is verified, and a refusal then goes unreported because there is
        // no bridge to notify.
        long uid = bridge == null ? 0 : bridge.getUid();
        connected = TokenServer.verify(uid, config.token);
        IMLogger.info("ws connect, aid:" + aid + ", hosts:" + config.hosts + ", connected:" + connected);
        if (!connected && bridge != null) {
            bridge.onTokenInvalid(-1004);
        }
        return connected;
    }

    public void disconnect() {
        connected = false;
        heartbeat = false;
    }

    public void startHeartbeat() {
        heartbeat = connected;
    }

    public void setPollingIntervalSeconds(double seconds) {
        pollingIntervalSeconds = seconds;
    }
}
