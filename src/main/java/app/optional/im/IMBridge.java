/*
 * Translates string-named bridge calls, each carrying a HashMap of parameters, into calls on the
 * IIMService chat service, and turns the service's results back into maps. handleBridgeCall picks
 * a branch by method name and reads its arguments through IMMapUtil. Most branches answer through
 * IResultCallback, in a common shape built by buildResultMap and errorToMap: code and message plus
 * keys specific to the call. Ongoing notifications leave as named events through sendBridgeEvent;
 * these cover login results, token expiry, conversation and message list changes, send results and
 * broadcast messages. The bridge keeps two concurrent maps and ImImageCache: conversation
 * observers by data source id, broadcast receivers by conversation id, and images cached from
 * broadcast pages. logout2 clears all three.
 */
package app.optional.im;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.bridge.IMMapUtil;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMBroadCastRet;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMImage;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMSendMessage;
import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.listener.SdkListener;
import com.bytedance.ttgame.module.im.api.listener.TokenListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMBlockUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationUserCount;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.bytedance.ttgame.module.im.api.model.MsgImgData;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver;
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface;
import com.bytedance.ttgame.sdk.module.bridge.IResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * getName, onBridgeCalled and onActivityResult override ICommonBridgeInterface. The sendMessage
 * that sendBridgeEvent calls is inherited from it.
 */
public class IMBridge extends ICommonBridgeInterface {

    /**
     * Observers created by initConversationDataSourceWithInboxes, keyed by data source id. A
     * repeated init for the same id reuses one observer, and unregisterConversationObserver can
     * hand the service the same instance it registered. As a ConcurrentHashMap it throws on null
     * keys, so callers check the id for null before any lookup.
     */
    private Map<String, IIMSimpleConversationObserver> conversationObservers = new
            ConcurrentHashMap<>();
    /**
     * Receivers for broadcast conversations, keyed by conversation id. An entry lives from
     * registerBroadcastReceiver until unregisterBroadcastReceiver or logout2. The stored instance
     * is what the service receives on start, enter and stop, so stopBroadcastReceiving must read
     * it before the entry is removed.
     */
    private Map<String, BroadcastMsgReceiver> broadcastReceivers = new ConcurrentHashMap<>();

    /**
     * One shared instance, added by both login cases and removed by logoutIM, so
     * removeTokenListener2 gets the same object that addTokenListener2 registered. An invalid
     * token becomes the event onIMTokenExpired with a null payload.
     */
    private TokenListener tokenListener = new TokenListener() {
        @Override
        public void onTokenInvalid() {
            sendBridgeEvent("onIMTokenExpired", null);
        }
    };

    /**
     * Shared the same way as tokenListener: registered on login and removed on logout. It relays
     * the end of the initial message load as two bridge events, one per inbox carrying that
     * inbox's index and one for the load as a whole.
     */
    private SdkListener sdkListener = new SdkListener() {
        @Override
        public void onInboxInitMessageEnd(int index) {
            // The superclass handler runs before the event is sent. The index goes out under the
            // key inbox.
            super.onInboxInitMessageEnd(index);
            HashMap p = new HashMap();
            p.put("inbox", index);
            sendBridgeEvent("onInboxInitMessageEnd", p);
        }

        @Override
        public void onInitMessageEnd() {
            super.onInitMessageEnd();
            sendBridgeEvent("onInitMessageEnd", null);
        }
    };

    /**
     * Looked up once, when the bridge is built. Several switch cases and the join and broadcast
     * methods use this field, and some of those cases guard it with a null check. Most helper
     * methods instead fetch the service again from ModuleManager on every call.
     */
    private IIMService imService = ModuleManager.INSTANCE.getService(IIMService.class);

    @Override
    public String getName() {
        return "IMBridge";
    }

    @Override
    public void onBridgeCalled(String method, HashMap params, IResultCallback callback) {
        try {
            handleBridgeCall(method, params, callback);
        } catch (Throwable t) {
            IMLogger.error("RNIMBridge handleBridgeCall error", t);
        }
    }

    /**
     * Each case does one of three things: it answers through callback directly, hands callback to
     * a helper that answers when the service replies, or reports later through bridge events. A
     * name that matches no case reaches default and gets no answer at all.
     */
    public void handleBridgeCall(String method, HashMap params, IResultCallback callback) {
        IMLogger.info("RNIMBridge handleBridgeCall, method:" + method);
        switch (method) {
            case "loginIM":
                // The login outcome does not come back through callback. Success and failure are
                // both sent as the onloginIM event, and callback gets an empty success map right
                // away, before login has finished.
                loginWithToken(IMMapUtil.getAsLong(params, "userID"), IMMapUtil.getAsString(params
                                , "token"),
                        new IResultCallback() {
                            @Override
                            public void onSuccess(HashMap params) {
                                sendBridgeEvent("onloginIM", params);
                            }

                            @Override
                            public void onFailed(HashMap params) {
                                sendBridgeEvent("onloginIM", params);
                            }
                        });

                // The listeners are attached after login has started. They are the shared field
                // instances, so logoutIM can detach exactly these objects.
                addTokenListener2(tokenListener);
                addSdkListener(sdkListener);
                callback.onSuccess(new HashMap());
                break;
            case "loginIMV2":
                // Same flow as loginIM, but the login uses only the user id, with no token and no
                // context. The outcome is again sent as onloginIM.
                loginWithUserId(IMMapUtil.getAsLong(params, "userID"), new IResultCallback() {
                    @Override
                    public void onSuccess(HashMap params) {
                        sendBridgeEvent("onloginIM", params);
                    }

                    @Override
                    public void onFailed(HashMap params) {
                        sendBridgeEvent("onloginIM", params);
                    }
                });
                addTokenListener2(tokenListener);
                addSdkListener(sdkListener);
                callback.onSuccess(new HashMap());
                break;
            case "logoutIM":
                // logout2 also forgets all tracked observers, broadcast receivers and cached
                // images. After that the shared listeners are detached and success is reported.
                logout2();
                removeTokenListener2(tokenListener);
                removeSdkListener(sdkListener);
                callback.onSuccess(new HashMap());
                break;
            case "refreshIMToken":
                // Success is reported as soon as the token has been handed to the service. No
                // result from the service is awaited.
                refreshToken2(IMMapUtil.getAsString(params, "token"));
                callback.onSuccess(new HashMap());
                break;
            case "configIM":
                // The config map is rebuilt into a GMIMConfig by IMMapUtil. setConfig skips the
                // call when the service is absent, and success is reported either way.
                setConfig(IMMapUtil.getAsObj(params, "config", GMIMConfig.class));
                callback.onSuccess(new HashMap());
                break;
            case "setAutoPullMessageIntervalSeconds":
                if (imService != null) {
                    // The interval is read as a double and passed through unchanged, so a
                    // fractional value such as 0.5 reaches the service as is.
                    imService.setPollingIntervalSeconds(IMMapUtil.getAsDouble(params, "seconds"));
                }
                callback.onSuccess(new HashMap());
                break;
            case "pullNewMessage":
                if (imService != null) {
                    // Pulls for one inbox, given as an int. The answer is immediate and does not
                    // wait for the pull.
                    imService.pullNewMessage(IMMapUtil.getAsInt(params, "inbox"));
                }
                callback.onSuccess(new HashMap());
                break;
            case "connectWS":
                if (imService != null) {
                    imService.connectWebSocket();
                }
                callback.onSuccess(new HashMap());
                break;
            case "disconnectWS":
                if (imService != null) {
                    imService.disconnectWebSocket();
                }
                callback.onSuccess(new HashMap());
                break;
            case "isWSConnected":
                // Stays false when the service is missing.
                boolean connected = false;
                if (imService != null) {
                    connected = imService.isWebSocketConnected();
                }
                // invokeCallbackWithValue answers with code 0, an empty message and the boolean
                // under isConnected.
                invokeCallbackWithValue(callback, "isConnected", connected);
                break;
            case "usePPE":
                if (imService != null) {
                    imService.usePPE(IMMapUtil.getAsBool(params, "open"));
                }
                callback.onSuccess(new HashMap());
                break;
            case "getCurrentUserId":
                long uid = 0;
                if (imService != null) {
                    uid = imService.getCurrentUid();
                }
                // The uid goes out as a decimal string. With no service the answer is "0".
                invokeCallbackWithValue(callback, "userId", String.valueOf(uid));
                break;
            case "initConversationDataSourceWithInboxes":
                // The data source id returned here is what numberOfConversations,
                // conversationAtIndex and unregisterConversationDataSourceObserver take later.
                List<Long> inboxes = IMMapUtil.getAsLongList(params, "inboxes");
                final String dataSourceId = initWithInboxes2(inboxes);
                // A null id means no data source was returned. No observer is made or registered,
                // yet callback still gets success with a null conversationDataSourceID.
                if (dataSourceId != null) {
                    IIMSimpleConversationObserver conversationObserver = conversationObservers
                            .get(dataSourceId);
                    // An observer already stored for this id is reused, so a second init with the
                    // same id registers the same instance again rather than a new one.
                    if (conversationObserver == null) {
                        conversationObserver = new IIMSimpleConversationObserver() {
                            @Override
                            public void onConversationListChange(List<String> deleted,
                                                                 List<String> remaining) {
                                // Both id lists go out as given, tagged with the data source id
                                // captured when the observer was made. The first argument goes out
                                // as beforeUpdateConversationIds and the second as
                                // afterUpdateConversationIds.
                                HashMap params = new HashMap();
                                params.put("conversationDataSourceID", dataSourceId);
                                params.put("beforeUpdateConversationIds", deleted);
                                params.put("afterUpdateConversationIds", remaining);
                                sendBridgeEvent("onConversationDataSourceDidUpdate", params);
                            }

                            // The one-argument overloads do nothing. Only the overloads that carry
                            // an event code produce bridge events.
                            @Override
                            public void onConversationUpdate(String id) {

                            }

                            @Override
                            public void onConversationUpdate(String id, int event) {
                                // reason carries the service's event code unchanged, so the
                                // receiving side must interpret the service's codes itself.
                                HashMap params = new HashMap();
                                params.put("conversationId", id);
                                params.put("reason", event);
                                sendBridgeEvent("onIMConversationUpdated", params);
                            }

                            @Override
                            public void onMemberUpdate(String id) {

                            }

                            @Override
                            public void onMemberUpdate(String id, int event) {
                                HashMap params = new HashMap();
                                params.put("conversationId", id);
                                params.put("reason", event);
                                sendBridgeEvent("onIMParticipantsUpdated", params);
                            }
                        };
                        conversationObservers.put(dataSourceId, conversationObserver);
                    }
                    // Registration with the service happens on every init, whether the observer
                    // was just created or reused.
                    registerConversationObserver2(dataSourceId, conversationObserver);
                }
                invokeCallbackWithValue(callback, "conversationDataSourceID", dataSourceId);
                break;
            case "unregisterConversationDataSourceObserver":
                // Success is reported even when no observer was tracked for the id, because
                // unregisterConversationObserver returns silently in that case.
                unregisterConversationObserver(IMMapUtil.getAsString(params,
                        "conversationDataSourceID"));
                callback.onSuccess(new HashMap());
                break;
            case "numberOfConversations":
                // The count comes straight from the service for that data source. The answer goes
                // out under count.
                int count = getConversationCount2(IMMapUtil.getAsString(params,
                        "conversationDataSourceID"));
                invokeCallbackWithValue(callback, "count", count);
                break;
            case "conversationAtIndex":
                // index is a position inside the data source. The conversation at that position is
                // converted by IMMapUtil and returned under conversation.
                Map conversationAtIndex = getConversationByPosition2(IMMapUtil.getAsString(params,
                        "conversationDataSourceID"), IMMapUtil.getAsInt(params, "index"));
                invokeCallbackWithValue(callback, "conversation", conversationAtIndex);
                break;
            case "getConversationWithID":
                Map conversation = getConversation2(IMMapUtil.getAsString(params,
                        "conversationId"));
                invokeCallbackWithValue(callback, "conversation", conversation);
                break;
            case "getConversationAsync":
                // inbox and conversationType are read as ints. getConversationAsync validates the
                // id and answers when the service replies.
                int inbox = IMMapUtil.getAsInt(params, "inbox");
                String conversationId = IMMapUtil.getAsString(params, "conversationId");
                int conversationType = IMMapUtil.getAsInt(params, "conversationType");
                getConversationAsync(inbox, conversationId, conversationType, callback);
                break;
            case "updateCurrentIfNeeded":
                // The answer has code and message but no ret entry, unlike the other conversation
                // operations, because updateConversation2 passes false to
                // handleConversationOpResult.
                updateConversation2(IMMapUtil.getAsString(params, "conversationId"), callback);
                break;
            case "setName":
                // This and the three setters below read an optional ext map next to the new value.
                // Each helper answers through handleConversationOpResult with a ret entry.
                setConversationName2(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsString(params, "name"), IMMapUtil.getAsMap(params, "ext"),
                        callback);
                break;
            case "setDesc":
                setConversationDesc2(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsString(params, "desc"), IMMapUtil.getAsMap(params, "ext"),
                        callback);
                break;
            case "setIcon":
                setConversationIcon2(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsString(params, "icon"), IMMapUtil.getAsMap(params, "ext"),
                        callback);
                break;
            case "setNotice":
                setConversationNotice2(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsString(params, "notice"), IMMapUtil.getAsMap(params, "ext"),
                        callback);
                break;
            case "setConversationLocalExt":
                setConversationLocalExt(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsMap(params, "ext"), callback);
                break;
            case "setConversationSettingExt":
                setConversationSettingExt(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsMap(params, "ext"), callback);
                break;
            case "setConversationCoreExt":
                setConversationCoreExt(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsMap(params, "ext"), callback);
                break;
            case "createConversationWithOtherParticipants":
                // The participant list, type, inbox and idempotentID are passed through. When a
                // conversation comes back, its id appears in the answer under
                // conversationIdentifier.
                createConversation2(IMMapUtil.getAsLongList(params, "otherParticipants"),
                        IMMapUtil.getAsInt(params, "type"), IMMapUtil.getAsInt(params, "inbox"),
                        IMMapUtil.getAsString(params, "idempotentID"), callback);
                break;
            case "deleteWithMode":
                // deleteConversation2 turns mode 0 into true and every other mode into false.
                deleteConversation2(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsInt(params, "mode"), callback);
                break;
            case "deleteAllMessages":
                clearConversationMessages(IMMapUtil.getAsString(params, "conversationId"),
                        callback);
                break;
            case "addParticipants":
                addMembers2(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsLongList(params, "participants"),
                        IMMapUtil.getAsMap(params, "bizExtension"), callback);
                break;
            case "removeParticipants":
                removeMembers2(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsLongList(params, "participants"),
                        IMMapUtil.getAsMap(params, "bizExtension"), callback);
                break;
            case "leaveConversation":
                leaveConversation2(IMMapUtil.getAsString(params, "conversationId"), callback);
                break;
            case "dismissConversation":
                dissolveConversation2(IMMapUtil.getAsString(params, "conversationId"), callback);
                break;
            case "setRoleForParticipant":
                setMemberRole2(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsLong(params, "participant"),
                        IMMapUtil.getAsInt(params, "role"), callback);
                break;
            case "setAliasForParticipant":
                setMemberName2(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsLong(params, "participant"),
                        IMMapUtil.getAsString(params, "alias"), callback);
                break;
            case "setDraft":
                // No validation and no service result: success is reported as soon as the draft
                // has been handed over.
                saveDraft2(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsString(params, "draft"));
                callback.onSuccess(new HashMap());
                break;
            case "setMute":
                setConversationMute2(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsBool(params, "shouldMute"), callback);
                break;
            case "userWillEnterCurrentConversation":
                // The mode value, 0 when absent, is passed as enterChatRoom2's pageSize argument.
                // The observer built here turns list changes and single-message updates into
                // events, while callback is answered at once.
                enterChatRoom2(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsInt(params, "mode", 0), IMMapUtil.getAsInt(params,
                                "offset"),
                        new IIMSimpleMessageObserver() {
                            @Override
                            public void onMessageListChange(String conversationId, int event,
                                                            @Nullable List<String> inserted,
                                                            @Nullable List<String> deleted) {
                                HashMap params = new HashMap();
                                params.put("conversationId", conversationId);
                                params.put("reason", event);
                                // Either list may be null. The inserted ids may already have been
                                // reversed by enterChatRoom2 under its ordering rule.
                                params.put("insertMessageIds", inserted);
                                params.put("deleteMessageIds", deleted);
                                sendBridgeEvent("onIMMessageListUpdated", params);
                            }

                            @Override
                            public void onMessageUpdate(String conversationId, String messageId) {
                                HashMap params = new HashMap();
                                params.put("conversationId", conversationId);
                                params.put("messageId", messageId);
                                sendBridgeEvent("onIMMessageUpdated", params);
                            }
                        });
                callback.onSuccess(new HashMap());
                break;
            case "userWillExitCurrentConversation":
                // Leaving the chat room is reported as success immediately, without waiting for
                // the service.
                exitChatRoom2(IMMapUtil.getAsString(params, "conversationId"));
                callback.onSuccess(new HashMap());
                break;
            case "fetchConversationAllParticipants":
                getConversationMembers2(IMMapUtil.getAsString(params, "conversationId"), callback);
                break;
            case "markAllMessagesAsReadBeforeMessage":
            case "markAllMessagesAsRead":
                // Both method names share one path. markRead uses the overload that takes only the
                // conversation when messageId is empty or absent, and otherwise the overload that
                // also takes the message id.
                markRead(IMMapUtil.getAsString(params, "conversationId"), IMMapUtil.getAsString(
                        params, "messageId"));
                callback.onSuccess(new HashMap());
                break;
            case "sendMessage":
                // The whole params map goes to sendMessage2. It reads conversationId and message,
                // and in the async form also inbox and conversationType.
                sendMessage2(params, false, callback);
                break;
            case "sendMessageAsync":
                sendMessage2(params, true, callback);
                break;
            case "resendMessage":
                resendMessage2(IMMapUtil.getAsString(params, "conversationId"), IMMapUtil
                        .getAsString(params, "messageId"), callback);
                break;
            case "getMessageWithID":
                Map message = getMessageWithId(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsString(params, "messageId"));
                invokeCallbackWithValue(callback, "message", message);
                break;
            case "deleteMessageID":
                deleteMessage2(IMMapUtil.getAsString(params, "conversationId"), IMMapUtil.getAsString
                        (params, "messageId"), callback);
                break;
            case "numberOfMessages":
                int messageCount = getMessageCount2(IMMapUtil.getAsString(params,
                        "conversationId"));
                invokeCallbackWithValue(callback, "count", messageCount);
                break;
            case "messageAtIndex":
                Map messageAt = messageAtIndex(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsInt(params, "index"));
                invokeCallbackWithValue(callback, "message", messageAt);
                break;
            case "loadOlderMessages":
                loadOlderMessages(IMMapUtil.getAsString(params, "conversationId"), callback);
                break;
            case "loadNewerMessages":
                loadNewerMessages(IMMapUtil.getAsString(params, "conversationId"), callback);
                break;
            case "constructTextMessage":
                // Builds a message description without sending anything. The answer carries code
                // 0, success true and the built message as a map under sendMessage.
                GMIMSendMessage sendTextMessage = GMIMSendMessage.constructTextMessage(IMMapUtil
                        .getAsString(params, "text"));
                HashMap result = buildResult(0, "");
                result.put("success", true);
                result.put("sendMessage", IMMapUtil.toMap(sendTextMessage));
                callback.onSuccess(result);
                break;
            case "constructImageMessage":
                // Unlike the text and voice builders, this one answers later, after a background
                // task has resolved the image path.
                constructImageMessage(IMMapUtil.getAsString(params, "imagePath"), IMMapUtil
                                .getAsInt(params, "imageWidth"), IMMapUtil.getAsInt(params,
                        "imageHeight"), IMMapUtil.getAsString(params, "mime"), IMMapUtil
                                .getAsString(params, "format"), IMMapUtil.getAsInt(params,
                        "thumbWidth"), IMMapUtil.getAsInt(params, "thumbHeight"), IMMapUtil
                                .getAsInt(params, "previewWidth"), IMMapUtil.getAsInt(
                        params, "previewHeight"), callback);
                break;
            case "constructVoiceMessage":
                GMIMSendMessage sendVoiceMessage = GMIMSendMessage.constructVoiceMessage
                        (IMMapUtil.getAsString(params, "voiceId"));
                HashMap voiceResult = buildResult(0, "");
                voiceResult.put("success", true);
                voiceResult.put("sendMessage", IMMapUtil.toMap(sendVoiceMessage));
                callback.onSuccess(voiceResult);
                break;
            case "constructVoiceMessageWithLocalPath":
                // duration is read as a long and passed with the local path to the voice builder.
                // The answer has the same shape as the other builders.
                GMIMSendMessage sendVoiceMessageLocal = GMIMSendMessage
                        .constructVoiceMessageWithLocalPath(IMMapUtil.getAsString(params,
                                "localPath"), IMMapUtil.getAsLong(params, "duration"));
                HashMap voiceLocal = buildResult(0, "");
                voiceLocal.put("success", true);
                voiceLocal.put("sendMessage", IMMapUtil.toMap(sendVoiceMessageLocal));
                callback.onSuccess(voiceLocal);
                break;
            case "getTextContent":
                getTextContent(params, callback);
                break;
            case "getImage":
                getImage(params, callback);
                break;
            case "getVoiceId":
                getVoiceId(params, callback);
                break;
            case "getVoiceDuration":
                getVoiceDuration(params, callback);
                break;
            case "skipRealSendAndMarkAsSent":
                // The incoming message map is rebuilt as an object, flagged with bSkipRealSend and
                // returned as a map. Nothing is sent here.
                GMIMSendMessage sendSuccessMessage = IMMapUtil.getAsObj(params, "sendMessage",
                        GMIMSendMessage.class);
                sendSuccessMessage.bSkipRealSend = true;
                invokeCallbackWithValue(callback, "sendMessage", IMMapUtil.toMap
                        (sendSuccessMessage));
                break;
            case "recallMessage":
                recallMessage2(IMMapUtil.getAsString(params, "conversationId"), IMMapUtil.getAsString
                        (params, "messageId"), callback);
                break;
            case "broadCastSendMessage":
                String broadcastConversationId = IMMapUtil.getAsString(params, "conversationId");
                GMIMSendMessage broadcastMessage = IMMapUtil.getAsObj(params, "message",
                        GMIMSendMessage.class);
                int broadcastInbox = IMMapUtil.getAsInt(params, "inbox");
                // These checks run before broadcastSendMessage repeats them, so a failure here
                // answers with code -9999, whereas the helper's own checks would answer -1003. The
                // conversation id is checked before the message.
                if (TextUtils.isEmpty(broadcastConversationId)) {
                    callback.onFailed(buildResult(-9999, "empty conversationId " +
                            broadcastConversationId));
                    // return leaves handleBridgeCall at once. Since nothing follows the switch,
                    // this has the same effect as break.
                    return;
                }
                if (broadcastMessage == null) {
                    callback.onFailed(buildResult(-9999, "message == null"));
                    return;
                }
                broadcastSendMessage(broadcastMessage, broadcastInbox, broadcastConversationId,
                        callback);
                break;
            case "loadNewBroadCastMessage":
                // force defaults to true when absent and becomes broadcastRecvNewMessage's
                // high-priority flag.
                loadNewBroadCastMessage(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsInt(params, "inbox"), IMMapUtil.getAsLong(params, "cursor"),
                        IMMapUtil.getAsLong(params, "limit"), IMMapUtil.getAsBool(params,
                                "force", true), callback);
                break;
            case "loadOldBroadCastMessage":
                loadOldBroadCastMessage(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsInt(params, "inbox"), IMMapUtil.getAsLong(params, "cursor"),
                        IMMapUtil.getAsLong(params, "limit"), callback);
                break;
            case "enterBroadCastConversation":
                // This case never calls callback. Neither do exit, resume, pause,
                // setBroadCastThrottleDelay or the register and unregister listener cases below;
                // their effects show up only through broadcast events.
                enterBroadcastRoom(IMMapUtil.getAsInt(params, "inbox"), IMMapUtil.getAsString(
                        params, "conversationId"));
                break;
            case "exitBroadCastConversation":
                exitBroadcastRoom(IMMapUtil.getAsString(params, "conversationId"));
                break;
            case "resumeBroadCastConversation":
                imService.resumeBroadcastChatRoom(IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsBool(params, "fromLast"));
                break;
            case "pauseBroadCastConversation":
                imService.pauseBroadcastChatRoom(IMMapUtil.getAsString(params, "conversationId"));
                break;
            case "broadCastUserCounter":
                // The inbox value is passed as getBroadcastUserCount's type argument.
                getBroadcastUserCount(IMMapUtil.getAsBroadCastRetList(params, "conversationsArray"),
                        IMMapUtil.getAsInt(params, "inbox"), callback);
                break;
            case "setBroadCastThrottleDelay":
                imService.setBroadcastReceiveInterval(IMMapUtil.getAsLong(params, "delay"));
                break;
            case "registerBroadCastListener":
                startBroadcastReceiving(IMMapUtil.getAsString(params, "conversationId"));
                break;
            case "unregisterBroadCastListener":
                stopBroadcastReceiving(IMMapUtil.getAsString(params, "conversationId"));
                break;
            case "fetchUserInfoInInbox":
                fetchUserInfoInInbox2(IMMapUtil.getAsInt(params, "inbox"), IMMapUtil.getAsLong(
                        params, "userID"), callback);
                break;
            case "modifyUsersBlockList":
                // conversationType defaults to 1 when absent, here and in the two block-list cases
                // that follow.
                modifyUsersBlockList2(IMMapUtil.getAsInt(params, "inbox"),
                        IMMapUtil.getAsLongList(params, "arrUserID"),
                        IMMapUtil.getAsBool(params, "toBlockList"),
                        IMMapUtil.getAsBool(params, "blockType"),
                        IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsLong(params, "shortId"),
                        IMMapUtil.getAsInt(params, "conversationType", 1),
                        callback);
                break;
            case "fetchUserBlockStatusInInbox":
                fetchUserBlockStatusInInbox2(IMMapUtil.getAsInt(params, "inbox"),
                        IMMapUtil.getAsLong(params, "userID"),
                        IMMapUtil.getAsBool(params, "blockType"),
                        IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsLong(params, "shortId"),
                        IMMapUtil.getAsInt(params, "conversationType", 1),
                        callback);
                break;
            case "fetchBlockListUsersInInbox":
                fetchBlockListUsersInInbox2(IMMapUtil.getAsInt(params, "inbox"),
                        IMMapUtil.getAsLong(params, "cursor"),
                        IMMapUtil.getAsInt(params, "limit"),
                        IMMapUtil.getAsBool(params, "blockType"),
                        IMMapUtil.getAsString(params, "conversationId"),
                        IMMapUtil.getAsLong(params, "shortId"),
                        IMMapUtil.getAsInt(params, "conversationType", 1),
                        callback);
                break;
            case "setLogOpen":
                // The flag goes to the service and success is reported at once.
                imService.setLogOpen(IMMapUtil.getAsBool(params, "open"));
                callback.onSuccess(new HashMap());
                break;
            case "hasOlderMessages":
                // The answer is false when the conversation is not known locally, and otherwise
                // the conversation's hasMore flag.
                IMConversation conversation2 = imService.getConversation(IMMapUtil.getAsString(
                        params, "conversationId"));
                invokeCallbackWithValue(callback, "hasOlder", conversation2 != null && conversation2.hasMore);
                break;
            case "joinGroup":
                joinGroup(IMMapUtil.getAsInt(params, "inbox"), IMMapUtil.getAsString(params,
                        "conversationId"), IMMapUtil.getAsMap(params, "bizExtension"),
                        callback);
                break;
            default:
                break;
        }
    }

    /**
     * Looks the message up among those the service has loaded. An unknown id yields a success
     * answer with a null voiceID, not a failure.
     */
    private void getVoiceId(HashMap params, IResultCallback callback) {
        String conversationId = IMMapUtil.getAsString(params, "conversationId");
        String messageID = IMMapUtil.getAsString(params, "messageId");
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        IMMessage message = service.getLoadMessage(conversationId, messageID);
        String voiceID = message != null ? message.getVoiceIdFromContent() : null;
        invokeCallbackWithValue(callback, "voiceID", voiceID);
    }

    /**
     * An unloaded message gives a duration of 0 in a success answer.
     */
    private void getVoiceDuration(HashMap params, IResultCallback callback) {
        String conversationId = IMMapUtil.getAsString(params, "conversationId");
        String messageID = IMMapUtil.getAsString(params, "messageId");
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        IMMessage message = service.getLoadMessage(conversationId, messageID);
        long voiceDuration = message != null ? message.getVoiceDurationFromContent() : 0;
        invokeCallbackWithValue(callback, "voiceDuration", voiceDuration);
    }

    /**
     * Reads the image fields of a loaded message. When the message is not loaded, it falls back to
     * ImImageCache, which convertMsgPage fills for broadcast messages. A loaded message without
     * image data gives null, and the cache is not consulted.
     */
    private void getImage(HashMap params, IResultCallback callback) {
        String messageID = IMMapUtil.getAsString(params, "messageId");
        String conversationId = IMMapUtil.getAsString(params, "conversationId");
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        IMMessage message = service.getLoadMessage(conversationId, messageID);
        GMIMImage imImage = null;
        if (message != null) {
            MsgImgData data = message.getImgDataFromContent();
            if (data != null) {
                // Field names differ between the two types: md5 becomes originMD5 and type becomes
                // imageFormat. Sizes and URLs for the origin, preview and thumb images copy across
                // one to one.
                imImage = new GMIMImage();
                imImage.originImageURL = data.originUrl;
                imImage.imageWidth = data.imageWidth;
                imImage.imageHeight = data.imageHeight;
                imImage.originMD5 = data.md5;
                imImage.mimeType = data.mimeType;
                imImage.imageFormat = data.type;
                imImage.previewImageWidth = data.previewWidth;
                imImage.previewImageHeight = data.previewHeight;
                imImage.previewImageURL = data.previewUrl;
                imImage.thumbImageWidth = data.thumbWidth;
                imImage.thumbImageHeight = data.thumbHeight;
                imImage.thumbImageURL = data.thumbUrl;
            }
        } else {
            imImage = ImImageCache.getImage(messageID);
        }

        invokeCallbackWithValue(callback, "image", imImage!=null?
                IMMapUtil.toMap(imImage) : null);
    }

    /**
     * When the message is not loaded, the answer carries an empty string rather than null.
     */
    private void getTextContent(HashMap params, IResultCallback callback) {
        String conversationId = IMMapUtil.getAsString(params, "conversationId");
        String messageID = IMMapUtil.getAsString(params, "messageId");
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        IMMessage message = service.getLoadMessage(conversationId, messageID);
        String textFromContent = "";
        if (message != null) {
            textFromContent = message.getTextFromContent();
        }
        invokeCallbackWithValue(callback, "text", textFromContent);
    }

    /**
     * Login needs the application context, taken from IMainInternalService. Success answers with
     * code 0 and an empty message, and the Long from the service is not forwarded. Failure answers
     * with the errorToMap form of the service error.
     */
    public void loginWithToken(final long userId, final String token, final IResultCallback
            callback) {
        ModuleManager.INSTANCE.getService(IIMService.class).login(ModuleManager.INSTANCE
                .getService(IMainInternalService.class).getAppContext()
                .getApplicationContext(), userId, token, new IMRequestListener<Long>() {

            @Override
            public void onSuccess(Long aLong) {
                HashMap result = buildResult(0, "");
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(errorToMap(errorInfo));
            }
        });
    }

    /**
     * Same answers as loginWithToken, but the service's login is called with only the user id.
     */
    public void loginWithUserId(final long userId, final IResultCallback callback) {
        ModuleManager.INSTANCE.getService(IIMService.class).login(userId, new IMRequestListener<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                HashMap result = buildResult(0, "");
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(errorToMap(errorInfo));
            }
        });
    }

    /**
     * After logout the bridge forgets every conversation observer and broadcast receiver it made,
     * without unregistering them one by one, and empties the image cache. A later init or
     * broadcast registration therefore creates fresh instances.
     */
    public void logout2() {
        ModuleManager.INSTANCE.getService(IIMService.class).logout();
        conversationObservers.clear();
        broadcastReceivers.clear();
        ImImageCache.clear();
    }

    /**
     * The refreshed token is passed with the application context, as in loginWithToken.
     */
    public void refreshToken2(String token) {
        ModuleManager.INSTANCE.getService(IIMService.class).refreshToken(
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()
                        .getApplicationContext(), token);
    }

    /**
     * The service is looked up without a null check, unlike addSdkListener.
     */
    public void addTokenListener2(TokenListener listener) {
        ModuleManager.INSTANCE.getService(IIMService.class).addTokenListener(listener);
    }

    public void removeTokenListener2(TokenListener listener) {
        ModuleManager.INSTANCE.getService(IIMService.class).removeTokenListener(listener);
    }

    /**
     * Registration is skipped when the service cannot be found.
     */
    public void addSdkListener(SdkListener listener) {
        IIMService imService = ModuleManager.INSTANCE.getService(IIMService.class);
        if (imService != null) {
            imService.addSdkListener(listener);
        }
    }

    public void removeSdkListener(SdkListener listener) {
        IIMService imService = ModuleManager.INSTANCE.getService(IIMService.class);
        if (imService != null) {
            imService.removeSdkListener(listener);
        }
    }

    /**
     * The config is passed only when the service exists, and nothing is reported back.
     */
    public void setConfig(GMIMConfig config) {
        IIMService imService = ModuleManager.INSTANCE.getService(IIMService.class);
        if (imService != null) {
            imService.setConfig(config);
        }
    }

    /**
     * Returns whatever id the service gives for the inbox list. The caller treats null as no data
     * source.
     */
    public String initWithInboxes2(List<Long> inboxes) {
        return ModuleManager.INSTANCE.getService(IIMService.class).initWithInboxes(inboxes);
    }

    public void registerConversationObserver2(String conversationDataSourceID, IIMSimpleConversationObserver observer) {
        ModuleManager.INSTANCE.getService(IIMService.class).registerConversationObserver
                (conversationDataSourceID, observer);
    }
    
    /**
     * Only an observer this bridge created can be removed. A null id, a missing service or an id
     * with no stored observer returns silently. The null check comes first because
     * ConcurrentHashMap.get throws on a null key.
     */
    public void unregisterConversationObserver(String dataSourceID) {
        if (dataSourceID == null) {
            return;
        }
        IIMService imService = ModuleManager.INSTANCE.getService(IIMService.class);
        if (imService == null) {
            return;
        }
        IIMSimpleConversationObserver observer =
                conversationObservers.get(dataSourceID);
        if (observer == null) {
            return;
        }
        // The service is told first and the map entry is dropped afterwards, so the instance
        // passed is exactly the registered one.
        imService.unregisterConversationObserver(dataSourceID, observer);
        conversationObservers.remove(dataSourceID);
    }

    public int getConversationCount2(String dataSourceID) {
        return ModuleManager.INSTANCE.getService(IIMService.class).getConversationCount
                (dataSourceID);
    }

    /**
     * The position refers to the data source's own ordering. The conversation found there is
     * converted to a map by IMMapUtil.
     */
    public Map getConversationByPosition2(String dataSourceID, int position) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        IMConversation conversation = service.getConversationByPosition(dataSourceID,
                position);
        return IMMapUtil.convertConversation(conversation);
    }

    public Map getConversation2(String conversationId) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        return IMMapUtil.convertConversation(service.getConversation(conversationId));
    }

    /**
     * Fails with -1003 for an empty id and with -9999 when the service is missing. Otherwise the
     * converted conversation comes back under conversation once the service replies.
     */
    public void getConversationAsync(int inbox, String conversationId, int conversationType,
                                     IResultCallback callback) {
        //判空
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        IIMService imService = ModuleManager.INSTANCE.getService(IIMService.class);
        if (imService == null) {
            failServiceMissing(callback);
            return;
        }
        imService.getConversationAsync(inbox, conversationId, conversationType,
                new IMRequestListener<IMConversation>() {
                    @Override
                    public void onSuccess(IMConversation imConversation) {
                        HashMap result = buildResult(0, "");
                        result.put("conversation", IMMapUtil.convertConversation(imConversation));
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(IMErrorInfo imErrorInfo) {
                        callback.onFailed(errorToMap(imErrorInfo));
                    }
                });
    }

    /**
     * Rejects an empty id with -1003. The answer then comes from handleConversationOpResult
     * without a ret entry.
     */
    public void updateConversation2(String conversationId, IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).updateConversation(conversationId,
                new ConversationOpListener() {
                    @Override
                    public void onResult(ConversationOpResult result, IMConversation conversation) {
                        handleConversationOpResult(callback, result, false);
                    }
                });
    }

    /**
     * Unlike desc and notice, an empty or null name is refused with -1003 before the service is
     * called.
     */
    public void setConversationName2(String conversationId, String name, Map<String, String> ext,
                                     IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            failWithMessage(callback, "empty name " + name);
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).setConversationName(conversationId
                , name, ext, new ConversationOpListener() {
                    @Override
                    public void onResult(ConversationOpResult result, IMConversation conversation) {
                        handleConversationOpResult(callback, result, true);
                    }
                });
    }

    /**
     * desc itself is not checked, so an empty or null value reaches the service.
     */
    public void setConversationDesc2(String conversationId, String desc, Map<String, String> ext,
                                     IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId");
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).setConversationDesc(conversationId,
                desc, ext, new ConversationOpListener() {
                    @Override
                    public void onResult(ConversationOpResult result, IMConversation conversation) {
                        handleConversationOpResult(callback, result, true);
                    }
                });
    }

    /**
     * As with the name, an empty or null icon is refused before the service is called.
     */
    public void setConversationIcon2(String conversationId, String icon, Map<String, String> ext,
                                     IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(icon)) {
            failWithMessage(callback, "empty icon");
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).setConversationIcon(conversationId,
                icon, ext, new ConversationOpListener() {
                    @Override
                    public void onResult(ConversationOpResult result, IMConversation conversation) {
                        handleConversationOpResult(callback, result, true);
                    }
                });
    }

    /**
     * ext is not checked, so a null map reaches the service. The service is looked up with a null
     * check here, unlike in the name, desc, icon and notice setters.
     */
    public void setConversationLocalExt(String conversationId, Map<String, String> ext,
                                        IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        if (service == null) {
            failServiceMissing(callback);
            return;
        }
        service.setConversationLocalExt(conversationId, ext,
                new ConversationOpListener() {
                    @Override
                    public void onResult(ConversationOpResult result, IMConversation conversation) {
                        handleConversationOpResult(callback, result, true);
                    }
                });
    }

    /**
     * Same checks and answer shape as setConversationLocalExt, with the setting ext call.
     */
    public void setConversationSettingExt(String conversationId, Map<String, String> ext,
                                          IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        if (service == null) {
            failServiceMissing(callback);
            return;
        }
        service.setConversationSettingExt(conversationId, ext,
                new ConversationOpListener() {
                    @Override
                    public void onResult(ConversationOpResult result, IMConversation conversation) {
                        handleConversationOpResult(callback, result, true);
                    }
                });
    }

    /**
     * Same checks and answer shape as setConversationLocalExt, with the core ext call.
     */
    public void setConversationCoreExt(String conversationId, Map<String, String> ext,
                                       IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        if (service == null) {
            failServiceMissing(callback);
            return;
        }
        service.setConversationCoreExt(conversationId, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                handleConversationOpResult(callback, result, true);
            }
        });
    }

    /**
     * Like desc, notice is not checked, so an empty or null value reaches the service.
     */
    public void setConversationNotice2(String conversationId, String notice, Map<String, String>
            ext, IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId");
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).setConversationNotice
                (conversationId, notice, ext, new ConversationOpListener() {
                    @Override
                    public void onResult(ConversationOpResult result, IMConversation conversation) {
                        handleConversationOpResult(callback, result, true);
                    }
                });
    }

    /**
     * Only a null list is refused, so an empty participant list reaches the service. Success here
     * depends on result.status being 0, whereas handleConversationOpResult goes by result.code;
     * the map's code field still comes from result.code.
     */
    public void createConversation2(List<Long> otherParticipants, int type, int inbox, String
            idempotentID, final IResultCallback callback) {
        if (otherParticipants == null) {
            failWithMessage(callback, "otherParticipants == null");
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).createConversation(inbox, type,
                otherParticipants, idempotentID, null, new ConversationOpListener() {
                    @Override
                    public void onResult(ConversationOpResult result, IMConversation conversation) {
                        HashMap map =
                                buildResultMap(result.code, result.extraInfo, result.logId);
                        map.put("ret", IMMapUtil.convertConversationOpRet(result));
                        if (conversation != null) {
                            map.put("conversationIdentifier", conversation.conversationId);
                        }
                        if (result.status == 0) {
                            callback.onSuccess(map);
                        } else {
                            callback.onFailed(map);
                        }
                    }
                });
    }

    /**
     * Rejects an empty id with -1003. A service success answers with code 0 and an empty message,
     * and a failure answers with errorToMap.
     */
    public void deleteConversation2(String conversationId, int mode, IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }

        ModuleManager.INSTANCE.getService(IIMService.class).deleteConversation(
                conversationId, mode == 0, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(buildResult(0, ""));
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(errorToMap(errorInfo));
            }
        });
    }

    /**
     * Same validation and answer shapes as deleteConversation2, applied to clearing the
     * conversation's messages.
     */
    public void clearConversationMessages(String conversationId, final IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).clearConversationMsg(
                conversationId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(buildResult(0, ""));
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(errorToMap(errorInfo));
            }
        });
    }

    /**
     * Uses the imService field rather than a fresh lookup. A success answer carries a fixed ret of
     * status 0 and an empty extraInfo. A failure rebuilds a ConversationOpResult from the error's
     * status, check code, check message and extraInfo, so ret is produced by the same converter as
     * in the other conversation operations.
     */
    public void joinGroup(int inbox, String conversationId, Map<String, String> extension,
                          IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        imService.joinGroup(inbox, conversationId, extension,
                new IMRequestListener<IMMember>() {
                    @Override
                    public void onSuccess(IMMember member) {
                        HashMap result = buildResult(0, "");
                        Map<String, Object> ret = new HashMap<>();
                        ret.put("status", 0);
                        ret.put("extraInfo", "");
                        result.put("ret", ret);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        HashMap result = errorToMap(errorInfo);
                        result.put("ret", IMMapUtil.convertConversationOpRet(new ConversationOpResult(
                                errorInfo.status, errorInfo.checkCode, errorInfo.checkMsg,
                                errorInfo.extraInfo))
                        );
                        callback.onFailed(result);
                    }
                }
        );
    }

    /**
     * Rejects an empty id or a null list with -1003. On success addedParticipants lists the uid of
     * each member the service returns, in the service's order, and ret is fixed as in joinGroup.
     */
    public void addMembers2(String conversationId, List<Long> participants,
                            Map<String, String> bizExtension, final IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        if (participants == null) {
            failWithMessage(callback, "participants == null");
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).addMembers(conversationId,
                participants, bizExtension, new IMRequestListener<List<IMMember>>() {
                    @Override
                    public void onSuccess(List<IMMember> imMembers) {
                        HashMap result = buildResult(0, "");
                        List<Long> addedParticipants = new ArrayList<>();
                        for (IMMember member : imMembers) {
                            addedParticipants.add(member.uid);
                        }
                        result.put("addedParticipants", addedParticipants);
                        Map<String, Object> ret = new HashMap<>();
                        ret.put("status", 0);
                        ret.put("extraInfo", "");
                        result.put("ret", ret);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        HashMap result = errorToMap(errorInfo);
                        result.put("ret", IMMapUtil.convertConversationOpRet(new ConversationOpResult(
                                errorInfo.status, errorInfo.checkCode, errorInfo.checkMsg,
                                errorInfo.extraInfo))
                        );
                        callback.onFailed(result);
                    }
                });
    }

    /**
     * Mirrors addMembers2; the collected uids go out under removedParticipants.
     */
    public void removeMembers2(String conversationId, List<Long> participants,
                               Map<String, String> bizExtension, final IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        if (participants == null) {
            failWithMessage(callback, "participants == null");
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).removeMembers(conversationId,
                participants, bizExtension, new IMRequestListener<List<IMMember>>() {
                    @Override
                    public void onSuccess(List<IMMember> imMembers) {
                        HashMap result = buildResult(0, "");
                        // Despite its name, this list holds the uids of the removed members.
                        List<Long> addedParticipants = new ArrayList<>();
                        for (IMMember member : imMembers) {
                            addedParticipants.add(member.uid);
                        }
                        result.put("removedParticipants", addedParticipants);
                        Map<String, Object> ret = new HashMap<>();
                        ret.put("status", 0);
                        ret.put("extraInfo", "");
                        result.put("ret", ret);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        HashMap result = errorToMap(errorInfo);
                        result.put("ret", IMMapUtil.convertConversationOpRet(new ConversationOpResult(
                                errorInfo.status, errorInfo.checkCode, errorInfo.checkMsg,
                                errorInfo.extraInfo))
                        );
                        callback.onFailed(result);
                    }
                });
    }

    /**
     * Rejects an empty id. The answer comes from handleConversationOpResult with ret included, as
     * it does for dismiss, role, alias and mute.
     */
    public void leaveConversation2(String conversationId, IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).leaveConversation(conversationId,
                new ConversationOpListener() {
                    @Override
                    public void onResult(ConversationOpResult result, IMConversation conversation) {
                        handleConversationOpResult(callback, result, true);
                    }
                });
    }

    /**
     * Same validation and answer path as leaveConversation2.
     */
    public void dissolveConversation2(String conversationId, IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).dissolveConversation(
                conversationId, new ConversationOpListener() {
                    @Override
                    public void onResult(ConversationOpResult result, IMConversation conversation) {
                        handleConversationOpResult(callback, result, true);
                    }
                });
    }

    /**
     * role is passed to the service unchanged, as an int.
     */
    public void setMemberRole2(String conversationId, long participant, int role,
                               IResultCallback callback) {

        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).setMemberRole(conversationId,
                participant, role, new ConversationOpListener() {
                    @Override
                    public void onResult(ConversationOpResult result, IMConversation conversation) {
                        handleConversationOpResult(callback, result, true);
                    }
                });
    }

    /**
     * The alias is not checked, so an empty or null alias reaches the service.
     */
    public void setMemberName2(String conversationId, long participant, String alias,
                               IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).setMemberName(conversationId,
                participant, alias, new ConversationOpListener() {
                    @Override
                    public void onResult(ConversationOpResult result, IMConversation conversation) {
                        handleConversationOpResult(callback, result, true);
                    }
                });
    }

    /**
     * No checks are made; the service is called directly with whatever the id and draft are.
     */
    public void saveDraft2(String conversationId, String draft) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.saveDraft(conversationId, draft);
    }

    /**
     * shouldMute is passed as is, and the answer comes from handleConversationOpResult with ret
     * included.
     */
    public void setConversationMute2(String conversationId, boolean shouldMute,
                                     IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).setConversationMute
                (conversationId, shouldMute, new ConversationOpListener() {
                    @Override
                    public void onResult(ConversationOpResult result, IMConversation conversation) {
                        handleConversationOpResult(callback, result, true);
                    }
                });

    }

    /**
     * Wraps the caller's observer so that inserted ids can be reordered before they are forwarded.
     * Message updates pass through unchanged.
     */
    public void enterChatRoom2(String conversationId, int pageSize, int offset, final
                              IIMSimpleMessageObserver iimSimpleMessageObserver) {
        ModuleManager.INSTANCE.getService(IIMService.class).enterChatRoom(conversationId,
                pageSize, offset, new IIMSimpleMessageObserver() {
                    @Override
                    public void onMessageListChange(String conversationId, int reason,
                                                    @Nullable List<String> insertIds,
                                                    @Nullable List<String> deleteIds) {
                        // When ImGlobals.reverseMessageOrder is false and reason is not 2, insertIds is
                        // reversed in place before it is forwarded. This matches the mirrored
                        // indexing in messageAtIndex. The service's own list is changed, not a
                        // copy.
                        if (!ImGlobals.reverseMessageOrder
                                && reason != 2) {
                            if (insertIds != null) {
                                Collections.reverse(insertIds);
                            }
                        }
                        // The caller's observer receives the same list objects the service
                        // supplied, after any reordering.
                        iimSimpleMessageObserver.onMessageListChange(conversationId, reason,
                                insertIds, deleteIds);
                    }

                    @Override
                    public void onMessageUpdate(String id, String msgId) {
                        iimSimpleMessageObserver.onMessageUpdate(id, msgId);
                    }
                });
    }

    /**
     * The service is told to leave the room; nothing is returned.
     */
    public void exitChatRoom2(String conversationId) {
        ModuleManager.INSTANCE.getService(IIMService.class).exitChatRoom(conversationId);
    }

    /**
     * Each member is converted by IMMapUtil.convertMember, and the list goes out under
     * participants. buildResult's map is copied into a new HashMap before keys are added.
     */
    public void getConversationMembers2(String conversationId, IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).getConversationMembers(conversationId,
                new IMRequestListener<List<IMMember>>() {

                    @Override
                    public void onSuccess(List<IMMember> members) {
                        HashMap result = new HashMap(buildResult(0, ""));
                        List participants = new ArrayList();
                        for (IMMember member : members) {
                            participants.add(IMMapUtil.convertMember(member));
                        }
                        result.put("participants", participants);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        callback.onFailed(errorToMap(errorInfo));
                    }
                });
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing messageId takes the overload that
     * only needs the conversation. The third argument is always null here, and ret is 0 on both
     * paths.
     */
    public int markRead(String conversationId, String messageId) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        int ret = 0;
        if (TextUtils.isEmpty(messageId)) {
            service.markRead(conversationId);
        } else {
            service.markRead(conversationId, messageId, null);
        }
        return ret;
    }

    /**
     * Validation runs in order: null params, empty conversationId, missing message, missing
     * service. Each failure answers once through callback, and nothing is sent.
     */
    public void sendMessage2(Map params, boolean async, IResultCallback callback) {
        if (params == null) {
            failWithMessage(callback, "param map is null");
            return;
        }
        String conversationId = IMMapUtil.getAsString(params, "conversationId");
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        GMIMSendMessage message = IMMapUtil.getAsObj(params, "message", GMIMSendMessage.class);
        if (message == null) {
            failWithMessage(callback, "message == null");
            return;
        }
        IIMService ish = ModuleManager.INSTANCE.getService(IIMService.class);
        if (ish == null) {
            failServiceMissing(callback);
            return;
        }
        // One listener serves both modes. In async mode callback gets its answer here, with the
        // message id. In sync mode callback has already been answered from sendMessage's return
        // value, and the listener only sends the onSendMessage event.
        MsgOpListener sendListener = new MsgOpListener() {

            @Override
            public void onResult(MsgOpResult result, IMMessage message) {
                // A media upload error sends the convertMsgOpResult form, whose message id comes
                // from the result rather than from a message object.
                if (result != null && result.isMediaUploadError) {
                    if (async) {
                        invokeCallbackWithValue(callback, "messageId",
                                result.messageIdentifier);
                    }
                    sendBridgeEvent("onSendMessage", convertMsgOpResult(result));
                } else {
                    // Otherwise the event carries the message uuid when a message is given, and
                    // the converted result under ret.
                    HashMap params = new HashMap();
                    if (message != null) {
                        if (async) {
                            invokeCallbackWithValue(callback, "messageId", message.uuid);
                        }
                        params.put("messageId", message.uuid);
                    }
                    params.put("ret", IMMapUtil.convertMsgOpRet(result));
                    sendBridgeEvent("onSendMessage", params);
                }
            }
        };
        // The message is converted once and the result is reused for either form of sending.
        MsgSendData sendData = IMMapUtil.convert(message, null);
        if (!async) {
            // A sync send returns the id at once. If that id is empty, callback is answered
            // neither here nor by the listener.
            String messageID = ish.sendMessage(conversationId, sendData, sendListener);
            if (!TextUtils.isEmpty(messageID)) {
                invokeCallbackWithValue(callback, "messageId", messageID);
            }
        } else {
            // The async form takes inbox and conversationType from params and returns no id, so
            // the answer comes only from the listener.
            ish.sendMessage(
                    IMMapUtil.getAsInt(params, "inbox"),
                    conversationId,
                    IMMapUtil.getAsInt(params, "conversationType"),
                    sendData, sendListener);
        }
    }

    /**
     * Builds the upload-error payload: messageId at the top level, and a ret map that renames
     * checkCode to fileUploadErrorCode and checkMessage to fileUploadErrorMessage. A null result
     * gives an empty map.
     */
    private HashMap convertMsgOpResult(MsgOpResult result) {
        HashMap params = new HashMap();
        if (result == null) {
            return params;
        }
        params.put("messageId", result.messageIdentifier);
        Map retParams = new HashMap();
        retParams.put("resultCode", result.resultCode);
        retParams.put("fileUploadErrorCode", result.checkCode);
        retParams.put("fileUploadErrorMessage", result.checkMessage);
        retParams.put("messageIdentifier", result.messageIdentifier);
        params.put("ret", retParams);
        return params;
    }

    /**
     * Every event passes through here: it is logged by name and handed to the inherited
     * sendMessage. params may be null, as it is for onIMTokenExpired and onInitMessageEnd.
     */
    private void sendBridgeEvent(String methodName, HashMap params) {
        IMLogger.info("RNIMBridge sendBridgeEvent:" + methodName);
        sendMessage(methodName, params);
    }

    /**
     * The bridge handles no activity results and returns false for every one.
     */
    @Override
    public boolean onActivityResult(Activity activity, int requestCode,
                                    int resultCode, Intent data) {
        return false;
    }

    /**
     * Success depends on result.resultCode being 0. The answer carries the result's code and
     * extraInfo, the message uuid when a message is given, and the converted result under ret. A
     * media upload error instead fails with the convertMsgOpResult form. The last argument to
     * resendMessage is null.
     */
    public void resendMessage2(String conversationId, String messageId, IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        if (TextUtils.isEmpty(messageId)) {
            failWithMessage(callback, "empty messageId " + messageId);
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).resendMessage(
                conversationId, messageId, new MsgOpListener() {
                    @Override
                    public void onResult(MsgOpResult result, IMMessage message) {
                        if (result != null && result.isMediaUploadError) {
                            if (callback != null) {
                                callback.onFailed(convertMsgOpResult(result));
                            }
                        } else {
                            HashMap params = buildResult(result.resultCode,
                                    result.extraInfo);
                            if (message != null) {
                                params.put("messageId", message.uuid);
                            }
                            params.put("ret", IMMapUtil.convertMsgOpRet(result));
                            if (callback != null) {
                                if (result.resultCode == 0) {
                                    callback.onSuccess(params);
                                } else {
                                    callback.onFailed(params);
                                }
                            }
                        }
                    }
                }, null);

    }

    /**
     * First asks for the message among those loaded. If it is not found there, the conversation's
     * last message is used when its uuid matches. When neither matches, null is passed to
     * convertMessage.
     */
    public Map getMessageWithId(String conversationId, String messageID) {
        IMMessage msg = null;
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        msg = service.getLoadMessage(conversationId, messageID);
        if (msg == null) {
            IMConversation conversation = service.getConversation(conversationId);
            if (conversation != null && conversation.lastMessage != null) {
                // equals returns false for a null messageID, so a missing id never matches the
                // last message.
                if (conversation.lastMessage.uuid.equals(messageID)) {
                    msg = conversation.lastMessage;
                }
            }
        }
        return IMMapUtil.convertMessage(msg);
    }

    /**
     * Rejects an empty conversation or message id with -1003. Otherwise the answer is code 0 or
     * the errorToMap form.
     */
    public void deleteMessage2(String conversationId, String messageId, final IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        if (TextUtils.isEmpty(messageId)) {
            failWithMessage(callback, "empty messageId " + messageId);
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).deleteMessage(conversationId, messageId, new IMRequestListener<IMMessage>() {
            @Override
            public void onSuccess(IMMessage imMessage) {
                callback.onSuccess(buildResult(0, ""));
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(errorToMap(errorInfo));

            }
        });
    }

    /**
     * The count is returned exactly as the service reports it.
     */
    public int getMessageCount2(String conversationId) {
        int messageCount = ModuleManager.INSTANCE.getService(IIMService.class).getMessageCount
                (conversationId);
        return messageCount;
    }

    public Map messageAtIndex(String conversationId, int index) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        int position = index;
        // When ImGlobals.reverseMessageOrder is false the caller's index counts from the other end of the
        // list. For example, with 10 messages, index 0 reads position 9 and index 9 reads position
        // 0. Keep this in step with the reversal of insertIds in enterChatRoom2, or the indexes
        // reported in list events will not match the rows read back.
        if (!ImGlobals.reverseMessageOrder) {
            int messageCount = service.getMessageCount(conversationId);
            // The index is not range-checked. For example, with a count of 10 an index of 12 gives
            // position -3, which is passed on as is.
            position = messageCount - 1 - index;
        }
        IMMessage imMessage = service.getMessageByPosition(conversationId, position);
        return IMMapUtil.convertMessage(imMessage);
    }

    /**
     * Refuses with code -1001 and an empty message when the conversation is not known locally;
     * this path neither logs nor uses failWithMessage. A successful load answers with code 0 only,
     * and the Boolean from the service is not forwarded.
     */
    public void loadOlderMessages(String conversationId, final IResultCallback callback) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        IMConversation conversation = service.getConversation(conversationId);
        if (conversation == null) {

            callback.onFailed(buildResult(-1001, ""));
            return;
        }
        service.loadOldMessages(conversationId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean ret) {
                HashMap params = buildResult(0, "");
                callback.onSuccess(params);
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                HashMap params = errorToMap(error);
                callback.onFailed(params);
            }
        });

    }

    /**
     * Same checks and answer shapes as loadOlderMessages, but loads newer messages.
     */
    public void loadNewerMessages(String conversationId, final IResultCallback callback) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        IMConversation conversation = service.getConversation(conversationId);
        if (conversation == null) {
            callback.onFailed(buildResult(-1001, ""));
            return;
        }
        service.loadNewMessages(conversationId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean ret) {
                HashMap params = buildResult(0, "");
                callback.onSuccess(params);
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                HashMap params = errorToMap(error);
                callback.onFailed(params);
            }
        });
    }

    /**
     * Resolves the path in a BackgroundTask and builds the message in the ResultCallback. If no
     * file exists at imagePath, the string is parsed as a Uri and resolved to a local path with
     * IMUtils.getPathFromUri. When that gives null, the original string is kept.
     */
    public void constructImageMessage(String imagePath, int imageWidth, int imageHeight,
                                      String mime, String format, int thumbWidth, int thumbHeight,
                                      int previewWidth, int previewHeight, IResultCallback
                                              callback) {
        TaskExecutor.execute(new BackgroundTask() {
            @Override
            public String run() {
                String path = imagePath;
                File file = new File(path);
                if (!file.exists()) {
                    Uri uri = Uri.parse(imagePath);
                    IMainInternalService client = ModuleManager.INSTANCE.getService
                            (IMainInternalService.class);
                    String nativepath = IMUtils.getPathFromUri(client.getAppContext(),uri);
                    if (nativepath != null) {
                        path = nativepath;
                    }
                }
                return path;
            }
        }, new ResultCallback<String>() {
            @Override
            public void onResult(String path) {
                // A null message from the builder fails with -9999 and success false. Otherwise
                // the answer has success true and the built message under sendMessage.
                GMIMSendMessage message = GMIMSendMessage.constructImageMessage(path, imageWidth,
                        imageHeight, mime, format, thumbWidth, thumbHeight, previewWidth,
                        previewHeight);
                if (message != null) {
                    HashMap ret = buildResult(0, "");
                    ret.put("sendMessage", IMMapUtil.toMap(message));
                    ret.put("success", true);
                    callback.onSuccess(ret);
                } else {
                    HashMap ret = buildResult(-9999, "message not " +
                            "found");
                    ret.put("success", false);
                    callback.onFailed(ret);
                }
            }
        });
    }

    /**
     * Rejects an empty conversation or message id with -1003. A successful recall answers with
     * code 0, and a failure with errorToMap.
     */
    public void recallMessage2(String conversationId, String messageId, final IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        if (TextUtils.isEmpty(messageId)) {
            failWithMessage(callback, "empty messageId " + messageId);
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).recallMessage(
                conversationId, messageId, new IMRequestListener<IMMessage>() {
                    @Override
                    public void onSuccess(IMMessage imMessage) {
                        callback.onSuccess(buildResult(0, ""));
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        callback.onFailed(errorToMap(errorInfo));
                    }
                });
    }

    /**
     * Returns the service's id for the sent message, or null when validation fails. The message is
     * checked before the conversation id. Results are handled as in resendMessage2, except the
     * success or failure map holds only messageId and ret, with no code or message.
     */
    public String broadcastSendMessage(GMIMSendMessage message, int inbox,
                                       String conversationId, final IResultCallback callback) {
        if (message == null) {
            failWithMessage(callback, "message == null");
            return null;
        }
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return null;
        }
        IIMService imService = ModuleManager.INSTANCE.getService(IIMService.class);
        if (imService == null) {
            failServiceMissing(callback);
            return null;
        }

        MsgSendData sendData = IMMapUtil.convert(message, null);
        // Broadcast sending takes the numeric id produced by IMUtils.parseShortId rather
        // than Long.parseLong.
        long longId = IMUtils.parseShortId(conversationId);
        return imService.broadcastSendMessage(inbox, longId, sendData,
                new MsgOpListener() {
                    @Override
                    public void onResult(MsgOpResult result, IMMessage message) {
                        if (result != null && result.isMediaUploadError) {
                            if (callback != null) {
                                callback.onFailed(convertMsgOpResult(result));
                            }
                        } else {
                            HashMap params = new HashMap();
                            if (message != null) {
                                params.put("messageId", message.uuid);
                            }
                            params.put("ret", IMMapUtil.convertMsgOpRet(result));
                            if (callback != null) {
                                if (result.resultCode == 0) {
                                    callback.onSuccess(params);
                                } else {
                                    callback.onFailed(params);
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Used for both broadcast page loads and received broadcast messages. A null page gives an
     * empty map with no code. Null messages are skipped, and each message with image data has its
     * GMIMImage stored in ImImageCache under its uuid so getImage can find it later. messagesArray
     * is left out when messageList is null.
     */
    private HashMap convertMsgPage(IMMsgPageData dataSource) {
        HashMap result = buildResult(0, "");
        if (dataSource == null) {
            return new HashMap();
        }
        result.put("nextCursor", dataSource.nextCursor);
        result.put("conversationId", dataSource.conversationId);
        if (dataSource.messageList != null) {
            List messagesArray = new ArrayList<>();
            for (IMMessage msg : dataSource.messageList) {
                if (msg == null) {
                    continue;
                }
                MsgImgData msgImgData = msg.getImgDataFromContent();
                if (msgImgData != null) {
                    GMIMImage imImage = IMMapUtil.convert(msgImgData);
                    ImImageCache.putImage(msg.uuid, imImage);
                }
                messagesArray.add(IMMapUtil.convertMessage(msg));
            }
            result.put("messagesArray", messagesArray);
        }
        return result;
    }

    /**
     * conversationId must be a decimal number, because Long.parseLong throws NumberFormatException
     * for anything else, such as "abc". Through onBridgeCalled that exception is logged and the
     * callback gets no answer. A null page from the service goes to onFailure(null), which answers
     * with an empty map.
     */
    public void loadNewBroadCastMessage(String conversationId, int inbox, long
            cursor, long limit, boolean hightPriority, final IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).broadcastRecvNewMessage(inbox,
                Long.parseLong(conversationId), cursor, limit, hightPriority,
                new IMRequestListener<IMMsgPageData>() {
                    @Override
                    public void onSuccess(IMMsgPageData dataSource) {
                        if (dataSource == null) {
                            onFailure(null);
                            return;
                        }
                        callback.onSuccess(convertMsgPage(dataSource));
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        callback.onFailed(errorToMap(errorInfo));
                    }
                });
    }

    public void loadOldBroadCastMessage(String conversationId, int inbox, long
            cursor, long limit, final IResultCallback callback) {
        if (TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        // Same rule as loadNewBroadCastMessage: the id is parsed with Long.parseLong, not
        // IMUtils.parseShortId as in broadcastSendMessage.
        ModuleManager.INSTANCE.getService(IIMService.class).broadcastLoadOldMessage(inbox,
                Long.parseLong(conversationId), cursor, limit,
                new IMRequestListener<IMMsgPageData>() {
                    @Override
                    public void onSuccess(IMMsgPageData dataSource) {
                        // As in loadNewBroadCastMessage, a null page is answered through onFailure
                        // with an empty map.
                        if (dataSource == null) {
                            onFailure(null);
                            return;
                        }
                        callback.onSuccess(convertMsgPage(dataSource));
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        callback.onFailed(errorToMap(errorInfo));
                    }
                });
    }

    /**
     * Returns true only when a receiver is newly created for the id; an empty id or an existing
     * entry returns false. The receiver forwards each received page as onReceiveBroadCastMessage.
     * Each deletion goes out as onDeleteBroadCastMessage with the server message id and
     * conversation id.
     */
    private boolean registerBroadcastReceiver(final String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        if (broadcastReceivers == null) {
            broadcastReceivers = new ConcurrentHashMap<>();
        }
        BroadcastMsgReceiver receiver = broadcastReceivers.get(conversationId);
        if (receiver == null) {
            receiver = new BroadcastMsgReceiver() {
                @Override
                public void onReceiveBroadcastMsg(IMMsgPageData list) {
                    sendBridgeEvent("onReceiveBroadCastMessage", convertMsgPage(list));
                }

                @Override
                public void onDeleteBroadcastMsg(String id, long msgId) {
                    HashMap params = buildResult(0, "");
                    params.put("msgServerId", msgId);
                    params.put("conversationId", id);
                    sendBridgeEvent("onDeleteBroadCastMessage", params);
                }
            };
            broadcastReceivers.put(conversationId, receiver);
            return true;
        }
        return false;
    }

    /**
     * Returns true only when an entry existed and has been removed. An empty id returns false
     * before any map lookup.
     */
    private boolean unregisterBroadcastReceiver(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        BroadcastMsgReceiver receiver = broadcastReceivers.get(conversationId);
        if (receiver != null) {
            broadcastReceivers.remove(conversationId);
            return true;
        }
        return false;
    }

    /**
     * The service is told to start only when registration created a new receiver. Because
     * enterBroadcastRoom also registers, a registerBroadCastListener call after entering the same
     * room finds the entry and skips startReceiveBroadcastMessage; a repeated start is likewise
     * skipped.
     */
    public void startBroadcastReceiving(String conversationId) {
        boolean ret = registerBroadcastReceiver(conversationId);
        if (ret) {
            imService.startReceiveBroadcastMessage(conversationId,
                    broadcastReceivers.get(conversationId));
        }
    }

    public void stopBroadcastReceiving(String conversationId) {
        // The receiver is read before unregistering removes it, so the service gets the instance
        // it was started with. The empty check keeps a null id away from the ConcurrentHashMap
        // lookup.
        BroadcastMsgReceiver receiver = TextUtils.isEmpty(conversationId) ? null : broadcastReceivers.get(conversationId);
        boolean ret = unregisterBroadcastReceiver(conversationId);
        if (ret) {
            imService.stopReceiveBroadcastMessage(conversationId,
                    receiver);
        }
    }

    /**
     * Registers or reuses the receiver, then enters with it. The service is called whether
     * registration returned true or false, so entering the same room again passes the same
     * receiver.
     */
    public void enterBroadcastRoom(int inbox, String conversationId) {
        registerBroadcastReceiver(conversationId);
        imService.enterBroadcastChatRoom(inbox, conversationId,
                broadcastReceivers.get(conversationId));
    }

    /**
     * The receiver entry is dropped first; the service's exit call takes only the conversation id.
     */
    public void exitBroadcastRoom(String conversationId) {
        unregisterBroadcastReceiver(conversationId);
        imService.exitBroadcastChatRoom(conversationId);
    }

    /**
     * type carries the bridge's inbox value. Each count is converted with convertBroadCastRet into
     * infosArray, in the service's order. Only a null list is refused.
     */
    public void getBroadcastUserCount(List<GMIMBroadCastRet> list, int type,
                                      final IResultCallback callback) {
        if (list == null) {
            failWithMessage(callback, "conversationsArray == null");
            return;
        }
        IIMService imService = ModuleManager.INSTANCE.getService(IIMService.class);
        imService.getUserCount(type, IMMapUtil.convert(list),
                new IMRequestListener<List<IMConversationUserCount>>() {
                    @Override
                    public void onSuccess(List<IMConversationUserCount> list) {
                        HashMap result = buildResult(0, "");
                        List infosArray = new ArrayList();
                        for (IMConversationUserCount sic : list) {
                            infosArray.add(IMMapUtil.convertBroadCastRet(sic));
                        }
                        result.put("infosArray", infosArray);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        callback.onFailed(errorToMap(errorInfo));
                    }
                });
    }

    /**
     * No argument checks. The converted profile comes back under profile, and failures come back
     * in errorToMap form.
     */
    public void fetchUserInfoInInbox2(int inbox, long userID, final IResultCallback callback) {
        ModuleManager.INSTANCE.getService(IIMService.class).fetchUserInfoInInbox(inbox, userID,
                new IMRequestListener<IMDetailUserInfo>() {
                    @Override
                    public void onSuccess(IMDetailUserInfo imDetailUserInfo) {
                        HashMap result = buildResult(0, "");
                        result.put("profile", IMMapUtil.convertUserProfile(imDetailUserInfo));
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        callback.onFailed(errorToMap(errorInfo));
                    }
                });
    }

    /**
     * Only a null arrUserID is refused. The ids the service reports as changed come back under
     * modifiedUsers.
     */
    public void modifyUsersBlockList2(int inbox,
                                      List<Long> arrUserID,
                                      boolean toBlockList,
                                      boolean blockType,
                                      String conversationId,
                                      long shortId,
                                      int conversationType,
                                      final IResultCallback callback) {
        if (arrUserID == null) {
            failWithMessage(callback, "arrUserID == null");
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).modifyUsersBlockList(inbox,
                arrUserID, toBlockList, blockType, conversationId, shortId,
                conversationType,
                new IMRequestListener<List<Long>>() {
                    @Override
                    public void onSuccess(List<Long> longs) {
                        HashMap result = buildResult(0, "");
                        result.put("modifiedUsers", longs);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        callback.onFailed(errorToMap(errorInfo));
                    }
                });
    }

    /**
     * No argument checks. The boolean answer goes out under isInBlackList.
     */
    public void fetchUserBlockStatusInInbox2(int inbox,
                                                            long userID,
                                                            boolean blockType,
                                                            String conversationId,
                                                            long shortId,
                                                            int conversationType,
                                                            final IResultCallback callback) {
        ModuleManager.INSTANCE.getService(IIMService.class).fetchUserBlockStatusInInbox(inbox,
                userID, blockType, conversationId, shortId, conversationType,
                new IMRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        HashMap result = buildResult(0, "");
                        result.put("isInBlackList", aBoolean);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        callback.onFailed(errorToMap(errorInfo));
                    }
                });
    }

    /**
     * On success nextCursor and hasMore are always present. blackListUsers appears only when the
     * service returns a user list, with each entry converted by convertBlockUserInfo.
     */
    public void fetchBlockListUsersInInbox2(int inbox,
                                                           long cursor,
                                                           int limit,
                                                           boolean blockType,
                                                           String conversationId,
                                                           long shortId,
                                                           int conversationType,
                                                           final IResultCallback callback) {
        ModuleManager.INSTANCE.getService(IIMService.class).fetchBlockListUsersInInbox(inbox,
                cursor, limit, blockType, conversationId, shortId, conversationType,
                new IMRequestListener<IMBlockListInfo>() {
                    @Override
                    public void onSuccess(IMBlockListInfo blockListInfo) {
                        HashMap result = buildResult(0, "");
                        result.put("nextCursor", blockListInfo.nextCursor);
                        result.put("hasMore", blockListInfo.hasMore);
                        if (blockListInfo.userList != null) {
                            List ret = new ArrayList();
                            for (IMBlockUserInfo ii : blockListInfo.userList) {
                                ret.add(IMMapUtil.convertBlockUserInfo(ii));
                            }
                            result.put("blackListUsers", ret);
                        }
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        callback.onFailed(errorToMap(errorInfo));
                    }
                });
    }

    /**
     * Base shape for every answer: code and message, plus logId only when it is non-null. For
     * example, buildResultMap(0, "", null) gives {code=0, message=""}.
     */
    public static HashMap buildResultMap(int code, String msg, String logId) {
        HashMap result = new HashMap();
        result.put("code", code);
        result.put("message", msg);
        if (logId != null) {
            result.put("logId", logId);
        }
        return result;
    }

    /**
     * Shorthand for answers that carry no logId.
     */
    public static HashMap buildResult(int code, String msg) {
        return buildResultMap(code, msg, null);
    }


    /**
     * A null error gives an empty map, with no code at all. Otherwise the map has code, extraInfo
     * as message and logId, plus status and checkCode only when non-zero and checkMsg only when
     * non-null. For example, code 5 with status 0 and checkCode 3 yields code, message and
     * checkCode=3, but no status.
     */
    public static HashMap errorToMap(IMErrorInfo errorInfo) {
        if (errorInfo == null) {
            return new HashMap();
        }
        HashMap result = buildResultMap(errorInfo.code, errorInfo.extraInfo, errorInfo.logId);
        if (errorInfo.status != 0) {
            result.put("status", errorInfo.status);
        }
        if (errorInfo.checkCode != 0) {
            result.put("checkCode", errorInfo.checkCode);
        }
        if (errorInfo.checkMsg != null) {
            result.put("checkMsg", errorInfo.checkMsg);
        }
        return result;
    }

    /**
     * Answers success with code 0, an empty message and the single value under key; the value may
     * be null. A null callback is ignored.
     */
    private void invokeCallbackWithValue(IResultCallback callback, String key, Object value) {
        if (callback == null) {
            return;
        }
        HashMap result = buildResult(0, "");
        result.put(key, value);
        callback.onSuccess(result);
    }

    /**
     * Shared by the conversation operations. A null result fails with -9999. Otherwise success or
     * failure depends on result.code being 0, and ret adds the converted result under ret; a code
     * of 7 with ret true fails with code 7, extraInfo as message and ret.
     */
    private void handleConversationOpResult(IResultCallback callback,
                                            ConversationOpResult result,
                                            boolean ret) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onFailed(buildResult(-9999, "ConversationOpResult is " +
                    "null"));
            return;
        }
        HashMap map = buildResultMap(result.code, result.extraInfo, result.logId);
        if (ret) {
            map.put("ret", IMMapUtil.convertConversationOpRet(result));
        }
        if (result.code == 0) {
            callback.onSuccess(map);
        } else {
            callback.onFailed(map);
        }
    }

    /**
     * Code -1003 is used for the argument checks made before the service is called.
     */
    private void failWithMessage(IResultCallback callback, String msg) {
        failWithCode(callback, -1003, msg);
    }

    /**
     * The message is logged as a warning even when there is no callback to answer.
     */
    private void failWithCode(IResultCallback callback, int code, String msg) {
        IMLogger.warn(msg);
        if (callback == null) {
            return;
        }
        callback.onFailed(buildResult(code, msg));
    }

    /**
     * With a null callback nothing is logged either, since the warning is written inside
     * failWithCode.
     */
    private void failServiceMissing(IResultCallback callback) {
        if (callback != null) {
            failWithCode(callback, -9999, "cannot find IIMService");
        }
    }
}
