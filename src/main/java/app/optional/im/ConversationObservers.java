/*
 * Fans conversation and member events out to every registered IIMConversationObserver, then
 * forwards the same event to ConversationDataSource. register and unregister edit one static
 * observer set. query, conversation and members are package-private entry points;
 * MessageListModel, for one, calls conversation with UPDATE after storing a message. Each event
 * converts the store object to its API type once, before the loop, so every observer receives the
 * same converted instance. The set is a CopyOnWriteArraySet, so observers may register or
 * unregister during a notification, and the running loop keeps iterating the snapshot it started
 * with.
 */
package app.optional.im;

import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells the registered conversation observers, and the data sources' simple observers, about
 * every change to a conversation or its members.
 */
public class ConversationObservers {
    /**
     * Event codes for conversation(). Any value outside 0 to 3, not just LEAVE, reaches
     * onLeaveIMConversation.
     */
    static final int CREATE = 0, UPDATE = 1, DELETE = 2, DISSOLVE = 3, LEAVE = 4;
    private static final Set<IIMConversationObserver> observers = new CopyOnWriteArraySet<>();

    public static void register(IIMConversationObserver observer) {
        observers.add(observer);
    }

    public static void unregister(IIMConversationObserver observer) {
        observers.remove(observer);
    }

    static void query(Map<String, IMConversation> conversations) {
        for (IIMConversationObserver o : observers) {
            o.onQueryIMConversation(conversations);
        }
    }

    /**
     * conversation must not be null: its id is read after the loop, and IMConverter reads its
     * members list without a null check.
     */
    static void conversation(int event, Conversation conversation) {
        IMConversation c = IMConverter.toIMConversation(conversation);
        for (IIMConversationObserver o : observers) {
            switch (event) {
                case CREATE: o.onCreateIMConversation(c); break;
                case UPDATE: o.onUpdateIMConversation(c); break;
                case DELETE: o.onDeleteIMConversation(c); break;
                case DISSOLVE: o.onDissolveIMConversation(c); break;
                default: o.onLeaveIMConversation(c); break;
            }
        }
        // CREATE passes the id as notifyListChange's first list. Every other event, DELETE and
        // LEAVE included, passes it as the second list and also calls notifyUpdate with the event
        // code.
        List<String> ids = Collections.singletonList(conversation.conversationId);
        if (event == CREATE) {
            ConversationDataSource.getInstance().notifyListChange(ids, null);
        } else {
            ConversationDataSource.getInstance().notifyListChange(null, ids);
            ConversationDataSource.getInstance().notifyUpdate(conversation.conversationId, event);
        }
    }

    /** reason is one of IMConstants.MemberUpdateReason. */
    static void members(int reason, String conversationId, List<Member> members) {
        List<IMMember> list = IMConverter.toIMMembers(members);
        for (IIMConversationObserver o : observers) {
            switch (reason) {
                // Reason 2 adds and 3 removes. Reason 4 loads members and is the only callback
                // that is given the conversation id. Any other reason arrives as an update.
                case 0x02: o.onAddMembers(list); break;
                case 0x03: o.onRemoveMembers(list); break;
                case 0x04: o.onLoadMember(conversationId, list); break;
                default: o.onUpdateMembers(list); break;
            }
        }
        // The data source is told after all observers, with the raw reason, whichever branch ran.
        ConversationDataSource.getInstance().notifyMemberUpdate(conversationId, reason);
    }
}
