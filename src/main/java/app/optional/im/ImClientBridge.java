/*
 * Declares what the IM code needs from its host: the user's identity, message transport, HTTP
 * requests and session callbacks. IMClient calls getUid, onIMInitResult (with result 0 on login)
 * and onPullMsg. Each call happens only when a bridge is set, and IMClient reports uid 0 when none
 * is.
 */
package app.optional.im;

import java.util.List;
import java.util.Map;

/**
 * What the IM engine asks of its host: identity, transport and the session events.
 */
public interface ImClientBridge {
    long getUid();

    String getToken();

    String getDeviceId();

    boolean isSupported();

    boolean isWsConnected();

    BridgeHandler getHandler();

    void send(int inboxId, long seqId, String method, byte[] data);

    BridgeProvider getProvider();

    void onIMInitResult(int inboxId, int resultCode);

    void onIMInitPageResult(int inboxId, long pageIndex, long totalPage);

    void onPullMsg(int inboxId, int reason);

    void onGlobalPulling(int inboxId, int result);

    void onTokenInvalid(int code);

    void onLocalMessages(List<Message> list);

    void sendHttpRequest(ImHttpRequest request, ImHttpCallback callback);

    Map<String, String> getRequestCommonHeader();

    boolean shouldShowConversation(Conversation conversation);

    void doDBProxy();

    String getSecUid();

    int getAppId();
}
