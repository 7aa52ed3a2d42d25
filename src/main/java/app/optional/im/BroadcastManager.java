/*
 * Keeps broadcast messages in memory and answers sends, cursor-paged reads, older-page loads and
 * user counts from those logs. Each short id owns one list, made on first touch by any method,
 * whose positions give message indexes 1, 2, 3 and so on. A send stamps the message, stores it,
 * answers the callback and only then pushes a one-message page to the matching receiver model.
 * Cursors are message indexes, so a page starting at cursor c holds messages with index c or
 * above.
 */
package app.optional.im;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Broadcast conversations: one message log per short id, read by cursor (a message's index).
 */
public class BroadcastManager {
    private static final BroadcastManager INSTANCE = new BroadcastManager();
    /**
     * Shared by every instance and by the receive manager; copy-on-write lists let readers iterate
     * while a send appends.
     */
    private static final Map<Long, List<Message>> logs = new ConcurrentHashMap<>();
    public static long recvLimit;

    public static BroadcastManager getInstance() {
        return INSTANCE;
    }

    static List<Message> log(long shortId) {
        // Any short id, even an unknown one, gets an empty log stored for it here.
        return logs.computeIfAbsent(shortId, k -> new CopyOnWriteArrayList<>());
    }

    /** Appends the message to its log (index 1, 2, ...) and pushes it to the receivers. */
    public static void sendMessage(int inbox, Message message, RequestCallback<Message> callback) {
        List<Message> log = log(message.conversationShortId);
        // Locks the log so reading the size and appending happen together; two concurrent sends
        // could otherwise both take the same index.
        synchronized (log) {
            // An empty log gives index 1, a log of 4 gives index 5; the order index always equals
            // it.
            message.index = log.size() + 1;
            message.orderIndex = message.index;
            message.createdAt = System.currentTimeMillis();
            message.msgStatus = 2;
            log.add(message);
        }
        // The sender hears of success before any receiver gets the push.
        callback.onSuccess(message);
        MessagePageData page = new MessagePageData();
        page.conversationId = message.conversationId;
        page.messages = new ArrayList<>();
        page.messages.add(message);
        // For index 5 the pushed page spans preCursor 5 to nextCursor 6, the cursor after this
        // message.
        page.preCursor = message.index;
        page.nextCursor = message.index + 1;
        // The push reaches a receiver only if a model is registered under the message's
        // conversation id.
        BroadcastReceiveManager.getInstance().push(page);
    }

    /** Up to limit messages from cursor on; nextCursor is where the next page starts. */
    public static void receiveNewMessage(int inbox, long shortId, long cursor, long limit, boolean memberQuery,
                                         RequestCallback<MessagePageData> callback) {
        MessagePageData page = new MessagePageData();
        page.conversationId = String.valueOf(shortId);
        page.messages = new ArrayList<>();
        page.preCursor = cursor;
        // When nothing matches, nextCursor stays at cursor so the caller asks again from the same
        // place.
        page.nextCursor = cursor;
        for (Message m : log(shortId)) {
            // The whole log is scanned; once limit messages are taken the rest are skipped. With
            // indexes 1 to 5, cursor 3 and limit 2, the page holds 3 and 4 and nextCursor becomes
            // 5.
            if (m.index >= cursor && page.messages.size() < limit) {
                page.messages.add(m);
                page.nextCursor = m.index + 1;
            }
        }
        callback.onSuccess(page);
    }

    /** Up to limit messages before cursor; preCursor is where the next older page ends. */
    public static void loadOldMessage(int inbox, long shortId, long cursor, long limit,
                                      RequestCallback<MessagePageData> callback) {
        List<Message> older = new ArrayList<>();
        for (Message m : log(shortId)) {
            // Collects every message before the cursor, oldest first, so the page can be cut from
            // the end.
            if (m.index < cursor) {
                older.add(m);
            }
        }
        MessagePageData page = new MessagePageData();
        page.conversationId = String.valueOf(shortId);
        // Keeps the newest limit of them: with indexes 1 to 5, cursor 5 and limit 2, the page
        // holds 3 and 4.
        page.messages = new ArrayList<>(older.subList((int) Math.max(0, older.size() - limit), older.size()));
        page.nextCursor = cursor;
        // preCursor is the first kept index (3 in that example), or the cursor itself when nothing
        // older exists.
        page.preCursor = page.messages.isEmpty() ? cursor : page.messages.get(0).index;
        callback.onSuccess(page);
    }

    /** Each conversation's user count: the distinct senders in its log. */
    public static void getUserCount(int inbox, List<Conversation> conversations, RequestCallback<List<Conversation>> callback) {
        for (Conversation c : conversations) {
            // A set counts each sender once; a conversation with an empty log gets 0.
            Set<Long> senders = new HashSet<>();
            for (Message m : log(c.conversationShortId)) {
                senders.add(m.sender);
            }
            c.userCount = senders.size();
        }
        callback.onSuccess(conversations);
    }

    public void setInnerCursor(long shortId, long cursor) {
        // Receiver models are looked up by the short id written as a decimal string; with no model
        // the call does nothing.
        BroadcastModel model = BroadcastReceiveManager.getInstance().models.get(String.valueOf(shortId));
        if (model != null) {
            model.setCursor(cursor);
        }
    }
}
