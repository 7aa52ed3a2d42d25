/*
 * Every listener callback is recorded by rec, which builds a dynamic proxy for any listener
 * interface and logs "name.method[args]" into calls; last(prefix) and payload then pull the newest
 * matching call and its argument text for JSON parsing. setUp sets up the activity, runs the SDK
 * init, logs out, sets the token-expired listener and logs in as user 1001 before each test. Tests
 * then check conversations, messages, paging, members, broadcast, block lists, token, config,
 * debug and the IMBridge calls made through the RN component.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.rn.api.IRNService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.sdk.module.bridge.IResultCallback;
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
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The IM jobs through the agent the application creates (IMAgent.getInstance()), after the SDK
 * init has started the IM module. Store and session are process-wide, so each test uses its own
 * ids and logs in afresh.
 */
@RunWith(RobolectricTestRunner.class)
public class RocketI18NIMAgentTest {
    /**
     * Used for every login and to reconnect in the token test.
     */
    private static final String TOKEN = "t1001.02a0bcec98a5febe";
    /**
     * Every proxied callback in the order it happened, each tagged with the name given to rec.
     */
    private final List<String> calls = new ArrayList<>();
    private IMAgent im;

    @SuppressWarnings("unchecked")
    private <T> T rec(Class<T> type, String name) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(p) : name;
            }
            calls.add(name + "." + m.getName() + (a == null ? "[]" : Arrays.toString(a)));
            return m.getReturnType() == boolean.class ? false : null;
        });
    }

    /** The last recorded call that starts with prefix, or "". */
    private String last(String prefix) {
        // Scans the whole list and keeps the last match, so "" means no call with that prefix was
        // recorded; tests use that to assert that nothing arrived.
        String found = "";
        for (String c : calls) {
            if (c.startsWith(prefix)) found = c;
        }
        return found;
    }

    private static String payload(String call) {
        // Cuts the text between the first '[' and the final character, e.g.
        // "create.onSuccess[{...}]" gives "{...}". With several arguments it keeps them joined by
        // ", ", such as "true, {}".
        return call.substring(call.indexOf('[') + 1, call.length() - 1);
    }

    @Before
    public void setUp() {
        // Store and session outlive a test, so logout runs before login to start from no session,
        // and the expired listener is set before login so the token test can see its call.
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        Rocket.getInstance().init(RuntimeEnvironment.getApplication(), rec(InitCallback.class, "init"));
        im = IMAgent.getInstance();
        im.logout(rec(LogoutListener.class, "logout"));
        im.setTokenExpiredListener(rec(TokenExpiredListener.class, "expired"));
        im.login("{\"userName\":\"1001\",\"token\":\"" + TOKEN + "\"}", rec(LoginListener.class, "login"));
        // Lets the login callback posted to the main looper run before a test starts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Creates a type 2 conversation with the given unique id and member id array and returns the
     * conversationId from the newest create.onSuccess payload.
     */
    private String group(String uniqueId, String ids) throws Exception {
        im.createConversation("{\"conversationType\":2,\"uniqueid\":\"" + uniqueId + "\"}", ids, rec(ConversationListener.class, "create"));
        return new JSONObject(payload(last("create.onSuccess"))).getString("conversationId");
    }

    private void sendTexts(String cid, String... texts) {
        for (String text : texts) {
            // Every send shares the name "sent", so last("sent.onSuccess") is always the newest
            // send.
            im.sendTextMessage("{\"conversationId\":\"" + cid + "\",\"content\":\"" + text + "\",\"ext\":\"{}\"}", rec(CommonListener.class, "sent"));
        }
    }

    @Test
    public void login() {
        assertEquals("login.onLoginSuccess[]", last("login."));
        calls.clear();
        im.login("{\"userName\":\"1002\",\"token\":\"" + TOKEN + "\"}", rec(LoginListener.class, "again"));
        // A second login as 1002 while 1001 is logged in leaves the current uid at 1001.
        assertEquals(1001, Rocket.getInstance().getComponent(IIMService.class).getCurrentUid());
        im.login("{\"userName\":\"1001\"}", rec(LoginListener.class, "bad"));
        // A login without a token fails with "Invalid parameters.".
        assertEquals("bad.onLoginFail[Invalid parameters.]", last("bad."));
    }

    @Test
    public void logout() {
        IIMService service = Rocket.getInstance().getComponent(IIMService.class);
        im.logout(rec(LogoutListener.class, "out"));
        assertEquals("out.onLogoutSuccess[]", last("out."));
        assertFalse(service.isWebSocketConnected());
        // After logout the socket is closed and the current uid is 0.
        assertEquals(0, service.getCurrentUid());
    }

    @Test
    public void conversations() throws Exception {
        im.createConversation("{\"conversationType\":1,\"uniqueid\":\"\"}", "[2001]", rec(ConversationListener.class, "single"));
        // A type 1 conversation between 1001 and 2001 gets the id "0:1:1001:2001".
        assertTrue(last("single.onSuccess").contains("\"conversationId\":\"0:1:1001:2001\""));
        String cid = group("conv-test", "[2002]");
        assertTrue(im.getConversationList(false).contains(cid));
        // Taken after both conversations exist, so deleting one must lower it by exactly one.
        int count = im.getConversationCount();
        // The group holds the creator and 2002.
        assertEquals(2, new JSONObject(im.getConversationInfo(cid)).getInt("memberCount"));
        im.getConversationAsync("{\"inbox\":0,\"conversationId\":\"" + cid + "\",\"conversationType\":2}", rec(IMOperationListener.class, "async"));
        assertTrue(last("async.onSuccess").contains(cid));
        im.setConversationName(cid, "Guild", rec(ConversationListener.class, "name"));
        assertTrue(last("name.onSuccess").contains("\"name\":\"Guild\""));
        im.setConversationMute(cid, true, rec(ConversationListener.class, "mute"));
        assertTrue(last("mute.onSuccess").contains("\"mute\":true"));
        im.setMemberRole(cid, 2002, 2, rec(ConversationListener.class, "role"));
        // After the role change 1001 is still listed as a member and the role call reports
        // success.
        assertTrue(im.getConversationInfo(cid).contains("\"uid\":1001") && last("role.").startsWith("role.onSuccess"));
        im.leaveConversation(cid, rec(ConversationListener.class, "leave"));
        // After leaving, the conversation info is still returned but isMember is false.
        assertFalse(new JSONObject(im.getConversationInfo(cid)).getBoolean("isMember"));
        im.deleteConversation("0:1:1001:2001", false, rec(IMOperationListener.class, "delete"));
        assertEquals("delete.onSuccess[true, {}]", last("delete."));
        assertEquals(count - 1, im.getConversationCount());
        // A deleted conversation gives "" from both getConversation and getConversationInfo.
        assertEquals("", im.getConversation("0:1:1001:2001"));
        assertEquals("", im.getConversationInfo("0:1:1001:2001"));
    }

    @Test
    public void messages() throws Exception {
        String cid = group("msg-test", "[3002]");
        // Limits the first query on registering a listener to two messages.
        im.setConfig("{\"initialMessageCount\":2}");
        sendTexts(cid, "one", "two", "three");
        JSONArray result = new JSONArray(payload(last("sent.onSuccess")));
        // onSuccess's second argument is the message JSON, whose content wraps the text as
        // {"text":...}.
        assertEquals("{\"text\":\"three\"}", new JSONObject(result.getString(1)).getString("content"));
        im.registerConversationMessageListener(cid, rec(MessageListener.class, "room"));
        ShadowLooper.idleMainLooper();
        // Of the three sent, only the two allowed by initialMessageCount come back in the first
        // query.
        assertEquals(2, new JSONArray(payload(last("room.onQueryMessage"))).length());
        im.sendTextMessage("{\"conversationId\":\"" + cid + "\",\"content\":\"four\",\"ext\":\"{}\"}", rec(CommonListener.class, "sent"));
        // A send while the listener is registered also reaches its onSendMessage.
        assertTrue(last("room.onSendMessage").contains("four"));
        app.optional.im.Message in = new app.optional.im.Message();
        in.conversationId = cid;
        in.sender = 3002;
        in.content = "{\"text\":\"hi\"}";
        // An incoming message from 3002 is handed straight to the message handler, which must
        // forward it to the room listener as onAddMessage.
        app.optional.im.DefaultMessageHandler.handleMessage(in);
        assertTrue(last("room.onAddMessage").contains("hi"));
        im.conversationLoadOlder(cid);
        // Loading older messages brings back "one", which the first query of two left out.
        assertTrue(last("room.onLoadMoreMessage").contains("one"));
        // Only the incoming message counts as unread; the four sent by 1001 do not.
        assertEquals(1, new JSONObject(im.getConversationInfo(cid)).getInt("unreadCount"));
        im.markRead(cid);
        assertEquals(0, new JSONObject(im.getConversationInfo(cid)).getInt("unreadCount"));
        // Unregistering stops this room listener from receiving later events in the shared store.
        im.unregisterConversationMessageListener(cid);
    }

    @Test
    public void olderMessagesComeAPageOfMessageCountPerPageAtATime() throws Exception {
        String cid = group("page-test", "[3202]");
        // With one initial message and pages of two, the first query shows only "three" and a
        // single older load must return both "one" and "two".
        im.setConfig("{\"initialMessageCount\":1,\"messageCountPerPage\":2}");
        sendTexts(cid, "one", "two", "three");
        im.registerConversationMessageListener(cid, rec(MessageListener.class, "room"));
        ShadowLooper.idleMainLooper();
        im.conversationLoadOlder(cid);
        String older = last("room.onLoadMoreMessage");
        im.unregisterConversationMessageListener(cid);
        assertTrue(older, older.contains("one") && older.contains("two"));
    }

    @Test
    public void sendingNeedsMembership() throws Exception {
        String cid = group("left-test", "[3102]");
        im.leaveConversation(cid, rec(ConversationListener.class, "leave"));
        im.sendTextMessage("{\"conversationId\":\"" + cid + "\",\"content\":\"x\",\"ext\":\"{}\"}", rec(CommonListener.class, "sent"));
        // Sending to a conversation the user has left fails with resultCode 101.
        assertEquals(101, new JSONObject(payload(last("sent.onError"))).getInt("resultCode"));
    }

    @Test
    public void members() throws Exception {
        im.setConversationListListener(rec(ConversationListListener.class, "list"));
        im.setConversationListListener(rec(ConversationListListener.class, "list"));
        String cid = group("member-test", "[4002,4003]");
        assertTrue(last("list.onCreateConversation").contains(cid));
        assertEquals(1, calls.stream().filter(c -> c.startsWith("list.onCreateConversation")).count());
        im.addMembers(cid, "[4004]", rec(RequestListener.class, "add"));
        assertTrue(last("add.onSuccess").contains("\"uid\":4004") && last("list.onAddMembers").contains("4004"));
        im.removeMembers(cid, "[4003]", rec(RequestListener.class, "remove"));
        assertTrue(last("list.onRemoveMembers").contains("4003"));
        im.setConversationName(cid, "n", rec(ConversationListener.class, "name"));
        assertTrue(last("list.onUpdateConversation").contains("\"name\":\"n\""));
        im.getConversationMembers(cid, rec(IMOperationListener.class, "members"));
        // IMOperationListener's onSuccess is logged as "true, ...", so substring(6) drops "true, "
        // and leaves the member array.
        JSONArray members = new JSONArray(payload(last("members.onSuccess")).substring(6));
        // 1001, 4002 and 4004 remain after adding 4004 and removing 4003.
        assertEquals(3, members.length());
        // Clearing the list listener stops this test's proxy from receiving later conversation
        // events.
        im.setConversationListListener(null);
    }

    @Test
    public void broadcast() throws Exception {
        // A send request to broadcast 5001, with %s filled by the message text.
        String send = "{\"inbox\":0,\"conversationShortId\":\"5001\",\"content\":\"%s\",\"ext\":\"{}\"}";
        im.sendTextMessageToBroad(String.format(send, "first"), rec(CommonListener.class, "sent"));
        im.sendTextMessageToBroad(String.format(send, "second"), rec(CommonListener.class, "sent"));
        assertTrue(last("sent.onSuccess").contains("second"));
        im.getMessageFromBroad("{\"inbox\":0,\"conversationShortId\":\"5001\",\"cursor\":\"2\",\"limit\":10}", rec(IMOperationListener.class, "page"));
        JSONObject page = new JSONObject(payload(last("page.onSuccess")).substring(6));
        assertEquals(1, page.getJSONArray("messageList").length());
        // From cursor "2" one message comes back and the next cursor is 3.
        assertEquals(3, page.getLong("nextCursor"));
        CommonListener push = rec(CommonListener.class, "push");
        im.startReceiveBroadcastMessage("5001", push);
        im.sendTextMessageToBroad(String.format(send, "pushed"), rec(CommonListener.class, "sent"));
        // Delivery to the receiver runs on the main looper, so a second of looper time is idled
        // before checking.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(last("push.onSuccess").contains("pushed"));
        im.stopReceiveBroadcastMessage("5001", push);
        // Cleared so that any push entry found afterwards could only come from the send below.
        calls.clear();
        im.sendTextMessageToBroad(String.format(send, "after"), rec(CommonListener.class, "sent"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After stopping, the send reaches no push listener.
        assertEquals("", last("push."));
    }

    @Test
    public void blockLists() {
        // Fields shared by every block-list request, addressing conversation 6000 by id and short
        // id.
        String byConv = "\"byConversationId\":true,\"conversationId\":\"0:2:6000\",\"shortId\":\"6000\",\"conversationType\":2";
        im.modifyUsersBlockListByConversation("{\"inbox\":0,\"userList\":[6002,6003],\"toBlockList\":true," + byConv + "}", rec(RequestListener.class, "block"));
        // Blocking answers the list of users it blocked.
        assertEquals("block.onSuccess[[6002,6003]]", last("block."));
        im.fetchUserBlockStatusInInboxByConversation("{\"inbox\":0,\"userID\":\"6002\"," + byConv + "}", rec(RequestListener.class, "status"));
        // A blocked user's status is 1.
        assertEquals("status.onSuccess[1]", last("status."));
        im.fetchBlockListUsersInInboxByConversation("{\"inbox\":0,\"cursor\":\"6002\",\"limit\":10," + byConv + "}", rec(RequestListener.class, "list"));
        // Listing from cursor 6002 returns 6003 but not 6002 itself.
        assertTrue(last("list.onSuccess").contains("\"userId\":6003") && !last("list.onSuccess").contains("6002"));
        im.modifyUsersBlockListByConversation("{\"inbox\":0,\"userList\":[6002],\"toBlockList\":false," + byConv + "}", rec(RequestListener.class, "block"));
        im.fetchUserBlockStatusInInboxByConversation("{\"inbox\":0,\"userID\":\"6002\"," + byConv + "}", rec(RequestListener.class, "status"));
        // After 6002 is unblocked its status query fails with -1.
        assertEquals("status.onFailed[-1]", last("status."));
    }

    @Test
    public void token() {
        IIMService service = Rocket.getInstance().getComponent(IIMService.class);
        im.setNewToken("t1001.refused");
        // A refused token calls tokenExpired and drops the socket connection.
        assertEquals("expired.tokenExpired[]", last("expired."));
        assertFalse(service.isWebSocketConnected());
        im.setNewToken(TOKEN);
        // Setting the valid token again reconnects.
        assertTrue(service.isWebSocketConnected());
    }

    @Test
    public void configAndDebug() throws Exception {
        // The role and server id set here end up in the ext of each sent message.
        im.setConfig("role-9", "77", true);
        im.openDebug();
        assertTrue(app.optional.im.IMClient.getInstance().getOptions().debug);
        String cid = group("config-test", "[7002]");
        im.sendTextMessage("{\"conversationId\":\"" + cid + "\",\"content\":\"x\",\"ext\":\"{}\"}", rec(CommonListener.class, "sent"));
        JSONObject ext = new JSONObject(new JSONArray(payload(last("sent.onSuccess"))).getString(1)).getJSONObject("ext");
        // Each sent message's ext carries the server id "77" given to setConfig and the message
        // type "202".
        assertEquals("77", ext.getString("a:im_shark_server_id"));
        assertEquals("202", ext.getString("a:im_shark_msg_type"));
        // Config and debug are reset at the end because the IM client is process-wide.
        im.setConfig("r", "0", false);
        im.closeDebug();
        assertFalse(app.optional.im.IMClient.getInstance().getOptions().debug);
    }

    @Test
    public void bridge() throws Exception {
        // Logged out first so the bridge's loginIMV2 performs a real login.
        im.logout(rec(LogoutListener.class, "logout"));
        IRNService rn = Rocket.getInstance().getComponent(IRNService.class);
        // Bridge events, such as login and broadcast delivery, arrive through this listener as
        // onSuccess calls.
        rn.setEventListener(rec(IResultCallback.class, "event"));
        rn.callBridge("IMBridge", "loginIMV2", map("userID", 1001), rec(IResultCallback.class, "login"));
        // A bridge login reports the event onloginIM with code 0.
        assertTrue(last("event.onSuccess").contains("event=onloginIM, params={code=0"));
        rn.callBridge("IMBridge", "isWSConnected", new HashMap<>(), rec(IResultCallback.class, "ws"));
        assertTrue(last("ws.onSuccess").contains("isConnected=true"));
        String cid = group("bridge-test", "[8002]");
        rn.callBridge("IMBridge", "userWillEnterCurrentConversation", map("conversationId", cid), rec(IResultCallback.class, "enter"));
        Map<String, Object> text = new HashMap<>();
        text.put("messageType", 10001);
        text.put("content", map("text", "via bridge"));
        HashMap<String, Object> send = map("conversationId", cid);
        send.put("message", text);
        rn.callBridge("IMBridge", "sendMessage", send, rec(IResultCallback.class, "send"));
        // The bridge send answers code 0 and the new message's id.
        assertTrue(last("send.onSuccess").contains("code=0, messageId="));
        rn.callBridge("IMBridge", "sendMessage", send, rec(IResultCallback.class, "send"));
        // Captures the messageId value up to the next comma or closing brace of the logged map.
        String messageId = last("send.onSuccess").replaceAll(".*messageId=([^,}]*).*", "$1");
        rn.callBridge("IMBridge", "markAllMessagesAsReadBeforeMessage", mapOf("conversationId", cid, "messageId", messageId), rec(IResultCallback.class, "read"));
        // Marking read answers an empty map.
        assertEquals("read.onSuccess[{}]", last("read."));
        rn.callBridge("IMBridge", "numberOfMessages", map("conversationId", cid), rec(IResultCallback.class, "count"));
        // Two messages were sent through the bridge, so the count is 2.
        assertTrue(last("count.onSuccess").contains("count=2"));
        rn.callBridge("IMBridge", "loadOlderMessages", map("conversationId", cid), rec(IResultCallback.class, "older"));
        assertTrue(last("older.onSuccess").contains("code=0"));
        rn.callBridge("IMBridge", "setDraft", mapOf("conversationId", cid, "draft", "later"), rec(IResultCallback.class, "draft"));
        assertEquals("later", new JSONObject(im.getConversationInfo(cid)).getString("draftContent"));
        rn.callBridge("IMBridge", "setConversationCoreExt", mapOf("conversationId", "0:2:1", "ext", map("k", "v")), rec(IResultCallback.class, "ext"));
        // An unknown conversation "0:2:1" fails with code -1001.
        assertTrue(last("ext.").startsWith("ext.onFailed") && last("ext.").contains("code=-1001,"));
        rn.callBridge("IMBridge", "getVoiceId", mapOf("conversationId", cid, "messageId", "none"), rec(IResultCallback.class, "voice"));
        // An unknown message id still succeeds, with voiceID null.
        assertTrue(last("voice.").startsWith("voice.onSuccess") && last("voice.").contains("voiceID=null"));
        rn.callBridge("IMBridge", "dismissConversation", map("conversationId", cid), rec(IResultCallback.class, "dismiss"));
        // Dismissing removes the conversation, so getConversation returns "".
        assertEquals("", im.getConversation(cid));
        rn.callBridge("IMBridge", "registerBroadCastListener", map("conversationId", "5101"), rec(IResultCallback.class, "reg"));
        im.sendTextMessageToBroad("{\"inbox\":0,\"conversationShortId\":\"5101\",\"content\":\"b1\",\"ext\":\"{}\"}", rec(CommonListener.class, "sent"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A listener registered through the bridge delivers broadcast messages as
        // onReceiveBroadCastMessage events.
        assertTrue(last("event.onSuccess").contains("event=onReceiveBroadCastMessage"));
        rn.callBridge("IMBridge", "unregisterBroadCastListener", map("conversationId", "5101"), rec(IResultCallback.class, "unreg"));
        calls.clear();
        im.sendTextMessageToBroad("{\"inbox\":0,\"conversationShortId\":\"5101\",\"content\":\"b2\",\"ext\":\"{}\"}", rec(CommonListener.class, "sent"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After unregistering, a broadcast send raises no event.
        assertEquals("", last("event."));
    }

    /**
     * Returns a mutable HashMap so callers can add further keys, as the send request does with its
     * message.
     */
    private static HashMap<String, Object> map(String key, Object value) {
        HashMap<String, Object> m = new HashMap<>();
        m.put(key, value);
        return m;
    }

    /**
     * Two-key form built on map.
     */
    private static HashMap<String, Object> mapOf(String k1, Object v1, String k2, Object v2) {
        HashMap<String, Object> m = map(k1, v1);
        m.put(k2, v2);
        return m;
    }
}
