/*
 * Callback contract for message events: batches added or queried per inbox id, single and batch
 * updates and deletions, property changes as added and removed maps, encryption toggles, sends and
 * their results.
 */
package app.optional.im;

import java.util.List;
import java.util.Map;

public interface MessageObserver {
    void onAddMessages(List<Message> list, int inboxId);

    void onQueryMessages(List<Message> list, int inboxId);

    void onUpdateMessages(List<Message> list);

    void onUpdateMessage(Message message);

    void onDeleteMessages(List<Message> list);

    void onDeleteMessage(Message message);

    void onUpdateProperties(Message message, Map<String, List<PropertyItem>> addMap, Map<String, List<PropertyItem>> removeMap);

    void onSendMessage(int inboxId, Message message);

    void onE2eeChanged(String conversationId, boolean e2eeEnable);

    void onSendResult(int inboxId, Message message, SendResult result);
}
