/*
 * Process-wide static state for the IM client. It holds session credentials and display or
 * pagination options read elsewhere, a lazily built ImClientBridge through which the IM core
 * obtains uid, token, device id and app id, sends WebSocket messages, makes HTTP requests and
 * filters conversations, plus a MessageObserver and an InitListener. Most bridge and init
 * callbacks forward to an optional IMBehavior installed with setBehavior, and some also fan out to
 * tokenListeners or sdkListeners. When autoFetchToken is set, an invalid-token report is answered
 * by autoRefreshToken instead of notifying anyone.
 */
package app.optional.im;

import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.im.IMService;
import com.bytedance.ttgame.module.im.TTIMConfig;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.listener.IMBehavior;
import com.bytedance.ttgame.module.im.api.listener.IMVoiceUploader;
import com.bytedance.ttgame.module.im.api.listener.SdkListener;
import com.bytedance.ttgame.module.im.api.listener.TokenListener;
import com.bytedance.ttgame.module.im.model.TokenResponse;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ImGlobals {

    //----- 对外的全局变量
    //base
    public static long userId;
    /**
     * Returned by the bridge's getToken; replaced by autoRefreshToken after a successful fetch.
     */
    public static String accessToken;
    public static String appToken;
    public static String sessionId;

    //init
    public static boolean initialized;

    //options
    public static int defaultPageSize = 20;
    public static int maxPageSize = 20;
    public static boolean logEnabled = false;
    /**
     * This flag and the next two are read on each shouldShowConversation call, so changes apply to
     * the next filtering pass.
     */
    public static boolean skipEmptyConversations = false;
    public static boolean skipDissolvedConversations = true;
    public static boolean onlyMemberConversations = false;
    /**
     * Only takes effect in send when the SDK config's mIsBoe flag is off.
     */
    public static boolean usePpe = false;
    public static boolean reverseMessageOrder = false;
    public static String roleId;
    public static String serverId;
    public static boolean isNeedShark;
    public static int voiceUploadMode;
    /** Installed while logs are off: lets only warnings and errors through. */
    public static IMLogger.Interceptor logInterceptor = (level, msg) -> level < IMLogger.WARN;
    /**
     * When true, onTokenInvalid starts a token fetch and suppresses the behavior and listener
     * notifications.
     */
    public static boolean autoFetchToken = false;

    //service
    public static IMVoiceUploader voiceUploader;

    //-----

    private static final String logTag = "g" + "r";

    /**
     * Built once by getBridge and then reused.
     */
    private static ImClientBridge bridge;
    /**
     * Optional; every use is null-checked, so leaving it unset just disables forwarding.
     */
    private static IMBehavior behavior;

    //回调的实现
    public static Set<TokenListener> tokenListeners = new CopyOnWriteArraySet<>();
    public static Set<SdkListener> sdkListeners = new CopyOnWriteArraySet<>();

    /**
     * Matches exactly three IMCMD values by their int value; a null command never matches.
     */
    public static CmdFilter msgTypeFilter = new CmdFilter() {
        @Override
        public boolean matches(Integer integer) {
            return integer != null && (
                    integer.intValue() == IMCMD.BROADCAST_RECV_MESSAGE.getValue()
                            || integer.intValue() == IMCMD.NEW_BROADCAST_MSG_NOTIFY.getValue()
                            || integer.intValue() == IMCMD.REPORT_CLIENT_METRICS.getValue()
            );
        }
    };

    /**
     * Double-checked creation under the class lock, so concurrent first callers share one bridge
     * instance.
     */
    public static ImClientBridge getBridge() {
        if (bridge == null) {
            synchronized (ImGlobals.class) {
                if (bridge == null) {
                    bridge = new ImClientBridge() {
                        @Override
                        public long getUid() {
                            return userId;
                        }

                        @Override
                        public String getToken() {
                            return accessToken;
                        }

                        @Override
                        public String getDeviceId() {
                            // Looks up the device id from IMainInternalService on every call
                            // instead of caching it.
                            return ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
                        }

                        @Override
                        public boolean isSupported() {
                            return true;
                        }

                        @Override
                        public boolean isWsConnected() {
                            return WebSocketManager.isConnected();
                        }

                        @Override
                        public BridgeHandler getHandler() {
                            return null;
                        }

                        @Override
                        public void send(int inboxId, long seqId, String method, byte[] data) {
                            // Without a TTIMConfig the message is logged and dropped. Otherwise
                            // service and method come from the config, and the caller's method
                            // name fills two fields of the WsMessage.
                            TTIMConfig imConfig = IMService.getImConfig();
                            if (imConfig == null) {
                                IMLogger.error(logTag + " send, imConfig is null");
                                return;
                            }
                            SdkConfig sdkConfig = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
                            WsMessage message = new WsMessage(seqId
                                    , 0L
                                    , imConfig.service
                                    , imConfig.method
                                    , method
                                    , method
                                    , data
                                    , inboxId);
                            // Environment headers: when mIsBoe is set, the header value comes from
                            // IGameSdkConfigService and usePpe is ignored; otherwise usePpe adds
                            // two fixed headers, and with neither flag no header is added.
                            if (sdkConfig.mIsBoe) {
                                String boeHeader = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getBoeHeader();
                                message.addHeader("X-Tt-Env", boeHeader);
                                IMLogger.info("WSMessageManager send, use boe, boeHeader:" + boeHeader);
                            } else if (usePpe) {
                                message.addHeader("X-Tt-Env", "ppe_im_api");
                                message.addHeader("x-use-ppe", "1");
                                IMLogger.info("WSMessageManager send, use ppe");
                            } else {
                                IMLogger.info("WSMessageManager send");
                            }
                            WebSocketManager.send(message);
                        }

                        @Override
                        public BridgeProvider getProvider() {
                            return null;
                        }

                        @Override
                        public void onIMInitResult(int inboxId, int resultCode) {
                            IMLogger.info("onIMInitResult, inbox:" + inboxId + ", result:" + resultCode);
                            if (behavior != null) {
                                behavior.onIMInitResult(inboxId, resultCode);
                            }
                        }

                        @Override
                        public void onIMInitPageResult(int inboxId, long pageIndex, long totalPage) {
                            IMLogger.info("onIMInitPageResult");
                            if (behavior != null) {
                                behavior.onIMInitPageResult(inboxId, pageIndex, totalPage);
                            }
                        }

                        @Override
                        public void onPullMsg(int inboxId, int pageIndex) {
                            IMLogger.info("onPullMsg, inbox:" + inboxId + ", reason:" + pageIndex);
                            if (behavior != null) {
                                behavior.onPullMsg(inboxId, pageIndex);
                            }
                        }

                        @Override
                        public void onGlobalPulling(int inboxId, int pageIndex) {
                            IMLogger.info("onGlobalPulling, inbox:" + inboxId + ", result:" + pageIndex);
                            if (behavior != null) {
                                behavior.onGlobalPulling(inboxId, pageIndex);
                            }
                        }

                        @Override
                        public void onTokenInvalid(int code) {
                            IMLogger.error("onTokenInvalid, code:" + code + ", sAutoFetchToken:" + autoFetchToken);
                            // A true result only means a fetch was started. Behavior and listeners
                            // are then not told, even if the fetch later fails.
                            if (autoRefreshToken()) {
                                return;
                            }

                            if (behavior != null) {
                                behavior.onTokenInvalid();
                            }

                            for (TokenListener listener : tokenListeners) {
                                listener.onTokenInvalid();
                            }
                        }

                        @Override
                        public void onLocalMessages(List<Message> list) {
                        }

                        @Override
                        public void sendHttpRequest(ImHttpRequest request, ImHttpCallback callback) {
                            TokenFetcher.send(request, callback);
                        }

                        @Override
                        public Map<String, String> getRequestCommonHeader() {
                            // Returns null when no behavior is installed.
                            return behavior == null ? null : behavior.getRequestCommonHeader();
                        }

                        @Override
                        public boolean shouldShowConversation(Conversation conversation) {
                            // Rules are checked in order and the first match hides the
                            // conversation. With the defaults, a dissolved group is hidden, a
                            // group the user is not a member of is still shown, and an empty
                            // one-to-one chat is shown.
                            if (conversation == null) {
                                return false;
                            }

                            if (skipEmptyConversations && conversation.getLastMessage() == null) {
                                //会话列表服务逻辑，不显示没有消息的聊天
                                return false;
                            }

                            if (skipDissolvedConversations && IMUtils.isGroup(conversation) && conversation.isDissolved()) {
                                //不显示已解散的群聊
                                return false;
                            }

                            if (onlyMemberConversations && IMUtils.isGroup(conversation) && !conversation.isMember()) {
                                //过滤掉非本人成员的群聊
                                return false;
                            }

                            return true;
                        }

                        @Override
                        public void doDBProxy() {
                            if (behavior != null) {
                                behavior.doDBProxy();
                            }
                        }

                        @Override
                        public String getSecUid() {
                            return behavior != null ? behavior.getSecUid() : null;
                        }

                        @Override
                        public int getAppId() {
                            // Returns 0 when no config is loaded yet.
                            TTIMConfig imConfig = IMService.getImConfig();
                            if (imConfig == null) {
                                IMLogger.error(logTag + " getAppId, imConfig is null");
                                return 0;
                            }
                            return imConfig.aid;
                        }
                    };
                }
            }
        }

        return bridge;
    }

    /**
     * Passing null turns off every forwarded callback.
     */
    public static void setBehavior(IMBehavior behavior) {
        ImGlobals.behavior = behavior;
    }

    public static void notifyLogin(boolean logged, long uid) {
        if (behavior != null) {
            behavior.onLogin(logged, uid);
        }
    }

    /**
     * Installs msgCallback on the dispatcher; unregisterMsgListener passes null instead.
     */
    public static void registerMsgListener() {
        MessageDispatcher.getInstance().setObserver(msgCallback);
    }

    /** Ends the session's state: a login by uid's token auto-fetch and the global message observer. */
    public static void reset() {
        autoFetchToken = false;
        unregisterMsgListener();
    }

    public static void unregisterMsgListener() {
        MessageDispatcher.getInstance().setObserver((MessageObserver) null);
    }

    /**
     * Only onAddMessages acts. For inbox 0 it reports recvMsgCost as System.currentTimeMillis
     * minus the first message's getCreatedAt, skipping values of 0 or less. Example: a message
     * created 800 ms earlier reports 800. Errors are logged, not thrown, so reporting never breaks
     * message delivery.
     */
    public static MessageObserver msgCallback = new MessageObserver() {
        @Override
        public void onAddMessages(List<Message> list, int inboxId) {
            try {
                if (inboxId == 0 && list != null && !list.isEmpty()) {
                    Message message = list.get(0);
                    if (message != null && message.getCreatedAt() > 0) {
                        long cost = System.currentTimeMillis() - message.getCreatedAt();
                        MonitorReporter.report("recvMsgCost", true, cost, null);
                    }
                }
            } catch (Throwable e) {
                IMLogger.error(e);
            }
        }

        @Override
        public void onQueryMessages(List<Message> message, int inboxId) {

        }

        @Override
        public void onUpdateMessages(List<Message> message) {

        }

        @Override
        public void onUpdateMessage(Message message) {

        }

        @Override
        public void onDeleteMessages(List<Message> message) {

        }

        @Override
        public void onDeleteMessage(Message message) {

        }

        @Override
        public void onUpdateProperties(Message message, Map<String, List<PropertyItem>> addMap, Map<String, List<PropertyItem>> removeMap) {

        }

        @Override
        public void onSendMessage(int inboxId, Message message) {

        }

        @Override
        public void onE2eeChanged(String conversationId, boolean e2eeEnable) {

        }

        @Override
        public void onSendResult(int inboxId, Message message, SendResult result) {

        }
    };

    public static IMBehavior getBehavior() {
        return behavior;
    }

    public static int retryCount = 0;

    /**
     * Each override calls super first, then logs and forwards to behavior. The two message-end
     * events also go to every non-null sdkListener, while the two init-end events reach only
     * behavior.
     */
    public static InitListener inboxCallback = new InitListener() {
        @Override
        public void onInboxInitMessageEnd(int inboxId) {
            super.onInboxInitMessageEnd(inboxId);
            IMLogger.info("onInboxInitMessageEnd, inbox:" + inboxId);
            if (behavior != null) {
                behavior.onInboxInitMessageEnd(inboxId);
            }
            for (SdkListener listener : sdkListeners) {
                if (listener != null) {
                    listener.onInboxInitMessageEnd(inboxId);
                }
            }
        }

        @Override
        public void onInitMessageEnd() {
            super.onInitMessageEnd();
            IMLogger.info("onInitMessageEnd");
            if (behavior != null) {
                behavior.onInitMessageEnd();
            }
            for (SdkListener listener : sdkListeners) {
                if (listener != null) {
                    listener.onInitMessageEnd();
                }
            }
        }

        @Override
        public void onInboxInitEnd(int inboxId) {
            super.onInboxInitEnd(inboxId);
            IMLogger.info("onInboxInitEnd, inbox:" + inboxId);
            if (behavior != null) {
                behavior.onInboxInitEnd(inboxId);
            }
        }

        @Override
        public void onInitEnd() {
            super.onInitEnd();
            IMLogger.info("onInitEnd");
            if (behavior != null) {
                behavior.onInitEnd();
            }
        }
    };

    /**
     * Returns the live set itself, so listeners added through it receive later callbacks.
     */
    public static Set<SdkListener> getSdkListeners() {
        return sdkListeners;
    }

    /**
     * Returns true as soon as a fetch is started, not when it succeeds, and uses userId as it
     * stands at call time. On success the token is stored before connectWebSocket and refreshToken
     * run, so both see the new value through getToken; on failure the result is only logged.
     */
    public static boolean autoRefreshToken() {
        if (autoFetchToken) {
            TokenFetcher.fetchToken(userId, new TokenFetcher.Callback() {
                @Override
                public void onTokenFetched(long uid, TokenResponse tokenResponse) {
                    if (tokenResponse != null && tokenResponse.isSuccess()) {
                        ImGlobals.accessToken = tokenResponse.data.token;
                        IMLogger.info("auto refresh token success");
                        ModuleManager.INSTANCE.getService(IIMService.class).connectWebSocket();
                        IMClient.getInstance().refreshToken();
                    } else {
                        IMLogger.error("auto refresh token failed");
                    }
                }
            });
            return true;
        }

        return false;
    }

}
