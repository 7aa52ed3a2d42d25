/*
 * Declares the instant-messaging module API as one interface. It covers login and tokens, block
 * lists, conversation and member management, and sending, recalling and deleting messages. It also
 * covers local conversation and message lists, chat and broadcast rooms, the web socket
 * connection, listener registration and configuration. Most remote operations return void and
 * report through callbacks such as IMRequestListener, ConversationOpListener and MsgOpListener.
 * Local queries return conversations, messages, counts and positions directly. Many operations
 * keep a deprecated overload beside a listener-based or differently parameterised replacement.
 */
package com.bytedance.ttgame.module.im.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMBehavior;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.IMVoiceUploader;
import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.listener.SdkListener;
import com.bytedance.ttgame.module.im.api.listener.TokenListener;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationUserCount;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver;

import java.util.List;
import java.util.Map;

public interface IIMService extends IModuleApi {

    /* 网络接口 */
    @Deprecated
    void login(Context context, long openid, String token);

    /**
     * Replacement for the deprecated logins that take a Context and token: only the open id is
     * passed, and a Long result comes back through the listener.
     */
    void login(long openid, IMRequestListener<Long> loginResult);

    @Deprecated
    void login(Context context, long openid, String token, IMRequestListener<Long> loginResult);

    @Deprecated
    void refreshToken(Context context, String token);

    /**
     * Returns a boolean, unlike the deprecated overload above that takes a Context and an explicit
     * token and returns nothing.
     */
    boolean refreshToken();

    /**
     * Takes an inbox number alongside the open id, like the block-list calls below; the user
     * detail arrives through the listener.
     */
    void fetchUserInfoInInbox(int inbox, long openId, IMRequestListener<IMDetailUserInfo> userResult);

    void fetchUserBlockStatusInInbox(int inbox, long openId, IMRequestListener<Boolean> blockResult);

    /**
     * Extended status query that adds a visibility flag, a reason, an expiry time and a block
     * type; the Boolean result still goes to the listener.
     */
    void fetchUserBlockStatusInInbox(int inbox, long openId, boolean filterVisible, String reason, long expTime, int blockType, IMRequestListener<Boolean> blockResult);

    void fetchBlockListUsersInInbox(int inbox, long openId, int pageSize, IMRequestListener<IMBlockListInfo> blockResult);

    /**
     * Takes the page size plus extra filters: an int visibility filter, a verify flag, a user id
     * string and a linked block time.
     */
    void fetchBlockListUsersInInbox(int inbox, long openId, int filterVisible, boolean verifyIsBlocked, String userId, long linkedBlockTime, int pageSize, IMRequestListener<IMBlockListInfo> blockResult);

    /**
     * The block flag decides between blocking and unblocking the whole list of open ids in one
     * request; the listener receives a list of Long ids.
     */
    void modifyUsersBlockList(int inbox, List<Long> openIds, boolean block, IMRequestListener<List<Long>> blockResult);

    void modifyUsersBlockList(int inbox, List<Long> openIds, boolean block, boolean filterVisible, String reason, long expTime, int blockType, IMRequestListener<List<Long>> blockResult);


    /**
     * Fetches a conversation by app id, conversation id and int type; IMConstants.ConversationType
     * defines int constants under that name, 1 to 4.
     */
    void getConversationAsync(int appId,String conversationId,int conversationType,IMRequestListener<IMConversation> conversationResult);

    void getMessage(String conversationId, String msgId, IMRequestListener<IMMessage> messageResult);

    void getConversationMembers(String conversationId, IMRequestListener<List<IMMember>> memberListener);

    /**
     * Takes a list of IMConversationUserCount entries and returns a list of the same type through
     * the listener.
     */
    void getUserCount(int appId, List<IMConversationUserCount> conversationInfos, IMRequestListener<List<IMConversationUserCount>> userCountResultListener);

    /**
     * Creation takes the invited members plus two extension payloads, coreExt as a String and
     * localExt as a map; the outcome goes to ConversationOpListener.
     */
    void createConversation(int appId, int type, List<Long> invitedMembers, String coreExt, Map<String, String> localExt, ConversationOpListener callback);

    void joinGroup(int appId, String cid, Map<String, String> localExt, IMRequestListener<IMMember> joinResult);

    void addMembers(String cid, List<Long> addMembers, Map<String, String> localExt, IMRequestListener<List<IMMember>> addResult);

    /**
     * These conversation operations take only the conversation id, plus a mute flag for
     * setConversationMute, and a ConversationOpListener for the outcome.
     */
    void updateConversation(String conversationId, ConversationOpListener callback);

    void dissolveConversation(String conversationId, ConversationOpListener callback);

    void leaveConversation(String conversationId, ConversationOpListener callback);

    void setConversationMute(String conversationId, boolean isMute, ConversationOpListener callback);

    /**
     * The name, icon, description and notice setters share one shape: conversation id, the new
     * value, a localExt map and a ConversationOpListener.
     */
    void setConversationName(String conversationId, String name, Map<String, String> localExt, ConversationOpListener callback);

    void setConversationIcon(String conversationId, String iconUrl, Map<String, String> localExt, ConversationOpListener callback);

    void setConversationDesc(String conversationId, String desc, Map<String, String> localExt, ConversationOpListener callback);

    void setConversationNotice(String conversationId, String notice, Map<String, String> localExt, ConversationOpListener callback);

    /**
     * Each extension setter replaces one map kind (core, setting or local) and takes no extra
     * localExt argument.
     */
    void setConversationCoreExt(String conversationId, Map<String, String> coreExt, ConversationOpListener callback);

    void setConversationSettingExt(String conversationId, Map<String, String> settingExt, ConversationOpListener callback);

    void setConversationLocalExt(String conversationId, Map<String, String> localExt, ConversationOpListener callback);

    void setMemberName(String conversationId, long openId, String name, ConversationOpListener callback);

    /**
     * Role is a plain int; IMConstants.MemberRole names values 0 to 4, from normal member to
     * system.
     */
    void setMemberRole(String conversationId, long openId, int role, ConversationOpListener callback);

    void removeMembers(String conversationId, List<Long> members, Map<String, String> localExt, IMRequestListener<List<IMMember>> removeResult);

    /**
     * Deprecated send without app id or conversation type; it returns a String, while the
     * replacement overloads below return void.
     */
    @Deprecated
    String sendMessage(String conversationId, MsgSendData data, MsgOpListener sendResultListener);

    void pullNewMessage(int appId);

    /**
     * Broadcast receive and load calls are addressed by app id, broadcast open id, bType and
     * follow instead of a conversation id. They deliver a page of messages as IMMsgPageData.
     */
    void broadcastRecvNewMessage(int appId, long broadcastOpenId, long bType, long follow, IMRequestListener<IMMsgPageData> newListener);

    @Deprecated
    void broadcastRecvNewMessage(int appId, long broadcastOpenId, long bType, long follow, boolean replace, IMRequestListener<IMMsgPageData> newListener);

    void broadcastLoadOldMessage(int appId, long broadcastOpenId, long bType, long follow, IMRequestListener<IMMsgPageData> oldListener);

    /**
     * Takes an aType and the message data and returns a String, while also reporting through
     * MsgOpListener.
     */
    String broadcastSendMessage(int appId, long aType, MsgSendData data, MsgOpListener sendResultListener);

    @Deprecated
    void deleteMessage(String conversationId, String messageID, MsgOpListener callback);

    /**
     * Current send entry: app id, conversation id and conversation type pick the target, and this
     * overload takes prepared MsgSendData.
     */
    void sendMessage(int appId, String conversationId, int conversationType, MsgSendData sendData, MsgOpListener onSend);

    /**
     * Sends a full IMMessage and takes both a MediaMsgUploadListener and a MsgOpListener, so
     * upload and send outcomes arrive through separate callbacks.
     */
    void sendMessage(int appId, String conversationId, int conversationType, IMMessage imMessage, MediaMsgUploadListener uploadListener, MsgOpListener onSend);

    void recallMessage(String converId, String messageId, IMRequestListener<IMMessage> callback);

    @Deprecated
    void resendMessage(String converId, String messageId, MsgOpListener callback);

    /**
     * Replacement for the deprecated resend above; it adds a MediaMsgUploadListener as the last
     * argument.
     */
    void resendMessage(String converId, String messageId, MsgOpListener callback, MediaMsgUploadListener uploadListener);

    /**
     * Replaces the deprecated MsgOpListener delete above; its result comes through an
     * IMRequestListener typed to IMMessage.
     */
    void deleteMessage(String converId, String messageId, IMRequestListener<IMMessage> callback);

    void clearConversationMsg(String conversationId, IMRequestListener<Boolean> callback);

    /**
     * Synchronous lookup that returns the IMMessage directly instead of through a listener.
     */
    IMMessage getLoadMessage(String conversationId, String messageId);

    /**
     * connectWebSocket and isWebSocketConnected return booleans, disconnectWebSocket returns
     * nothing, and the Context overload is deprecated.
     */
    void disconnectWebSocket();
    boolean connectWebSocket();
    boolean isWebSocketConnected();
    @Deprecated
    void connectWebSocket(Context context);

    /* 本地接口*/

    void addTokenListener(TokenListener listener);

    /**
     * Counterpart of addTokenListener, taking a TokenListener of the same type.
     */
    void removeTokenListener(TokenListener tokenListener);

    //--------------------------------------------------------------------------------------
    //                                         注册监听
    //--------------------------------------------------------------------------------------
    @Deprecated
    void registerConversationObserver(IIMConversationObserver observer);//下线，使用simpleObserve

    //下线，使用simpleObserve接口
    @Deprecated
    void unregisterConversationObserver(IIMConversationObserver observer);

    /**
     * Simple observer registration; the overloads below narrow it to one conversation id, and each
     * register form has an unregister form with the same arguments.
     */
    void registerConversationObserver(IIMSimpleConversationObserver observer);

    void unregisterConversationObserver(IIMSimpleConversationObserver observer);

    void registerConversationObserver(String conversationId, IIMSimpleConversationObserver observer);

    void unregisterConversationObserver(String conversationId, IIMSimpleConversationObserver observer);

    //--------------------------------------------------------------------------------------
    //                                         API接口
    //--------------------------------------------------------------------------------------
    String initWithInboxes(List<Long> appIds);

    void logout();

    void usePPE(boolean enablePPE);

    /**
     * The longer overload adds timeout and log level to brand, channel and debug; a third
     * setConfig below takes a GMIMConfig object instead.
     */
    void setConfig(String brand, String channel, boolean debug, int timeout, int logLevel);

    void setConfig(String brand, String channel, boolean debug);

    long getCurrentUid();

    void syncConversationList();

    /**
     * Count and position lookups come in a global form and a form scoped by subId;
     * getConversationByPosition takes an int index in both forms.
     */
    int getConversationCount();

    int getConversationCount(String subId);

    IMConversation getConversation(String conversationId);

    IMConversation getConversationByPosition(String subId, int pos);

    IMConversation getConversationByPosition(int pos);

    List<IMConversation> getConversationList(String subId);

    List<IMConversation> getConversationList(boolean bold);

    void setConversationRead(String conversationId);

    void saveDraft(String conversationId, String draft);

    void initMessageList(String conversationId);

    /**
     * Takes a pull count and an int mode; IMConstants.MsgInitMode names 0 as latest and 1 as first
     * unread.
     */
    void initMessageList(String conversationId, int pullCount, int mode);

    @Deprecated
    void loadOldMessages(String conversationId);

    /**
     * Paging replacements that report through an IMRequestListener of Boolean; hasOlderMessages
     * below is a synchronous boolean query.
     */
    void loadOldMessages(String conversationId, IMRequestListener<Boolean> loadResult);

    @Deprecated
    void loadNewMessages(String conversationId);

    void loadNewMessages(String conversationId, IMRequestListener<Boolean> loadResult);

    boolean hasOlderMessages(String conversationId);

    /**
     * Count, position and list queries on the message list of one conversation, each taking the
     * conversation id again.
     */
    int getMessageCount(String conversationId);

    IMMessage getMessageByPosition(String conversationId, int pos);

    int getMessagePosition(String conversationId, String messageId);

    List<IMMessage> getMessageList(String conversationId);

    /**
     * Marks a given message of a conversation with a Boolean callback; the overload below takes
     * only the conversation id and has no callback.
     */
    void markRead(String conversationId, String messageId, IMRequestListener<Boolean> result);

    void markRead(String conversationId);
    void enableFetchConversationWhenAddedToGroup(boolean value);

    /**
     * Getter and setter pair for the message order flag.
     */
    boolean isReverseMessageOrder();

    void setReverseMessageOrder(boolean reverse);

    @Deprecated
    String sendMessage(String conversationId, IMMessage message, MediaMsgUploadListener uploadListener, MsgOpListener onSend);

    /**
     * Takes app id and conversation type alongside the data, while the later String-returning
     * addMessage takes only the conversation id.
     */
    void addMessage(int appId, String conversationID, int type, MsgSendData data, MsgOpListener callback);

    void setVoiceUploader(IMVoiceUploader uploader);

    /**
     * Upload mode is a plain int; setVoiceUploader above supplies the IMVoiceUploader object.
     */
    void setVoiceUploadMode(int mode);

    /**
     * Broadcast chat rooms are keyed by converId: entered with a receiver, then paused, resumed
     * with an isRestroker flag, given a cursor, or exited.
     */
    void enterBroadcastChatRoom(int appId, String converId, BroadcastMsgReceiver receiver);

    void exitBroadcastChatRoom(String converId);

    /**
     * Interval is a long count of seconds, while setPollingIntervalSeconds below takes a double.
     */
    void setBroadcastReceiveInterval(long seconds);

    void setBroadcastInnerCursor(String converId, long cursor);

    void pauseBroadcastChatRoom(String converId);

    void resumeBroadcastChatRoom(String converId, boolean isRestroker);

    @Deprecated
    int enterChatRoom(String converId, IIMMessageObserver observer);

    void stopChatRoom(String converId);

    @Deprecated
    void startReceiveBroadcastMessage(String converId, BroadcastMsgReceiver receiver);

    @Deprecated
    void stopReceiveBroadcastMessage(String converId, BroadcastMsgReceiver receiver);

    void exitChatRoom(String converId);

    void resumeChatRoom(String converId);

    void addSdkListener(SdkListener listener);

    void removeSdkListener(SdkListener listener);

    @Deprecated
    int enterChatRoom(String converId, int appId, int type, IIMMessageObserver observer);

    /**
     * Non-deprecated chat room entry that returns an int and takes an IIMSimpleMessageObserver;
     * the overload below omits app id and type.
     */
    int enterChatRoom(String converId, int appId, int type, IIMSimpleMessageObserver observer);

    int enterChatRoom(String converId, IIMSimpleMessageObserver observer);

    void setLogOpen(boolean open);

    void setIMBehavior(IMBehavior imBehavior);

    void setTokenHost(String host);

    int getAppId();

    void setConfig(GMIMConfig config);

    String addMessage(String converId, MsgSendData data, MsgOpListener callback);

    @Deprecated
    String broadcastSendMessage(int appId, IMMessage message, MediaMsgUploadListener uploadListener, MsgOpListener callback);

    /**
     * Takes an isForce flag and reports a Boolean result through the listener.
     */
    void deleteConversation(String converId, boolean isForce, IMRequestListener<Boolean> callback);

    void setPollingIntervalSeconds(double intervalSeconds);

    /**
     * Deprecated lookup by uid with no inbox; fetchUserInfoInInbox takes an inbox and open id
     * instead.
     */
    @Deprecated
    void getUserInfo(long uid, IMRequestListener<IMDetailUserInfo> callback);

}
