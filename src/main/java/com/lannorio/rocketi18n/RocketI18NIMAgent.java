/*
 * Adapts a native IM service component to the IMAgent interface. Requests arrive as JSON strings,
 * are parsed with org.json and become IIMService calls. Results and events go back to the caller's
 * listeners as JSON strings, built either by Gson's reflective toJson or by the hand-written
 * JsonWriter Encode* methods, which nest one another's output through jsonValue.
 * onApplicationCreate has to run first: it stores the Application, looks up the service and
 * installs the behavior that routes login results and token invalidation to the static listeners.
 * Many methods return early while the service is null. Shared state covers the static login and
 * listener fields, the fetchLightMember flag, the per-conversation broadcast receivers and a
 * one-time conversation-observer registration flag.
 */
package com.lannorio.rocketi18n;

import android.app.Application;

import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMBehavior;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMBasicUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationCoreInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversationSettingInfo;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.im.CommonListener;
import com.lannorio.im.ConversationListListener;
import com.lannorio.im.ConversationListener;
import com.lannorio.im.IMAgent;
import com.lannorio.im.IMOperationListener;
import com.lannorio.im.LoginListener;
import com.lannorio.im.LogoutListener;
import com.lannorio.im.MessageListener;
import com.lannorio.im.RequestListener;
import com.lannorio.im.TokenExpiredListener;

import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single adapter class with two kinds of state. The service handle, receiver map and flags belong
 * to each instance. The login credentials and the listener fields are static, so every instance
 * shares them, and the anonymous service callbacks read whatever value they hold when an event
 * fires.
 */
public final class RocketI18NIMAgent extends IMAgent{

    private static final String TAG = "IMCloudAgent";

    /**
     * Written by setDebug. Service-side log output is switched separately, through openDebug and
     * closeDebug.
     */
    public static boolean isDebug;
    /**
     * Replaced on every login call. The onLogin callback installed in onApplicationCreate reads
     * this field, so the listener from the most recent login call receives any login outcome.
     */
    public static LoginListener loginListener;
    /**
     * Static, so setTokenExpiredListener, which assigns it through this, changes it for every
     * instance. onTokenInvalid checks it for null before calling it.
     */
    public static TokenExpiredListener tokenExpiredListener;
    /**
     * The observer registered once in setConversationListListener reads this field at event time.
     * Assigning a new listener redirects later events without registering again.
     */
    public static ConversationListListener conversationListListener;
    /**
     * Parsed from the "userName" value in login. It must hold decimal digits that fit a long.
     */
    public static long uid;
    /**
     * Set only by login. setNewToken passes its new token straight to the service and leaves this
     * field unchanged.
     */
    public static String token;
    /**
     * Null until onApplicationCreate fetches the component. Methods that check it turn into silent
     * no-ops before that point.
     */
    private IIMService mImService = null;
    /**
     * Passed to the service in login and refreshToken, so onApplicationCreate must have stored it
     * first.
     */
    private Application thisAppIns; // client application instance
    /**
     * False by default. While it is false, EncodeConversation leaves out memberIds for
     * conversations of type 3, and onLoadMember sends "" for them. The flag is read when encoding
     * happens, not when a conversation is fetched.
     */
    private boolean fetchLightMember = false;
    /**
     * Holds one receiver per conversation id. The key blocks a second start for the same id, and
     * stop hands the service the exact receiver instance that start registered.
     */
    private Map<String, BroadcastMsgReceiver> receiverMap = new HashMap<>();
    /**
     * Set after the first registration in setConversationListListener, so the service gets one
     * observer however often a listener is set.
     */
    private boolean conversationObserverRegistered = false;

    /**
     * Only stores the flag in the static field. Nothing is forwarded to the service.
     */
    @Override
    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * Expects JSON such as {"userName":"10086","token":"t"}. org.json's getString coerces, so a
     * numeric userName like 10086 also works and gives uid 10086. A missing key raises
     * JSONException, which reports onLoginFail("Invalid parameters.") and sends nothing to the
     * service. On success the callback is not called here; the outcome arrives later through
     * IMBehavior.onLogin.
     */
    @Override
    public void login(String data,final LoginListener callback){
        loginListener = callback;
        try {
            JSONObject json = new JSONObject(data);
            uid = Long.parseLong(json.getString("userName"));
            token = json.getString("token");
        }
        catch (JSONException e) {
            e.printStackTrace();
            callback.onLoginFail("Invalid parameters.");
            return;
        }

        Logger.i(TAG,"login uid: "+uid);
        // The service login runs on the UI thread of the current activity. run reads the static
        // uid and token when it executes, so if login is called twice before the first runnable
        // runs, both service calls use the second credentials.
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImService.login(thisAppIns, uid, token);
            }
        });
    }

    /**
     * Reports onLogoutSuccess straight after asking the service to log out, without waiting for or
     * checking any service result. Unlike most calls, it does not check mImService for null.
     */
    @Override
    public void logout(LogoutListener callback){
        mImService.logout();
        callback.onLogoutSuccess();
    }

    /**
     * Keys are conversationId, content and ext, plus optional inbox and conversationType. The text
     * form of ext is parsed by Gson as a flat string map. For example, "ext":"{\"k\":\"v\"}"
     * becomes {k=v}. On a JSON error, or when the service is missing, the method returns without
     * calling the callback.
     */
    @Override
    public void sendTextMessage(String data,CommonListener callback){
        if (null == mImService)  return;

        Logger.i(TAG,"sendMessage:" + data);
        String conversationId, content, ext;
        int inbox, conversationtype;
        try {
            JSONObject json = new JSONObject(data);
            conversationId = json.getString("conversationId");
            content = json.getString("content");
            ext = json.getString("ext");
            // -1 marks an absent key, and the send branch below relies on that value.
            inbox = json.has("inbox") ? json.getInt("inbox") : -1;
            conversationtype = json.has("conversationType") ? json.getInt("conversationType") : -1;
        }
        catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        MsgSendData sendData = MsgSendData.constructSendTextMsgData(content, null);
        // A TypeToken keeps the generic HashMap<String,String> type at runtime, so Gson builds a
        // string map and not a map of generic objects.
        Type hashMapType = new TypeToken<HashMap<String, String>>() {}.getType();
        sendData.ext = new Gson().fromJson(ext,hashMapType);
        Logger.i(TAG,"sendMessage conversationId is :" + conversationId);
        // The short overload is used only when both optional keys are missing. If either one is
        // present, the full overload runs and the missing one is passed as -1. For example,
        // {"inbox":0,...} with no conversationType calls sendMessage(0, id, -1, ...).
        if (inbox == -1 && conversationtype == -1) {
            mImService.sendMessage(conversationId, sendData, new MsgOpListener() {
                @Override
                public void onResult(MsgOpResult result, IMMessage msg) {
                    String retStatus = new Gson().toJson(result);
                    String retMsg = new Gson().toJson(msg);
                    Logger.i(TAG,"onMessageResult result:" + retStatus + " , message: " + retMsg);
                    // Success needs both resultCode and checkCode to be 0. The payload is a
                    // two-element JSON array of strings, the Gson JSON of the result and of the
                    // message, so a caller has to parse each element a second time.
                    if (result.resultCode == 0 && 0 == result.checkCode) {
                        Logger.i(TAG,"sendMessage success " + retStatus);
                        JSONArray sendResult = new JSONArray();
                        sendResult.put(retStatus);
                        sendResult.put(retMsg);
                        callback.onSuccess(sendResult.toString());
                    } else {
                        Logger.e(TAG,"sendMessage error " + retStatus);
                        callback.onError(retStatus);
                    }
                }
            });
        }
        else {
            // Same result handling as the short-form send above. The only difference is which
            // service overload carries the inbox and conversation type.
            mImService.sendMessage(inbox, conversationId, conversationtype, sendData,  new MsgOpListener() {
                @Override
                public void onResult(MsgOpResult result, IMMessage msg) {
                    String retStatus = new Gson().toJson(result);
                    String retMsg = new Gson().toJson(msg);
                    Logger.i(TAG,"onMessageResult result:" + retStatus + " , message: " + retMsg);
                    if (result.resultCode == 0 && 0 == result.checkCode) {
                        Logger.i(TAG,"sendMessage success " + retStatus);
                        JSONArray sendResult = new JSONArray();
                        sendResult.put(retStatus);
                        sendResult.put(retMsg);
                        callback.onSuccess(sendResult.toString());
                    } else {
                        Logger.e(TAG,"sendMessage error " + retStatus);
                        callback.onError(retStatus);
                    }
                }
            });
        }
    }

    /**
     * The withLightMember argument goes to the service, but whether type-3 memberIds appear in the
     * output depends on the fetchLightMember field. The method returns "" both when the service is
     * missing and when the list is null or empty, because EncodeConversationList gives "" for
     * those.
     */
    @Override
    public String getConversationList(boolean withLightMember){
        Logger.i(TAG,"java begin getConversationList");
        if (null == mImService) {
            Logger.i("IMCLoudAgent", "mImservice haven't been registered");
            return "";
        }

        return EncodeConversationList(mImService.getConversationList(withLightMember));
    }

    /**
     * Uses Gson's reflective field naming, not the EncodeMessage layout that the listeners
     * receive. A null list from the service serializes as "null", and an empty one as "[]".
     */
    @Override
    public String getConversationMessageList(String conversationid){
        Logger.i(TAG,"getConversationMessageList ");
        if (null == mImService) {
            Logger.i(TAG,"mImService is null");
            return "";
        } else {
            List<IMMessage> messages = mImService.getMessageList(conversationid);
            String messageStr = new Gson().toJson(messages);
            return messageStr;
        }

    }

    /**
     * Posts loadOldMessages to the UI thread. The method returns nothing and gives the service no
     * callback, so the call only triggers loading. Unlike most calls, it does not check mImService
     * for null.
     */
    @Override
    public void conversationLoadOlder(String conversationid){
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mImService.loadOldMessages(conversationid);
                                                        }
                                                    }
        );


    }

    /**
     * Counterpart of conversationLoadOlder for newer messages, posted to the UI thread in the same
     * way, with no result returned and no null check on the service.
     */
    @Override
    public void conversationLoadNewer(String conversationid){
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mImService.loadNewMessages(conversationid);
                                                        }
                                                    }
        );

    }

    /**
     * Delegates directly to the service, with no null check on mImService.
     */
    @Override
    public int getConversationCount(){
        return mImService.getConversationCount();
    }

    /**
     * Logs the id and delegates, with no null check on mImService.
     */
    @Override
    public void markRead(String conversationid){
        Logger.i(TAG,"markRead:"+conversationid);
        mImService.markRead(conversationid);
    }

    /**
     * Ignored, without logging, when called before onApplicationCreate has set the service.
     */
    @Override
    public void setConfig(String roleId, String serverId, boolean needShark){
        if (null != mImService) {
            Logger.i(TAG, "setConfig: roleId:" + roleId+" serverId:"+ serverId+ " isNeedShark:"+String.valueOf(needShark));
            mImService.setConfig(roleId, serverId,needShark);
        }
    }

    /**
     * Gson maps the JSON keys onto GMIMConfig fields by name. Unknown keys are dropped, and
     * missing ones keep the class defaults. Nothing happens while the service is null.
     */
    @Override
    public void setConfig(String configJson){
        if (null != mImService) {
            GMIMConfig configObj = new Gson().fromJson(configJson, GMIMConfig.class);
            mImService.setConfig(configObj);
        }
    }

    /**
     * The list argument is a JSON array of member ids, given as numbers or numeric strings:
     * "[1001,\"1002\"]" yields [1001, 1002] because each element's toString is parsed. requestJson
     * needs conversationType and uniqueid, and intInbox defaults to 0. The member list is parsed
     * first, so a bad list fails before requestJson is read. A JSON error is only printed; the
     * callback is not called.
     */
    @Override
    public void createConversation(String requestJson, String list, ConversationListener callback) {
        JSONArray memberIdsJson;
        int  convType, inbox = 0;
        String uniqueId;
        if (null == mImService) {
            return;
        }
        try {
            Logger.i(TAG,"createConversation: " + requestJson + "  idsStr:" + list);
            memberIdsJson = new JSONArray(list);
            int length = memberIdsJson.length();
            List<Long> memberIds = new ArrayList<>();
            for (int i = 0; i != length; i++){
                memberIds.add(Long.valueOf(memberIdsJson.get(i).toString()));
            }
            JSONObject json = new JSONObject(requestJson);
            convType = json.getInt("conversationType");
            uniqueId = json.getString("uniqueid");
            inbox = json.has("intInbox") ? json.getInt("intInbox") : 0;
            // The fifth argument is passed as null. The outcome reaches the callback through
            // ConversationResult, as a failure with the Gson result or a success with the
            // EncodeConversation JSON.
            mImService.createConversation(inbox, convType, memberIds, uniqueId, null, new ConversationResult(callback));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the service is null. Otherwise the result goes through
     * ConversationResult, so success carries the encoded conversation and failure the Gson form of
     * the result.
     */
    @Override
    public void updateConversation(String conversationid, ConversationListener callback) {
        if (null == mImService) {
            return;
        }
        Logger.i(TAG,"updateConversation: " + conversationid);
        ConversationResult result = new ConversationResult(callback);
        mImService.updateConversation(conversationid, result);
    }

    /**
     * Enters the chat room on the UI thread. The new observer forwards every message event to
     * callback as JSON produced by EncodeMessage or EncodeMessageList. Each call creates a new
     * observer for the given id, so repeated calls for one conversation hand the service a fresh
     * observer each time.
     */
    @Override
    public void registerConversationMessageListener(String convid, final MessageListener callback){
        Logger.i(TAG,"registerConversationMessageListener conversationid:"+convid);
        if (null == mImService) {
            return;
        } else {
            String conversationid = convid;
            Logger.i(TAG,"registerConversationMessageListener 2");
            ActivityManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mImService.enterChatRoom(conversationid, new IIMMessageObserver() {

                        // The int argument is not forwarded; only the encoded message reaches
                        // onSendMessage.
                        @Override
                        public void onSendMessage(int i, IMMessage IMMessage) {
                            String msg = EncodeMessage(IMMessage);
                            Logger.i(TAG, "globalMessageListener onSendMessage " + msg);
                            callback.onSendMessage(msg);
                        }

                        // Same shape as onSendMessage. The int argument is dropped and the single
                        // message is encoded with EncodeMessage.
                        @Override
                        public void onAddMessage(int i, IMMessage IMMessage) {
                            String msg = EncodeMessage(IMMessage);
                            Logger.i(TAG, "globalMessageListener onAddMessage " + msg);
                            callback.onAddMessage(msg);
                        }

                        // EncodeMessageList gives "" for a null or empty list, so the callback may
                        // receive "" and not "[]".
                        @Override
                        public void onGetMessage(List<IMMessage> list) {
                            String msgs = EncodeMessageList(list);
                            Logger.i(TAG,"globalMessageListener onGetMessage " + msgs);
                            callback.onGetMessage(msgs);
                        }

                        // The deleted message is forwarded in the same EncodeMessage layout as the
                        // other events.
                        @Override
                        public void onDelMessage(IMMessage IMMessage) {
                            String msg = EncodeMessage(IMMessage);
                            Logger.i(TAG,"globalMessageListener onDelMessage " + msg);
                            callback.onDelMessage(msg);
                        }

                        // The int result code is not forwarded; the caller only sees the encoded
                        // list, which is "" when there is none.
                        @Override
                        public void onQueryMessage(List<IMMessage> list, int result) {
                            String msgs = EncodeMessageList(list);
                            Logger.i(TAG,"globalMessageListener onQueryMessage " + msgs);
                            callback.onQueryMessage(msgs);
                        }

                        // A null or empty page sends "" explicitly, which matches what
                        // EncodeMessageList would return for it. Only a non-empty page is logged.
                        @Override
                        public void onLoadMore(List<IMMessage> list) {
                            if (null != list && !list.isEmpty()) {
                                String msgs = EncodeMessageList(list);
                                Logger.i(TAG,"globalMessageListener onLoadMore " + msgs);
                                callback.onLoadMoreMessage(msgs);
                            } else {
                                callback.onLoadMoreMessage("");
                            }

                        }

                        // Forwards the updated messages as one JSON array string, or "" when there
                        // are none.
                        @Override
                        public void onUpdateMessage(List<IMMessage> list) {
                            String msgs = EncodeMessageList(list);
                            Logger.i(TAG,"globalMessageListener onUpdateMessage " + msgs);
                            callback.onUpdateMessage(msgs);
                        }

                        // Forwards the recalled message through EncodeMessage, whose output
                        // carries the recalled, recalledContent and recaller fields.
                        @Override
                        public void onRecallMessage(IMMessage IMMessage) {
                            String msg = EncodeMessage(IMMessage);
                            Logger.i(TAG,"globalMessageListener onRecallMessage " + msg);
                            callback.onRecallMessage(msg);
                        }

                        // Only a successful clear reaches the callback, and it carries no payload.
                        // A failed clear is neither logged nor reported.
                        @Override
                        public void onClearMessage(String conversationid, boolean isSuccess) {
                            if (isSuccess) {
                                Logger.i(TAG,"globalMessageListener onClearMessage " + conversationid);
                                callback.onClearMessage();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Any exception from the service is logged and swallowed.
     * unregisterConversationMessageListener makes the same service call without a try block.
     */
    @Override
    public void exitChatRoom(String conversationId){
        if (null != mImService) {
            try {
                mImService.exitChatRoom(conversationId);
            }
            catch (Exception e) {
                Logger.e(TAG,"ExitChatRoom Error: "+e.getLocalizedMessage());
            }
        }
    }

    // encode message list to json
    private String EncodeMessageList(List<IMMessage> messages) {
        // Returns "" for a null or empty list, not "[]". Each element comes from EncodeMessage and
        // is spliced into the array verbatim by jsonValue, so every element is a nested object and
        // not a quoted string.
        String result = "";
        if (messages != null && !messages.isEmpty()) {
            try {
                StringWriter stringWriter = new StringWriter();
                JsonWriter jsonWriter = new JsonWriter(stringWriter);
                jsonWriter.beginArray();
                for (IMMessage message : messages) {
                    jsonWriter.jsonValue(EncodeMessage(message));
                }
                jsonWriter.endArray();
                // Read before close. After endArray the StringWriter already holds the complete
                // text.
                result = stringWriter.toString();
                jsonWriter.close();
                stringWriter.close();
            }
            catch (Exception e) {
                // Any exception is logged and leaves the result as "".
                Logger.i(TAG,"encode member list wrong: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Writes only the non-null fields, so a user info object whose three getters all return null
     * encodes as {}. The result is nested into EncodeMessage through jsonValue.
     */
    private String EncodeBasicUserInfo(IMBasicUserInfo basicUserInfo) {
        String result = "";
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            if (basicUserInfo.getNick_name() != null) {
                jsonWriter.name("nick_name").value(basicUserInfo.getNick_name());
            }
            if (basicUserInfo.getPortrait() != null) {
                jsonWriter.name("portrait").value(basicUserInfo.getPortrait());
            }
            if (basicUserInfo.getBasic_ext_info() != null) {
                jsonWriter.name("basic_ext_info").value(basicUserInfo.getBasic_ext_info());
            }
            jsonWriter.endObject();
            result = stringWriter.toString();
            jsonWriter.close();
            stringWriter.close();
        } catch (Exception e) {
            Logger.i("IMCloudAgent", "encode basicUserInfo wrong: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return result;
    }

    // encode single message to json
    private String EncodeMessage(IMMessage message) {
        // Fixed key order. Nullable object fields are skipped when null, and primitive fields are
        // written unconditionally. A failure part-way through returns "", not a partial object.
        String result = "";
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            if (message.uuid != null) {
                jsonWriter.name("uuid").value(message.uuid);
            }
            jsonWriter.name("msgId").value(message.msgId);
            jsonWriter.name("msgType").value(message.msgType);
            if (message.conversationId != null) {
                jsonWriter.name("conversationId").value(message.conversationId);
            }
            jsonWriter.name("conversationShortId").value(message.conversationShortId);
            jsonWriter.name("sender").value(message.sender);
            jsonWriter.name("createdAt").value(message.createdAt);
            if (message.content != null) {
                jsonWriter.name("content").value(message.content);
            }
            jsonWriter.name("index").value(message.index);
            jsonWriter.name("orderIndex").value(message.orderIndex);
            jsonWriter.name("version").value(message.version);
            jsonWriter.name("deleted").value(message.deleted);
            jsonWriter.name("svrEnabled").value(message.svrEnabled);
            jsonWriter.name("msgStatus").value(message.msgStatus);
            jsonWriter.name("read").value(message.read);
            jsonWriter.name("rowid").value(message.rowid);
            // ext and localExt are written as nested objects only when non-empty, so a missing map
            // and an empty one both produce no key. For example, ext {a="1"} becomes
            // "ext":{"a":"1"}.
            if (message.ext != null && !message.ext.isEmpty()) {
                jsonWriter.name("ext");
                jsonWriter.beginObject();
                for (HashMap.Entry<String, String> entry: message.ext.entrySet()) {
                    jsonWriter.name(entry.getKey()).value(entry.getValue());
                }
                jsonWriter.endObject();
            }
            if (message.localExt != null && !message.localExt.isEmpty()) {
                jsonWriter.name("localExt");
                jsonWriter.beginObject();
                for (HashMap.Entry<String, String> entry: message.localExt.entrySet()) {
                    jsonWriter.name(entry.getKey()).value(entry.getValue());
                }
                jsonWriter.endObject();
            }
            if (message.receiverRoleId != null) {
                jsonWriter.name("receiverRoleId").value(message.receiverRoleId);
            }
            if (message.receiverSDKOpenId != null) {
                jsonWriter.name("receiverSDKOpenId").value(message.receiverSDKOpenId);
            }
            jsonWriter.name("recalled").value(message.recalled);
            if (message.recalledContent != null) {
                jsonWriter.name("recalledContent").value(message.recalledContent);
            }
            jsonWriter.name("recallerRole").value(message.recallerRole);
            jsonWriter.name("recallerUserID").value(message.recallerUserID);
            // Nested as an object through jsonValue, using the separately built
            // EncodeBasicUserInfo string.
            if (null != message.mIMBasicUserInfo) {
                String BasicUserInfoStr = EncodeBasicUserInfo(message.mIMBasicUserInfo);
                jsonWriter.name("mIMBasicUserInfo").jsonValue(BasicUserInfoStr);
            }
            jsonWriter.endObject();
            result = stringWriter.toString();
            jsonWriter.close();
            stringWriter.close();
        }
        catch (Exception e) {
            Logger.i(TAG,"encode member list wrong: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return result;
    }

    // encode IMConversation to json
    private String EncodeConversation(IMConversation conversation) {
        // A null conversation yields "". Nested objects come from EncodeMessage, EncodeMember,
        // EncodeIMConversationCoreInfo and EncodeIMConversationSettingInfo, and each is spliced in
        // raw through jsonValue.
        String result = "";
        if (conversation != null) {
            try {
                StringWriter stringWriter = new StringWriter();
                JsonWriter jsonWriter = new JsonWriter(stringWriter);
                jsonWriter.beginObject();
                if (conversation.conversationId != null) {
                    jsonWriter.name("conversationId").value(conversation.conversationId);
                }
                // These numeric and boolean fields are written even when zero or false, so a
                // reader can rely on their keys being present.
                jsonWriter.name("conversationShortId").value(conversation.conversationShortId);
                jsonWriter.name("conversationType").value(conversation.conversationType);
                jsonWriter.name("isMember").value(conversation.isMember);
                jsonWriter.name("memberCount").value(conversation.memberCount);
                jsonWriter.name("unreadCount").value(conversation.unreadCount);
                jsonWriter.name("updatedTime").value(conversation.updatedTime);
                jsonWriter.name("lastMessageIndex").value(conversation.lastMessageIndex);
                jsonWriter.name("lastMessageOrderIndex").value(conversation.lastMessageOrderIndex);
                jsonWriter.name("inboxType").value(conversation.inboxType);
                jsonWriter.name("hasMore").value(conversation.hasMore);
                jsonWriter.name("dissolved").value(conversation.dissolved);
                jsonWriter.name("draftTime").value(conversation.draftTime);
                if (conversation.draftContent != null) {
                    jsonWriter.name("draftContent").value(conversation.draftContent);
                }
                // member ids of type 3 conversations are only written when light members are fetched
                if ((conversation.conversationType != 3 || fetchLightMember) && conversation.memberIds != null && !conversation.memberIds.isEmpty()) {
                    jsonWriter.name("memberIds");
                    jsonWriter.beginArray();
                    for (long id: conversation.memberIds) {
                        jsonWriter.value(id);
                    }
                    jsonWriter.endArray();
                }
                // lastMessage uses the same layout as messages sent to message listeners.
                if (conversation.lastMessage != null) {
                    String lastMsgStr = EncodeMessage(conversation.lastMessage);
                    jsonWriter.name("lastMessage").jsonValue(lastMsgStr);
                }
                if (conversation.member != null) {
                    String memberStr = EncodeMember(conversation.member);
                    jsonWriter.name("member").jsonValue(memberStr);
                }
                if (conversation.coreInfo != null) {
                    String coreInfo = EncodeIMConversationCoreInfo(conversation.coreInfo);
                    jsonWriter.name("coreInfo").jsonValue(coreInfo);
                }
                if (conversation.settingInfo != null) {
                    String settingInfo = EncodeIMConversationSettingInfo(conversation.settingInfo);
                    jsonWriter.name("settingInfo").jsonValue(settingInfo);
                }
                jsonWriter.endObject();
                result = stringWriter.toString();
                jsonWriter.close();
                stringWriter.close();
            }
            catch (Exception e) {
                Logger.i(TAG,"encode member list wrong: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        return result;
    }

    // encode IMConversationSettingInfo to json
    private String EncodeIMConversationSettingInfo(IMConversationSettingInfo settingInfo) {
        // Emits an object with the single key "mute". The caller only invokes it for a non-null
        // settingInfo.
        String result = "";
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            jsonWriter.name("mute").value(settingInfo.mute);
            jsonWriter.endObject();
            result = stringWriter.toString();
            jsonWriter.close();
            stringWriter.close();
        }
        catch (Exception e) {
            Logger.i(TAG,"encode member list wrong: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * owner is written unconditionally. The nullable string fields are omitted when null, for
     * example {"owner":42} when everything else is null.
     */
    private String EncodeIMConversationCoreInfo(IMConversationCoreInfo coreInfo) {
        String result = "";
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            if (coreInfo.conversationId != null) {
                jsonWriter.name("conversationId").value(coreInfo.conversationId);
            }
            if (coreInfo.name != null) {
                jsonWriter.name("name").value(coreInfo.name);
            }
            jsonWriter.name("owner").value(coreInfo.owner);
            if (coreInfo.desc != null) {
                jsonWriter.name("desc").value(coreInfo.desc);
            }
            if (coreInfo.icon != null) {
                jsonWriter.name("icon").value(coreInfo.icon);
            }
            if (coreInfo.notice != null) {
                jsonWriter.name("notice").value(coreInfo.notice);
            }
            jsonWriter.endObject();
            result = stringWriter.toString();
            jsonWriter.close();
            stringWriter.close();
        }
        catch (Exception e) {
            Logger.i(TAG,"encode member list wrong: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return result;
    }

    // encode conversation list to json
    private String EncodeConversationList(List<IMConversation> conversations) {
        // Returns "" for a null or empty list. Otherwise each conversation is encoded separately
        // and spliced in as a nested object, with the current fetchLightMember value applied to
        // each one.
        String result = "";
        if (conversations != null && !conversations.isEmpty()) {
            try {
                StringWriter stringWriter = new StringWriter();
                JsonWriter jsonWriter = new JsonWriter(stringWriter);
                jsonWriter.beginArray();
                for (IMConversation conversation : conversations) {
                    String conStr = EncodeConversation(conversation);
                    jsonWriter.jsonValue(conStr);
                }
                jsonWriter.endArray();
                result = stringWriter.toString();
                jsonWriter.close();
                stringWriter.close();
            }
            catch (Exception e) {
                Logger.i(TAG,"encode member list wrong: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        return result;
    }

    // encode member to json
    private String EncodeMember(IMMember member) {
        // uid, sortOrder, role and conversationType are written unconditionally, and the three
        // nullable strings only when set. This is the element format of every member list sent to
        // listeners.
        String result = "";
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            if (member.alias != null) {
                jsonWriter.name("alias").value(member.alias);
            }
            if (member.conversationId != null) {
                jsonWriter.name("conversationId").value(member.conversationId);
            }
            if (member.secUid != null) {
                jsonWriter.name("secUid").value(member.secUid);
            }
            jsonWriter.name("uid").value(member.uid);
            jsonWriter.name("sortOrder").value(member.sortOrder);
            jsonWriter.name("role").value(member.role);
            jsonWriter.name("conversationType").value(member.conversationType);
            jsonWriter.endObject();
            result = stringWriter.toString();
            jsonWriter.close();
            stringWriter.close();
        }
        catch (Exception e) {
            Logger.i(TAG,"encode member list wrong: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return result;
    }

    // encode member list to json
    private String EncodeMemberList(List<IMMember> members) {
        // Returns "" for a null or empty list, so member callbacks receive "" and not "[]" when
        // nothing changed.
        String result = "";
        if (members != null && !members.isEmpty()) {
            try {
                StringWriter stringWriter = new StringWriter();
                JsonWriter jsonWriter = new JsonWriter(stringWriter);
                jsonWriter.beginArray();
                for (IMMember member : members) {
                    jsonWriter.jsonValue(EncodeMember(member));
                }
                jsonWriter.endArray();
                result = stringWriter.toString();
                jsonWriter.close();
                stringWriter.close();
            }
            catch (Exception e) {
                Logger.i(TAG,"encode member list wrong: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The first call builds and registers the observer. Later calls only swap
     * conversationListListener. For example, after setting listener A and then listener B, one
     * observer exists and events go to B. Unlike most calls, it does not check mImService for
     * null.
     */
    @Override
    public void setConversationListListener(ConversationListListener listener) {
        Logger.i(TAG, "setConversationListListener ");
        conversationListListener = listener;
        if (conversationObserverRegistered) {
            return;
        }
        IIMConversationObserver im_conversationListListener = new IIMConversationObserver() {
            // The map's values are copied into a list in the map's iteration order, so the array
            // order follows that order and not any sort.
            @Override
            public void onQueryIMConversation(Map<String, IMConversation> convMap) {
                Logger.i(TAG,"onQueryIMConversation size:" + Integer.toString(convMap.size()));
                List<IMConversation> convs = new ArrayList<IMConversation>();
                for (IMConversation c : convMap.values()) {
                    convs.add(c);
                }
                String retStatus = EncodeConversationList(convs);
                Logger.i(TAG,"onQueryIMConversation:" + retStatus);
                if (conversationListListener != null) conversationListListener.onQueryConversation(retStatus);
            }
            // The Gson dump is only for the log. The listener receives the EncodeConversation
            // layout.
            @Override
            public void onCreateIMConversation(IMConversation conv) {
                String dbg = new Gson().toJson(conv);
                Logger.i(TAG,"onCreateConversation" + dbg);
                if (conversationListListener != null) conversationListListener.onCreateConversation(EncodeConversation(conv).toString());
            }
            // Same pattern as onCreateIMConversation: a Gson dump is logged and the
            // EncodeConversation layout is sent.
            @Override
            public void onDeleteIMConversation(IMConversation conv) {
                String dbg = new Gson().toJson(conv);
                Logger.i(TAG,"onDeleteConversation" + dbg);
                if (conversationListListener != null) conversationListListener.onDeleteConversation(EncodeConversation(conv).toString());
            }
            // Updates reach the listener in the same encoded conversation layout as creation.
            @Override
            public void onUpdateIMConversation(IMConversation conv) {
                String dbg = new Gson().toJson(conv);
                Logger.i(TAG,"onUpdateConversation" + dbg);
                if (conversationListListener != null) conversationListListener.onUpdateConversation(EncodeConversation(conv).toString());
            }
            // Dissolution is forwarded like the other conversation events, with a null listener
            // skipped.
            @Override
            public void onDissolveIMConversation(IMConversation conv) {
                String dbg = new Gson().toJson(conv);
                Logger.i(TAG,"onDissolveConversation" + dbg);
                if (conversationListListener != null) conversationListListener.onDissolveConversation(EncodeConversation(conv).toString());
            }
            // Leaving a conversation is forwarded in the same encoded layout.
            @Override
            public void onLeaveIMConversation(IMConversation conv) {
                String dbg = new Gson().toJson(conv);
                Logger.i(TAG,"onLeaveConversation" + dbg);
                if (conversationListListener != null) conversationListListener.onLeaveConversation(EncodeConversation(conv).toString());
            }
            // Mirrors the memberIds rule in EncodeConversation. When fetchLightMember is false and
            // the conversation's type is 3, the listener gets "" in place of the list. With the
            // flag true, or any other type, it gets the encoded members. The type comes from a
            // fresh service lookup by id.
            @Override
            public void onLoadMember(String conversationId, List<IMMember> members) {
                Logger.i(TAG,"onLoadMember");
                if (conversationListListener != null) {
                    if (!fetchLightMember && mImService.getConversation(conversationId).conversationType == 3)
                        conversationListListener.onLoadMember(conversationId, "");
                    else
                        conversationListListener.onLoadMember(conversationId, EncodeMemberList(members));
                }
            }
            // Unlike onLoadMember, the member-change events apply no type-3 filter. They send
            // EncodeMemberList output, "" when empty.
            @Override
            public void onUpdateMembers(List<IMMember> members) {
                Logger.i(TAG,"onUpdateMembers");
                if (conversationListListener != null) conversationListListener.onUpdateMembers(EncodeMemberList(members));
            }
            // Added members are encoded with EncodeMemberList, with no fetchLightMember check.
            @Override
            public void onAddMembers(List<IMMember> members) {
                Logger.i(TAG,"onAddMembers");
                if (conversationListListener != null) conversationListListener.onAddMembers(EncodeMemberList(members));
            }
            // Removed members use the same encoding and the same absence of filtering as added
            // ones.
            @Override
            public void onRemoveMembers(List<IMMember> members) {
                Logger.i(TAG,"onRemoveMembers");
                if (conversationListListener != null) conversationListListener.onRemoveMembers(EncodeMemberList(members));
            }
        };
        // The flag is set only after registration returns, so an exception from
        // registerConversationObserver leaves it false and a later call tries again.
        mImService.registerConversationObserver(im_conversationListListener);
        conversationObserverRegistered = true;
    }

    /**
     * Affects only encodings made after the call. JSON already handed to listeners is unchanged.
     */
    @Override
    public void setFetchLightMember(boolean light) {
        fetchLightMember = light;
    }

    /**
     * Calls the same service method as exitChatRoom, but without the try block.
     */
    @Override
    public void unregisterConversationMessageListener(String convid){
        Logger.i(TAG,"unregisterConversationMessageListener:"+convid);
        if (null != mImService) {
            mImService.exitChatRoom(convid);
        }
    }

    /**
     * Switches service-side logging on. Nothing happens, not even logging, while the service is
     * null.
     */
    @Override
    public void openDebug(){
        if (null != mImService) {
            Logger.i(TAG,"open debug log");
            mImService.setLogOpen(true);
        }
    }


    /**
     * Switches service-side logging off, again only once the service exists.
     */
    @Override
    public void closeDebug(){
        if (null != mImService) {
            Logger.i(TAG,"close debug log");
            mImService.setLogOpen(false);
        }
    }


    /**
     * Assigning through this writes the static field, so the listener set here serves every
     * instance and the onTokenInvalid callback.
     */
    @Override
    public void setTokenExpiredListener(TokenExpiredListener tokenExpiredListener){
        Logger.i(TAG, "setTokenExpiredListener");
        this.tokenExpiredListener = tokenExpiredListener;
    }
    /**
     * Passes the stored Application and the new token to the service. The static token field keeps
     * the value from login, and there is no null check on mImService.
     */
    @Override
    public void setNewToken(String newToken){
        Logger.i("IMCLoudAgent","setNewToken");
        this.mImService.refreshToken(thisAppIns,newToken);
    }

    /**
     * Returns "" when the service is missing or returns no conversation. Otherwise it returns
     * Gson's reflective JSON, whose layout differs from the EncodeConversation output used by
     * getConversation.
     */
    @Override
    public String getConversationInfo(String conversationId){
        if (null != mImService) {
            IMConversation conv = mImService.getConversation(conversationId);
            if (conv == null) {
                return "";
            }
            Logger.i("IMCLoudAgent","unreadCount: "+ conv.unreadCount);
            String convJson = new Gson().toJson(conv);
            Logger.i("IMCLoudAgent","getConversationInfo: "+convJson);
            return convJson;
        }
        return "";
    }

    /**
     * Expects inbox, conversationShortId as a numeric string (for example "123", which becomes
     * 123L), content, and ext as a JSON map text like the one in sendTextMessage. Parse errors and
     * a missing service return without calling the callback.
     */
    @Override
    public void sendTextMessageToBroad(String data, CommonListener callback){
        if (null == mImService) {
            return;
        }
        Logger.i(TAG,"sendTextMessageToBroad:" + data);
        String conversationShortId, content, ext;
        int inbox;
        try {
            JSONObject json = new JSONObject(data);
            inbox = json.getInt("inbox");
            conversationShortId = json.getString("conversationShortId");
            content = json.getString("content");
            ext = json.getString("ext");
        }
        catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        MsgSendData sendData = MsgSendData.constructSendTextMsgData(content, null);
        Type hashMapType = new TypeToken<HashMap<String, String>>() {}.getType();
        sendData.ext = new Gson().fromJson(ext,hashMapType);
        Logger.i(TAG,"sendMessage conversationId is :" + Long.valueOf(conversationShortId));

        // Same success rule and payload as sendTextMessage: both codes must be 0, and the payload
        // is a two-element array holding the Gson strings of the result and the message.
        mImService.broadcastSendMessage(inbox, Long.valueOf(conversationShortId), sendData, (result, msg) -> {
            String retStatus = new Gson().toJson(result);
            String retMsg = new Gson().toJson(msg);
            Logger.i(TAG,"onMessageResult result:" + retStatus + " , message: " + retMsg);
            if (0 == result.checkCode && result.resultCode == 0) {
                Logger.i(TAG,"sendBroadCastMessage success " + retStatus);
                JSONArray sendResult = new JSONArray();
                sendResult.put(retStatus);
                sendResult.put(retMsg);
                callback.onSuccess(sendResult.toString());
            } else {
                Logger.e(TAG,"sendBroadCastMessage error" + retStatus);
                callback.onError(retStatus);
            }
        });
    }

    /**
     * Pages broadcast messages from a cursor. inbox and limit are ints, while conversationShortId
     * and cursor are numeric strings, as in
     * {"inbox":1,"conversationShortId":"123","cursor":"0","limit":20}. Success passes true with
     * the Gson page data, and failure passes false with the Gson error.
     */
    @Override
    public void getMessageFromBroad(String data, IMOperationListener callback){
        if (null == mImService) {
            return;
        }
        Logger.i(TAG,"getMessageFromBroad" + data);
        int inbox, limit;
        String conversationShortId, cursor;
        try {
            JSONObject json = new JSONObject(data);
            inbox = json.getInt("inbox");
            conversationShortId = json.getString("conversationShortId");
            cursor = json.getString("cursor");
            limit = json.getInt("limit");
        }
        catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        mImService.broadcastRecvNewMessage(inbox, Long.valueOf(conversationShortId), Long.valueOf(cursor), limit, new IMRequestListener<IMMsgPageData>() {
            @Override
            public void onSuccess(IMMsgPageData data) {
                String retStatus = new Gson().toJson(data);
                Logger.i(TAG,"getBroadCastMessage success " + retStatus);
                callback.onSuccess(true, retStatus);
            }

            @Override
            public void onFailure(IMErrorInfo i) {
                String retStatus = new Gson().toJson(i);
                Logger.i(TAG,"getBroadCastMessage failed" + retStatus);
                callback.onFailed(false, retStatus);
            }
        });

    }

    /**
     * Must run before the other calls. It stores the Application, fetches the service component
     * and installs the behavior that turns service login and token events into calls on the static
     * listeners.
     */
    @Override
    public void onApplicationCreate(Application application) {
        Logger.i(TAG,"RocketI18NIMAgent onCreate");
        thisAppIns = application;
        mImService = Rocket.getInstance().getComponent(IIMService.class);
        mImService.setIMBehavior(new IMBehavior() {
            @Override
            public void onTokenInvalid() {
                if (tokenExpiredListener!=null){
                    tokenExpiredListener.tokenExpired();
                }
                Logger.i(TAG,"RocketI18NIMAgent onTokenInvalid");
            }

            // Resolves the login started by login(). Failure reports the service's long value in
            // the message, so i = 5 gives "unknown :5". This callback does not check loginListener
            // for null.
            @Override
            public void onLogin(boolean success, long i) {
                if (success){
                    Logger.i(TAG,"RocketI18NIMAgent onLogin success:" + String.valueOf(i));
                    loginListener.onLoginSuccess();
                } else{
                    Logger.i(TAG,"RocketI18NIMAgent onLogin fail:" + String.valueOf(i));
                    loginListener.onLoginFail("unknown :" + String.valueOf(i));
                }
            }
        });
    }

    /**
     * Shared adapter for conversation operations. It turns a service ConversationOpResult into the
     * string onSuccess and onFailed calls of a ConversationListener. The log text says
     * createConversation whichever operation used it.
     */
    private class ConversationResult implements ConversationOpListener {
        private ConversationListener listener;

        public ConversationResult(ConversationListener lis) {
            listener = lis;
        }
        /**
         * A null result or a non-zero status counts as failure and sends the Gson form of the
         * result, which is "null" for a null result. Status 0 sends EncodeConversation of conv,
         * which is "" if conv is null.
         */
        @Override
        public void onResult(ConversationOpResult result, IMConversation conv){
            if (null == result || result.status != 0){
                String retStatus = new Gson().toJson(result);
                Logger.i(TAG,"createConversation onFailure: "+ retStatus);
                listener.onFailed(retStatus);
            }else{
                String convJson = EncodeConversation(conv).toString();
                Logger.i(TAG,"createConversation onSuccess: "+ convJson);
                listener.onSuccess(convJson);
            }
        }
    }

    /**
     * Does nothing while the service is null. The outcome reaches callback through
     * ConversationResult.
     */
    @Override
    public void setMemberRole(String conversationId, long userId, int role, ConversationListener callback) {
        Logger.i(TAG, "setMemberRole: " + conversationId + " " + String.valueOf(userId) + " " + String.valueOf(role));
        if (mImService != null) mImService.setMemberRole(conversationId, userId, role, new ConversationResult(callback));
    }

    /**
     * Passes an empty ext map with the new name. The result arrives through ConversationResult.
     */
    @Override
    public void setConversationName(String conversationId, String name, ConversationListener callback) {
        Logger.i(TAG, "setConversationName: " + conversationId + " " + name);
        if (mImService != null) {
            HashMap<String, String> ext = new HashMap<>();
            mImService.setConversationName(conversationId, name, ext, new ConversationResult(callback));
        }
    }

    /**
     * Ignored while the service is null. Otherwise ConversationResult reports the outcome.
     */
    @Override
    public void leaveConversation(String conversationId, ConversationListener callback) {
        Logger.i(TAG, "leaveConversation: " + conversationId);
        if (mImService != null) mImService.leaveConversation(conversationId, new ConversationResult(callback));
    }

    /**
     * idsJson is an array of ids such as "[1001,\"1002\"]". Success sends EncodeMemberList of the
     * returned members, "" when empty. Failure sends IMErrorInfo.toString(), not Gson JSON. A null
     * callback is tolerated throughout.
     */
    @Override
    public void addMembers(String conversationId, String idsJson, RequestListener callback) {
        Logger.i(TAG, "addMembers: " + conversationId + "ids: " + idsJson);
        if (null == mImService) {
            return;
        }

        List<Long> userList = new ArrayList<>();
        try {
            // A malformed idsJson is reported through onFailed and no request goes out.
            JSONArray jsonArray = new JSONArray(idsJson);
            int length = jsonArray.length();
            for (int i = 0; i != length; i++){
                userList.add(Long.valueOf(jsonArray.get(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(e.toString());
            }
            return;
        }

        // The third argument is passed as null. Both outcomes check callback for null before using
        // it.
        mImService.addMembers(conversationId, userList, null, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> imMembers) {
                if (callback != null) {
                    String memberJson = EncodeMemberList(imMembers);
                    callback.onSuccess(memberJson);
                }
            }

            @Override
            public void onFailure(IMErrorInfo e) {
                if (callback != null) {
                    callback.onFailed(e.toString());
                }
            }
        });
    }

    /**
     * Same input and callback shapes as addMembers. Success sends the encoded remaining or
     * returned members, and failure sends the error's toString text.
     */
    @Override
    public void removeMembers(String conversationId, String idJson, RequestListener callback) {
        Logger.i(TAG, "removeMembers conversationId: " + conversationId + "ids: " + idJson);
        if (null == mImService) {
            return;
        }

        List<Long> ids = new ArrayList<>();
        try {
            // Same parsing as addMembers: ids can be numbers or numeric strings, and a parse error
            // is reported through onFailed without sending a request.
            JSONArray jsonArray = new JSONArray(idJson);
            int length = jsonArray.length();
            for (int i = 0; i != length; i++){
                ids.add(Long.valueOf(jsonArray.get(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(e.toString());
            }
            return;
        }

        mImService.removeMembers(conversationId, ids, null, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> imMembers) {
                if (callback != null) {
                    String memberJson = EncodeMemberList(imMembers);
                    callback.onSuccess(memberJson);
                }
            }

            @Override
            public void onFailure(IMErrorInfo e) {
                if (callback != null) {
                    callback.onFailed(e.toString());
                }
            }
        });
    }

    /**
     * idJson lists user ids in the same form as addMembers. blockStatus is passed through
     * unchanged. Success sends the Gson array of the returned ids, such as "[1001,1002]". Failure
     * sends the Gson form of the error, unlike addMembers.
     */
    @Override
    public void modifyUsersBlockList(int inbox, String idJson, boolean blockStatus, RequestListener callback) {
        Logger.i(TAG, "modifyUsersBlockList inbox: " + String.valueOf(inbox) + "users: " + idJson + "toBlockList: " + String.valueOf(blockStatus));
        if (null == mImService) {
            return;
        }

        List<Long> ids = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(idJson);
            int length = jsonArray.length();
            for (int i = 0; i != length; i++){
                ids.add(Long.valueOf(jsonArray.get(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(e.toString());
            }
            return;
        }

        mImService.modifyUsersBlockList(inbox, ids, blockStatus, new IMRequestListener<List<Long>>() {
            @Override
            public void onSuccess(List<Long> longs) {
                String retstr = new Gson().toJson(longs);
                Logger.i(TAG, "modify success " + retstr);
                if (callback != null) {
                    callback.onSuccess(retstr);
                }
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                String retstr = new Gson().toJson(imErrorInfo);
                Logger.i(TAG, "modify failed " + retstr);
                if (callback != null) {
                    callback.onFailed(retstr);
                }
            }
        });
    }

    /**
     * Every key is required: inbox, userList as an array, toBlockList, byConversationId,
     * conversationId, shortId as a numeric string, and conversationType. A JSON error is only
     * logged, and the callback is not called. There is no null check on mImService.
     */
    @Override
    public void modifyUsersBlockListByConversation(String jsonInfo, RequestListener callback) {
        Logger.i(TAG, "modifyUsersBlockListByConversation" + jsonInfo);

        try {
            JSONObject json = new JSONObject(jsonInfo);
            int inbox = json.getInt("inbox");
            JSONArray idJson = json.getJSONArray("userList");
            boolean blockStatus = json.getBoolean("toBlockList");
            boolean isByConversation = json.getBoolean("byConversationId");
            String convId = json.getString("conversationId");
            long shortId = Long.parseLong(json.getString("shortId"));
            int convType = json.getInt("conversationType");
            List<Long> ids = new ArrayList<>();
            int length = idJson.length();
            for (int i = 0; i < length; i++){
                ids.add(Long.valueOf(idJson.get(i).toString()));
            }
            mImService.modifyUsersBlockList(inbox, ids, blockStatus, isByConversation, convId, shortId, convType, new IMRequestListener<List<Long>>() {
                @Override
                public void onSuccess(List<Long> longs) {
                    String retstr = new Gson().toJson(longs);
                    Logger.i(TAG, "modify success " + retstr);
                    if (callback != null) {
                        callback.onSuccess(retstr);
                    }
                }

                @Override
                public void onFailure(IMErrorInfo imErrorInfo) {
                    String retstr = new Gson().toJson(imErrorInfo);
                    Logger.i(TAG, "modify failed " + retstr);
                    if (callback != null) {
                        callback.onFailed(retstr);
                    }
                }
            });
        } catch (JSONException e) {
            Logger.e(TAG, "modifyUsersBlockListByConversation, json error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Needs inbox, userID and shortId as numeric strings, plus byConversationId, conversationId
     * and conversationType. A true result calls onSuccess("1"). A false result calls
     * onFailed("-1"), so a not-blocked answer arrives through the failure path. A request error
     * calls onFailed with the Gson error.
     */
    @Override
    public void fetchUserBlockStatusInInboxByConversation(String jsonInfo, RequestListener callback) {
        Logger.i(TAG, "fetchUserBlockStatusInInboxByConversation: " + jsonInfo);

        try {
            JSONObject json = new JSONObject(jsonInfo);
            int inbox = json.getInt("inbox");
            long userID = Long.parseLong(json.getString("userID"));
            boolean isByConversation = json.getBoolean("byConversationId");
            String convId = json.getString("conversationId");
            long shortId = Long.parseLong(json.getString("shortId"));
            int convType = json.getInt("conversationType");
            mImService.fetchUserBlockStatusInInbox(inbox, userID, isByConversation, convId, shortId, convType, new IMRequestListener<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    Logger.i(TAG, "fetchUserBlockStatusInInboxByConversation success ");
                    if (callback != null) {
                        if (result) {
                            callback.onSuccess("1");
                        } else {
                            callback.onFailed("-1");
                        }
                    }
                }

                @Override
                public void onFailure(IMErrorInfo imErrorInfo) {
                    String retstr = new Gson().toJson(imErrorInfo);
                    Logger.i(TAG, "modify failed " + retstr);
                    if (callback != null) {
                        callback.onFailed(retstr);
                    }
                }
            });
        } catch (JSONException e) {
            Logger.e(TAG, "fetchUserBlockStatusInInboxByConversation, json error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Paged lookup: cursor is a numeric string and limit an int, with the same conversation keys
     * as the other ByConversation calls. Success sends the Gson form of IMBlockListInfo, and a
     * JSON error is only logged.
     */
    @Override
    public void fetchBlockListUsersInInboxByConversation(String jsonInfo, RequestListener callback) {
        Logger.i(TAG, "fetchBlockListUsersInInboxByConversation: " + jsonInfo);

        try {
            JSONObject json = new JSONObject(jsonInfo);
            int inbox = json.getInt("inbox");
            long cursor = Long.parseLong(json.getString("cursor"));
            int limit = json.getInt("limit");
            boolean isByConversation = json.getBoolean("byConversationId");
            String convId = json.getString("conversationId");
            long shortId = Long.parseLong(json.getString("shortId"));
            int convType = json.getInt("conversationType");
            mImService.fetchBlockListUsersInInbox(inbox, cursor, limit, isByConversation, convId, shortId, convType, new IMRequestListener<IMBlockListInfo>() {
                @Override
                public void onSuccess(IMBlockListInfo imBlockListInfo) {
                    String retstr = new Gson().toJson(imBlockListInfo);
                    Logger.i(TAG, "fetchBlockListUsersInInboxByConversation success: " + retstr);
                    if (callback != null) {
                        callback.onSuccess(retstr);
                    }
                }

                @Override
                public void onFailure(IMErrorInfo imErrorInfo) {
                    String retstr = new Gson().toJson(imErrorInfo);
                    Logger.i(TAG, "modify failed " + retstr);
                    if (callback != null) {
                        callback.onFailed(retstr);
                    }
                }
            });
        } catch (JSONException e) {
            Logger.e(TAG, "fetchUserBlockStatusInInboxByConversation, json error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Returns null when the service is missing. It returns "" when the service gives back no
     * conversation, since EncodeConversation maps null to "". Otherwise it returns the encoded
     * conversation with the fetchLightMember rule applied.
     */
    @Override
    public String getConversation(String conversationId) {
        Logger.i(TAG, "getConversation: " + conversationId);
        if (mImService != null) {
            return EncodeConversation(mImService.getConversation(conversationId)).toString();
        } else {
            return null;
        }
    }

    /**
     * Ignored while the service is null. ConversationResult reports success with the encoded
     * conversation, or failure with the Gson result.
     */
    @Override
    public void setConversationMute(String conversationId, boolean isMute, ConversationListener callback) {
        Logger.i(TAG, "setConversationMute conversationId: " + conversationId + "mete: " + String.valueOf(isMute));
        if (mImService != null) mImService.setConversationMute(conversationId, isMute, new ConversationResult(callback));
    }

    /**
     * Needs inbox, conversationId and conversationType. A JSON error or a missing service returns
     * without calling the callback. Success passes true with EncodeConversation of the result, and
     * failure passes false with the Gson error.
     */
    @Override
    public void getConversationAsync(String jsonInfo, IMOperationListener callback) {
        Logger.i(TAG, "getConversationAsync: " + jsonInfo);
        if (mImService == null) return;

        int inbox, convType;
        String convId;
        try {
            JSONObject json = new JSONObject(jsonInfo);
            inbox = json.getInt("inbox");
            convId = json.getString("conversationId");
            convType = json.getInt("conversationType");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        mImService.getConversationAsync(inbox, convId, convType, new IMRequestListener<IMConversation>() {
            @Override
            public void onSuccess(IMConversation result) {
                String resultJson = EncodeConversation(result);
                Logger.i(TAG, "getConversationAsync success: " + resultJson);
                callback.onSuccess(true, resultJson);
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                String retMsg = new Gson().toJson(error);
                Logger.i(TAG,"getConversationAsync failed: " + retMsg);
                callback.onFailed(false, retMsg);
            }
        });
    }

    /**
     * One receiver per conversation id. A second start for the same id is logged and ignored, so
     * the first listener keeps receiving. Each page of messages reaches listener.onSuccess as Gson
     * JSON, while delete notices are only logged.
     */
    @Override
    public void startReceiveBroadcastMessage(String conversationId, CommonListener listener) {
        Logger.i(TAG, "startReceiveBroadcastMessage: " + conversationId);
        if (mImService == null) {
            return;
        }
        if (receiverMap.containsKey(conversationId)) {
            Logger.e(TAG, "duplicate registering Broadcast Receiver!");
            return;
        }
        BroadcastMsgReceiver receiver = new BroadcastMsgReceiver() {

            @Override
            public void onReceiveBroadcastMsg(IMMsgPageData msgPageData) {
                String result = new Gson().toJson(msgPageData);
                Logger.i(TAG, "onReceiveBroadcastMsg " + result);
                listener.onSuccess(result);
            }

            @Override
            public void onDeleteBroadcastMsg(String s, long l) {
                Logger.i(TAG, "onDeleteBroadcastMsg, conversationId" + s + ", msgId: " + l);
            }
        };
        // The receiver is stored before the service call, so the map entry exists even if
        // startReceiveBroadcastMessage throws.
        receiverMap.put(conversationId, receiver);
        mImService.startReceiveBroadcastMessage(conversationId, receiver);
    }

    /**
     * Stops only receivers that start registered; an unknown id is logged and ignored. The stored
     * instance is passed back to the service, and the entry is removed afterwards so the id can be
     * started again.
     */
    @Override
    public void stopReceiveBroadcastMessage(String conversationId, CommonListener listener) {
        Logger.i(TAG, "stopReceiveBroadcastMessage: " + conversationId);
        if (mImService == null) {
            return;
        }
        if (!receiverMap.containsKey(conversationId)) {
            Logger.e(TAG, "try to delete a non-registered receiver!");
            return;
        }
        BroadcastMsgReceiver receiver = receiverMap.get(conversationId);
        mImService.stopReceiveBroadcastMessage(conversationId, receiver);
        receiverMap.remove(conversationId);
    }

    /**
     * The interval is passed through as milliseconds without any range check; nothing happens
     * before the service exists.
     */
    @Override
    public void setBroadcastReceiveInterval(long intervalMillis) {
        Logger.i(TAG, "setBroadcastReceiveInterval: " + intervalMillis);
        if (mImService == null) {
            return;
        }
        mImService.setBroadcastReceiveInterval(intervalMillis);

    }

    /**
     * Success passes true with EncodeMemberList output, which is "" for no members. Failure passes
     * false with the Gson error and is logged at warning level.
     */
    @Override
    public void getConversationMembers(String conversationId, IMOperationListener callback) {
        Logger.i(TAG, "getConversationMembers: " + conversationId);
        if (mImService == null) {
            return;
        }
        mImService.getConversationMembers(conversationId, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> result) {
                String membersJson = EncodeMemberList(result);
                Logger.i(TAG, "getConversationMembers success: " + membersJson);
                callback.onSuccess(true, membersJson);
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                String errMsg = new Gson().toJson(error);
                Logger.w(TAG, "getConversationMembers failed: " + errMsg);
                callback.onFailed(false, errMsg);
            }
        });
    }

    /**
     * deleteMsgs is passed through unchanged. Success forwards the service's Boolean with an empty
     * "{}" payload, and failure sends false with the Gson error.
     */
    @Override
    public void deleteConversation(String conversationId, boolean deleteMsgs, IMOperationListener callback) {
        Logger.i(TAG, "deleteConversation" + conversationId);
        if (mImService == null) {
            return;
        }
        mImService.deleteConversation(conversationId, deleteMsgs, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                Logger.v(TAG, "delete conversation success!");
                callback.onSuccess(b, "{}");
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                String errMsg = new Gson().toJson(error);
                Logger.v(TAG, "delete conversation failed! " + errMsg);
                callback.onFailed(false, errMsg);
            }
        });
    }

    /**
     * Returns true unconditionally, without querying the service.
     */
    @Override
    public boolean isConnected()
    {
        return true;
    }

    /**
     * Constant name reported to callers of the IMAgent interface.
     */
    @Override
    public String getSDKName()
    {
        return "IMCloud";
    }

    @Override
    public void setGlobalMessageListener(MessageListener listener) {

    }
}
