/*
 * Holds one process-wide session: options, host bridge, init listener, log interceptor and a login
 * flag. init only stores the options and does not keep the Context. login sets the flag and
 * replays the init callbacks for each configured inbox. Every call that reaches the host through
 * the bridge or the listener is skipped while that reference is null. IMLogger reads the
 * interceptor field directly on each log call.
 */
package app.optional.im;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * The IM session: options, the host bridge, the init listener and the login state.
 */
public class IMClient {
    private static final IMClient INSTANCE = new IMClient();
    private IMOptions options;
    ImClientBridge bridge;
    private InitListener clientListener;
    /**
     * Package-private because IMLogger reads it on every log call; setting it to null restores
     * plain Android logging.
     */
    IMLogger.Interceptor logInterceptor;
    private boolean login;

    public static IMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IMOptions options) {
        this.options = options;
    }

    public IMOptions getOptions() {
        return options;
    }

    public void setClientBridge(ImClientBridge bridge) {
        this.bridge = bridge;
    }

    public void setClientListener(InitListener listener) {
        this.clientListener = listener;
    }

    public void setLogInterceptor(IMLogger.Interceptor interceptor) {
        this.logInterceptor = interceptor;
    }

    public boolean isLogin() {
        return login;
    }

    /**
     * Returns 0 until setClientBridge is called. Message.Builder uses this value as the sender,
     * and MessageListModel compares senders against it.
     */
    long getUid() {
        return bridge == null ? 0 : bridge.getUid();
    }

    /** Marks the session logged in and reports each inbox's init, then the end of init. */
    public void login() {
        login = true;
        // For each inbox, the bridge hears result 0 before the listener's two inbox callbacks.
        // onInitEnd and onInitMessageEnd then come once, after all inboxes.
        for (int inbox : inboxes()) {
            if (bridge != null) {
                bridge.onIMInitResult(inbox, 0);
            }
            if (clientListener != null) {
                clientListener.onInboxInitEnd(inbox);
                clientListener.onInboxInitMessageEnd(inbox);
            }
        }
        if (clientListener != null) {
            clientListener.onInitEnd();
            clientListener.onInitMessageEnd();
        }
    }

    public void logout() {
        login = false;
    }

    /** The new token was checked when the caller reconnected; nothing else holds it. */
    public void refreshToken() {
        IMLogger.info("IMClient refreshToken, connected:" + WebSocketManager.isConnected());
    }

    public void pullNewMessage(int inboxType, int reason) {
        if (bridge != null) {
            bridge.onPullMsg(inboxType, reason);
        }
    }

    private List<Integer> inboxes() {
        // Defaults to the single inbox 0 when there are no options or no inbox list; otherwise the
        // caller's list is returned as is.
        return options == null || options.inboxes == null ? Collections.singletonList(0) : options.inboxes;
    }
}
