/*
 * Tracks open chat rooms, one message-list model per conversation id, and answers message lookups
 * against them. A room opens only through getMessageListModel and only for a conversation the
 * store knows; most other calls treat a missing model as "not open" and return null, -1 or -1001.
 * Lookups by uuid scan either the room's loaded messages or, for getMessage, every stored message
 * of the conversation. Exiting removes the model, so the next open starts a fresh one.
 */
package app.optional.im;

import com.bytedance.ttgame.module.im.api.model.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The open chat rooms: one MessageListModel per conversation.
 */
public class ChatRoomManager {
    /**
     * Concurrent map of open rooms, read directly by ConversationListModel when messages are
     * cleared.
     */
    static final Map<String, MessageListModel> models = new ConcurrentHashMap<>();

    /** The room's model, made on first use; null for an unknown conversation. */
    public static MessageListModel getMessageListModel(String cid) {
        // Without a stored conversation no model is made, so the caller gets null.
        if (ConversationListModel.getInstance().getConversation(cid) == null) {
            return null;
        }
        // Opening the same room twice returns the same model.
        return models.computeIfAbsent(cid, MessageListModel::new);
    }

    public static List<Message> getMessages(String cid) {
        MessageListModel model = models.get(cid);
        // Only what the room has loaded so far, not every stored message; null when the room is
        // not open.
        return model == null ? null : model.loaded();
    }

    public static List<IMMessage> getMessageList(String cid) {
        List<Message> messages = getMessages(cid);
        if (messages == null) {
            return null;
        }
        // Each loaded message is converted on every call, so the list is a new copy each time.
        List<IMMessage> result = new ArrayList<>();
        for (Message m : messages) {
            result.add(IMConverter.toIMMessage(m));
        }
        return result;
    }

    public static void getMessage(String cid, String uuid, RequestCallback<Message> callback) {
        // Searches all stored messages, not only loaded ones, and works without an open room; the
        // callback gets null when no uuid matches.
        callback.onSuccess(find(MessageListModel.messagesOf(cid), uuid));
    }

    public static Message getLoadedMessage(String cid, String uuid) {
        List<Message> messages = getMessages(cid);
        return messages == null ? null : find(messages, uuid);
    }

    public static int getMessagePosition(String cid, String uuid) {
        List<Message> messages = getMessages(cid);
        Message m = messages == null ? null : find(messages, uuid);
        // -1 when the room is not open or the uuid is not among the loaded messages; otherwise its
        // position in the loaded list.
        return m == null ? -1 : messages.indexOf(m);
    }

    private static Message find(List<Message> messages, String uuid) {
        for (Message m : messages) {
            // The first message with this uuid wins; each scanned message needs a non-null uuid.
            if (m.uuid.equals(uuid)) {
                return m;
            }
        }
        return null;
    }

    /** 0, or -1001 when the room is not open. */
    public static int loadOldMessages(String cid) {
        // Any other value comes from the model's own load call.
        MessageListModel model = models.get(cid);
        return model == null ? -1001 : model.loadOlder();
    }

    public static int loadNewMessages(String cid) {
        MessageListModel model = models.get(cid);
        return model == null ? -1001 : model.loadNewer();
    }

    public static void exitChatRoom(String cid) {
        MessageListModel model = models.remove(cid);
        if (model != null) {
            // Observers are dropped along with the model, so nothing hears from this room
            // afterwards.
            model.clearObservers();
        }
    }

    public static void resumeChatRoom(String cid) {
        MessageListModel model = models.get(cid);
        if (model != null) {
            // Only flips the flag; an unopened room is left unopened.
            model.stopped = false;
        }
    }

    public static void stopChatRoom(String cid) {
        MessageListModel model = models.get(cid);
        if (model != null) {
            model.stopped = true;
        }
    }
}
