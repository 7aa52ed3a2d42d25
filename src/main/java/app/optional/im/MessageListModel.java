/*
 * Keeps every conversation's messages in a static map of copy-on-write lists, appended in index
 * order. A per-chat-room model exposes a window [from, to) of that list to its observers. Storing
 * a message updates the Conversation from ConversationListModel, tells MessageDispatcher's global
 * observer and ConversationObservers, and moves the room model's window. Send, delete and recall
 * also notify the room's model, which is the model ChatRoomManager holds for the conversation,
 * unless it is stopped. Instance methods move the window (newest page, from an index, older,
 * newer) and hand the slice to the observers.
 */
package app.optional.im;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The store's messages, per conversation in index order (statics), and one chat room's loaded
 * window of them with its observers (instances).
 */
public class MessageListModel {
    static final Map<String, List<Message>> store = new ConcurrentHashMap<>();

    private final String conversationId;
    private final List<MessageObserverAdapter> observers = new CopyOnWriteArrayList<>();
    /**
     * Used by loadInitialMessages and loadMessagesFromIndex; older and newer pages use
     * ImGlobals.maxPageSize instead.
     */
    private int pageSize = 20;
    /** The loaded window is messagesOf(cid)[from, to). */
    int from;
    int to;
    /**
     * When true, models() skips this model, so stored, sent, deleted and recalled messages no
     * longer move its window or reach its observers.
     */
    boolean stopped;

    MessageListModel(String conversationId) {
        this.conversationId = conversationId;
    }

    static List<Message> messagesOf(String cid) {
        // computeIfAbsent creates the list only once, so two threads asking for a new id share one
        // list.
        return store.computeIfAbsent(cid, k -> new CopyOnWriteArrayList<>());
    }

    /** Stores a message: it gets the next index and becomes the conversation's last message. */
    public static void addMessage(Message message, RequestCallback<Message> callback) {
        // Stores without the sending flag, so the room's observers get onAdd for it.
        store(message, false, callback);
    }

    private static void store(Message message, boolean sending, RequestCallback<Message> callback) {
        Conversation c = ConversationListModel.getInstance().getConversation(message.conversationId);
        if (c == null) {
            // Code 3 for an unknown conversation; the message is not stored.
            callback.onFailure(new IMError(3, "conversation not found"));
            return;
        }
        List<Message> messages = messagesOf(c.conversationId);
        // Storing the same object again skips every step except onSuccess. Message does not
        // override equals, so an equal but distinct copy is stored as a new message.
        if (!messages.contains(message)) {
            message.conversationShortId = c.conversationShortId;
            message.conversationType = c.conversationType;
            // With lastMessageIndex 41, the message gets index 42 and orderIndex 4200.
            message.index = c.lastMessageIndex + 1;
            message.orderIndex = message.index * 100;
            message.createdAt = System.currentTimeMillis();
            // Combines the millisecond time with the index's last three digits; time 1000 with
            // index 42 gives 1000042.
            message.msgId = message.createdAt * 1000 + message.index % 1000;
            messages.add(message);
            c.lastMessage = message;
            c.lastMessageIndex = message.index;
            c.lastMessageOrderIndex = message.orderIndex;
            c.updatedTime = message.createdAt;
            // Messages whose sender equals the own uid leave unreadCount unchanged; with no bridge
            // that uid is 0.
            if (message.sender != IMClient.getInstance().getUid()) {
                c.unreadCount++;
            }
            MessageObserver global = MessageDispatcher.getInstance().observer;
            if (global != null) {
                global.onAddMessages(Collections.singletonList(message), c.inboxType);
            }
            // The window and room observers are updated before the conversation event, and the
            // callback runs last.
            for (MessageListModel model : models(c.conversationId)) {
                model.added(message, !sending);
            }
            // Every stored message also reports its conversation as updated, even when the sender
            // is the current user.
            ConversationObservers.conversation(ConversationObservers.UPDATE, c);
        }
        callback.onSuccess(message);
    }

    /** Stores the message if new and delivers it; a conversation one has left refuses it. */
    public static void sendMessage(Message message, RequestCallback<Message> callback) {
        Conversation c = ConversationListModel.getInstance().getConversation(message.conversationId);
        // Refused without storing when the conversation is unknown (code 3), the user is not a
        // member, or it is dissolved (code 101). Status 3 is set before the callback.
        if (c == null || !c.member || c.dissolved) {
            message.msgStatus = 3;
            callback.onFailure(new IMError(c == null ? 3 : 101, "not in conversation"));
            return;
        }
        // Status 2 is set before storing, and this method does not change it after a successful
        // store.
        message.msgStatus = 2;
        // Storing with sending true suppresses onAdd. Room observers hear about the message
        // through onSend instead, once it has its index.
        store(message, true, new RequestCallback<Message>() {
            @Override
            public void onSuccess(Message result) {
                for (MessageListModel model : models(c.conversationId)) {
                    model.notify(o -> o.onSend(result));
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMError error) {
                callback.onFailure(error);
            }
        });
    }

    public static void deleteLocalMessage(Message message) {
        // The message is found by identity. Nothing is notified when it was not in its
        // conversation's list.
        if (message != null && messagesOf(message.conversationId).remove(message)) {
            for (MessageListModel model : models(message.conversationId)) {
                // Clamps the window end to the shortened list; from is left as it was.
                model.to = Math.min(model.to, messagesOf(message.conversationId).size());
                model.notify(o -> o.onDelete(message));
            }
        }
    }

    public static void deleteMessage(Message message, boolean localOnly, RequestCallback<Message> callback) {
        if (message == null) {
            // A null message fails with -1002. Otherwise the deleted flag is set even when the
            // message was never stored, and success is reported.
            callback.onFailure(new IMError(-1002, "message not found"));
            return;
        }
        message.deleted = true;
        deleteLocalMessage(message);
        callback.onSuccess(message);
    }

    public static void recallMessage(Message message, RequestCallback<Message> callback) {
        // Only the sender can recall: a null message or another user's message fails with -1002.
        // The content is copied to recalledContent and also left in place.
        if (message == null || message.sender != IMClient.getInstance().getUid()) {
            callback.onFailure(new IMError(-1002, "no own message to recall"));
            return;
        }
        message.recalled = true;
        message.recalledContent = message.content;
        for (MessageListModel model : models(message.conversationId)) {
            model.notify(o -> o.onRecall(message));
        }
        callback.onSuccess(message);
    }

    private static List<MessageListModel> models(String cid) {
        MessageListModel model = ChatRoomManager.models.get(cid);
        // At most one model per conversation, taken from ChatRoomManager. A stopped or absent
        // model gives an empty list, so callers loop over nothing.
        return model == null || model.stopped ? Collections.emptyList() : Collections.singletonList(model);
    }

    public void addObserver(MessageObserverAdapter observer) {
        observers.add(observer);
    }

    void clearObservers() {
        observers.clear();
    }

    public void setPageSize(int pageSize) {
        // A zero or negative size falls back to the default 20.
        this.pageSize = pageSize > 0 ? pageSize : 20;
    }

    public Conversation getConversation() {
        return ConversationListModel.getInstance().getConversation(conversationId);
    }

    List<Message> loaded() {
        List<Message> all = messagesOf(conversationId);
        // Both bounds are clamped to the current size, so a window left past the end by deletions
        // gives a shorter page instead of throwing.
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(to, all.size())));
    }

    /** Loads the newest page. */
    public void loadInitialMessages() {
        // With 50 stored messages and pageSize 20, the window becomes [30, 50).
        to = messagesOf(conversationId).size();
        from = Math.max(0, to - pageSize);
        queried();
    }

    /** Loads from the message after index on, count messages before it included. */
    public void loadMessagesFromIndex(long index, int count) {
        List<Message> all = messagesOf(conversationId);
        int pos = 0;
        // A linear scan to the first message whose index is greater than index; it relies on the
        // list being in ascending index order.
        while (pos < all.size() && all.get(pos).index <= index) {
            pos++;
        }
        // With indexes 1..50 at positions 0..49, index 30 and count 5: pos is 30 and the window
        // becomes [25, 50), because 30 + 20 is capped at 50. A negative count counts as 0.
        from = Math.max(0, pos - Math.max(count, 0));
        to = Math.min(all.size(), pos + pageSize);
        queried();
    }

    private void queried() {
        List<Message> page = loaded();
        // The conversation's hasMore means older messages exist before the window, which is when
        // from is above 0.
        updateHasMore();
        notify(o -> o.onQuery(page));
    }

    private void updateHasMore() {
        Conversation c = getConversation();
        if (c != null) {
            c.hasMore = from > 0;
        }
    }

    /** Widens the window by a page (messageCountPerPage) of older messages; 0 when done. */
    int loadOlder() {
        int old = from;
        // From 30 with maxPageSize 20, from becomes 10 and the page covers positions 10 to 29. At
        // from 0 the page is empty.
        from = Math.max(0, from - ImGlobals.maxPageSize);
        List<Message> page = new ArrayList<>(messagesOf(conversationId).subList(from, old));
        updateHasMore();
        notify(o -> o.onLoadMore(page, 1));
        return 0;
    }

    /** Widens the window by a page (messageCountPerPage) of newer messages; 0 when done. */
    int loadNewer() {
        List<Message> all = messagesOf(conversationId);
        // The old end is clamped to the list size first, so subList cannot start past the end
        // after deletions.
        int old = Math.min(to, all.size());
        to = Math.min(all.size(), old + ImGlobals.maxPageSize);
        List<Message> page = new ArrayList<>(all.subList(old, to));
        // The direction code is 3 here and 1 in loadOlder. hasMore is left alone because it tracks
        // only older messages.
        notify(o -> o.onLoadMore(page, 3));
        return 0;
    }

    private void added(Message message, boolean notify) {
        // Runs after the append, so size - 1 is the old size. The window grows only when it ended
        // at the previous last message; otherwise the new message stays outside until loadNewer.
        if (to == messagesOf(conversationId).size() - 1) {
            to++;
        }
        if (notify) {
            notify(o -> o.onAdd(message));
        }
    }

    void cleared() {
        // Empties the window without touching the static store.
        from = 0;
        to = 0;
        notify(o -> o.onClear(conversationId));
    }

    /**
     * Observers are copy-on-write, so adding or removing one during a notification does not break
     * the loop.
     */
    private void notify(java.util.function.Consumer<MessageObserverAdapter> event) {
        for (MessageObserverAdapter o : observers) {
            event.accept(o);
        }
    }
}
