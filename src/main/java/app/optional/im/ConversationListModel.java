/*
 * Owns the store's conversations by id and keeps read state and message clearing in step with
 * them. Other classes write the map directly, and most changes here end by notifying observers
 * with an update. Unread counts come from stored messages: a message is read once its index is at
 * or below readIndex, and only unread messages from other users count.
 */
package app.optional.im;

import com.bytedance.ttgame.module.im.api.model.IMConversation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The store's conversations by id.
 */
public class ConversationListModel {
    private static final ConversationListModel INSTANCE = new ConversationListModel();
    /**
     * Insertion-ordered, so scans such as fetchConversation meet older conversations first.
     */
    final Map<String, Conversation> conversations = new LinkedHashMap<>();

    public static ConversationListModel getInstance() {
        return INSTANCE;
    }

    /**
     * A null id returns null instead of reaching the map.
     */
    public Conversation getConversation(String cid) {
        return cid == null ? null : conversations.get(cid);
    }

    /**
     * Answers at once on the calling thread; the callback may get null.
     */
    public void getConversationAsync(String cid, RequestCallback<Conversation> callback) {
        callback.onSuccess(getConversation(cid));
    }

    /** Keeps the given conversation (a single chat made from its id) unless one is already kept. */
    public void ensureConversation(int inboxType, Conversation conversation, RequestCallback<Conversation> callback) {
        // When one is kept, the given object is dropped and its inbox type is not applied.
        Conversation kept = getConversation(conversation.conversationId);
        if (kept == null) {
            conversation.inboxType = inboxType;
            // add assigns a short id when missing, stamps the time and notifies creation.
            ConversationManager.getInstance().add(conversation);
            kept = conversation;
        }
        callback.onSuccess(kept);
    }

    public void markRead(String cid) {
        Conversation c = getConversation(cid);
        if (c != null) {
            // An unknown id does nothing.
            markRead(cid, c.lastMessageIndex);
        }
    }

    /** Everything up to index counts as read; unread is what came in after it from others. */
    public void markRead(String cid, long index) {
        Conversation c = getConversation(cid);
        if (c == null) {
            return;
        }
        // Read state only moves forward: readIndex 5 with index 3 stays 5.
        c.readIndex = Math.max(c.readIndex, index);
        c.unreadCount = 0;
        // Unread is recounted over every stored message, not adjusted.
        for (Message m : MessageListModel.messagesOf(cid)) {
            // A message already read stays read even if its index is above readIndex.
            m.read = m.index <= c.readIndex || m.read;
            // With readIndex 5, messages 6 and 7 unread, and 6 sent by the current user,
            // unreadCount ends at 1.
            if (!m.read && m.sender != IMClient.getInstance().getUid()) {
                c.unreadCount++;
            }
        }
        ConversationObservers.conversation(ConversationObservers.UPDATE, c);
    }

    public void clearMessages(String cid, RequestCallback<Boolean> callback) {
        Conversation c = getConversation(cid);
        if (c == null) {
            callback.onFailure(new IMError(-1001, "conversation not found"));
            return;
        }
        // Clears the stored list in place; readIndex and lastMessageIndex are left as they are.
        MessageListModel.messagesOf(cid).clear();
        c.lastMessage = null;
        c.unreadCount = 0;
        // An open room is told so its loaded view matches the emptied store.
        MessageListModel model = ChatRoomManager.models.get(cid);
        if (model != null) {
            model.cleared();
        }
        ConversationObservers.conversation(ConversationObservers.UPDATE, c);
        callback.onSuccess(true);
    }

    public void syncConversationList() {
        Map<String, IMConversation> result = new LinkedHashMap<>();
        // Uses the all-conversations source, so the bridge filter and newest-first order apply.
        for (Conversation c : ConversationDataSource.getInstance().getConversations("dataSource_all")) {
            result.put(c.conversationId, IMConverter.toIMConversation(c));
        }
        // The linked map keeps that order when handed to observers.
        ConversationObservers.query(result);
    }
}
