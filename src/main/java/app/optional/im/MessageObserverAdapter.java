/*
 * Forwards one conversation's message events to whichever observer it was built with. Each
 * constructor sets one observer field and leaves the other null, so each handler reaches at most
 * one of them. The full observer receives messages converted through IMConverter, and every int
 * argument it gets is the literal 0. The simple observer receives only uuid lists, tagged with an
 * update reason and this adapter's conversation id.
 */
package app.optional.im;

import com.bytedance.ttgame.module.im.api.IMConstants;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hands a chat room's events to one observer, in its full or its simple form.
 */
public class MessageObserverAdapter {
    /**
     * Passed only to the simple observer; onClear hands the full observer its own cid argument
     * instead.
     */
    private final String conversationId;
    private final IIMMessageObserver observer;
    private final IIMSimpleMessageObserver simpleObserver;

    public MessageObserverAdapter(String conversationId, IIMMessageObserver observer) {
        this.conversationId = conversationId;
        this.observer = observer;
        this.simpleObserver = null;
    }

    public MessageObserverAdapter(String conversationId, IIMSimpleMessageObserver observer) {
        this.conversationId = conversationId;
        this.observer = null;
        this.simpleObserver = observer;
    }

    /**
     * Builds a new list in input order with one IMConverter result per message; a null list throws
     * NullPointerException in the loop.
     */
    private static List<IMMessage> convert(List<Message> messages) {
        List<IMMessage> result = new ArrayList<>();
        for (Message m : messages) {
            result.add(IMConverter.toIMMessage(m));
        }
        return result;
    }

    /**
     * Collects each message's uuid in order and keeps duplicates, because the simple observer
     * works with ids rather than message objects.
     */
    private static List<String> ids(List<Message> messages) {
        List<String> result = new ArrayList<>();
        for (Message m : messages) {
            result.add(m.uuid);
        }
        return result;
    }

    void onSend(Message m) {
        if (observer != null) observer.onSendMessage(0, IMConverter.toIMMessage(m));
        // The simple observer cannot tell a send from an add: both report a one-element NEW id
        // list and a null removed list.
        if (simpleObserver != null) simpleObserver.onMessageListChange(conversationId, IMConstants.MsgListUpdateReason.NEW, ids(Collections.singletonList(m)), null);
    }

    void onAdd(Message m) {
        if (observer != null) observer.onAddMessage(0, IMConverter.toIMMessage(m));
        if (simpleObserver != null) simpleObserver.onMessageListChange(conversationId, IMConstants.MsgListUpdateReason.NEW, ids(Collections.singletonList(m)), null);
    }

    void onQuery(List<Message> page) {
        if (observer != null) observer.onQueryMessage(convert(page), 0);
        if (simpleObserver != null) simpleObserver.onMessageListChange(conversationId, IMConstants.MsgListUpdateReason.INIT, ids(page), null);
    }

    void onLoadMore(List<Message> page, int reason) {
        if (observer != null) observer.onLoadMore(convert(page));
        // Unlike onQuery, which always reports INIT, this passes the caller's reason through
        // unchanged.
        if (simpleObserver != null) simpleObserver.onMessageListChange(conversationId, reason, ids(page), null);
    }

    void onDelete(Message m) {
        if (observer != null) observer.onDelMessage(IMConverter.toIMMessage(m));
        // The deleted id goes in the fourth argument, the slot that NEW and INIT leave null.
        if (simpleObserver != null) simpleObserver.onMessageListChange(conversationId, IMConstants.MsgListUpdateReason.DELETE, null, ids(Collections.singletonList(m)));
    }

    void onRecall(Message m) {
        if (observer != null) observer.onRecallMessage(IMConverter.toIMMessage(m));
        // For the simple observer a recall is an update of one message rather than a list change,
        // so it receives only the uuid.
        if (simpleObserver != null) simpleObserver.onMessageUpdate(conversationId, m.uuid);
    }

    void onClear(String cid) {
        if (observer != null) observer.onClearMessage(cid, true);
        // Both id lists are null, and the conversation id is this adapter's own, not cid.
        if (simpleObserver != null) simpleObserver.onMessageListChange(conversationId, IMConstants.MsgListUpdateReason.OTHER, null, null);
    }
}
