/*
 * Serves filtered, newest-first conversation lists and fans change notices out to observers. A
 * data source id is either the fixed all-conversations id or one made by initWithInboxes, which
 * stores its inbox list under that id. Lists are built fresh on each call from the store, keeping
 * conversations whose inbox is wanted and which the bridge, if set, allows. Observers register per
 * data source id, yet every notify method calls every observer of every source, whatever inbox the
 * conversation is in.
 */
package app.optional.im;

import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Lists of the shown conversations, newest first: "dataSource_all", or those of some inboxes.
 * Which conversations show is up to the client bridge.
 */
public class ConversationDataSource {
    /**
     * Never stored in inboxes, so lookups under it find no list and let every inbox through.
     */
    private static final String ALL = "dataSource_all";
    private static final ConversationDataSource INSTANCE = new ConversationDataSource();
    /**
     * Wanted inbox numbers per data source id.
     */
    private final Map<String, List<Long>> inboxes = new ConcurrentHashMap<>();
    /**
     * Copy-on-write sets allow notifying while observers register or leave; the same observer
     * added under two ids is called twice.
     */
    private final Map<String, Set<IIMSimpleConversationObserver>> observers = new ConcurrentHashMap<>();

    public static ConversationDataSource getInstance() {
        return INSTANCE;
    }

    public String initWithInboxes(List<Long> inboxList) {
        // The id is built from the list's text, so [1, 2] gives "dataSource_[1, 2]"; an equal list
        // maps to the same id and replaces the stored copy.
        String id = "dataSource_" + inboxList;
        // A copy is stored, so later changes to the caller's list do not change the filter.
        inboxes.put(id, new ArrayList<>(inboxList));
        return id;
    }

    public List<Conversation> getConversations(String dataSourceId) {
        List<Long> wanted = inboxes.get(dataSourceId);
        // An id that was never made returns null, while the all-conversations id goes on with no
        // inbox filter.
        if (!ALL.equals(dataSourceId) && wanted == null) {
            return null;
        }
        List<Conversation> result = new ArrayList<>();
        for (Conversation c : ConversationListModel.getInstance().conversations.values()) {
            // The int inbox is widened to long because a Long list would never contain an Integer.
            if ((wanted == null || wanted.contains((long) c.inboxType))
                    && (IMClient.getInstance().bridge == null || IMClient.getInstance().bridge.shouldShowConversation(c))) {
                result.add(c);
            }
        }
        // Sorted by updatedTime, largest first, so the most recently changed conversation comes
        // first.
        Collections.sort(result, (a, b) -> Long.compare(b.updatedTime, a.updatedTime));
        return result;
    }

    /**
     * null for an unknown data source id, otherwise one converted conversation per filtered entry,
     * in the same order.
     */
    public List<IMConversation> getConversationList(String dataSourceId, boolean sort) {
        List<Conversation> conversations = getConversations(dataSourceId);
        if (conversations == null) {
            return null;
        }
        List<IMConversation> result = new ArrayList<>();
        for (Conversation c : conversations) {
            result.add(IMConverter.toIMConversation(c));
        }
        return result;
    }

    /**
     * Without an id, observers go under the all-conversations source.
     */
    public void registerObserver(IIMSimpleConversationObserver observer) {
        registerObserver(ALL, observer);
    }

    public void unregisterObserver(IIMSimpleConversationObserver observer) {
        unregisterObserver(ALL, observer);
    }

    public void registerObserver(String dataSourceId, IIMSimpleConversationObserver observer) {
        // Makes the set for an id on first registration.
        observers.computeIfAbsent(dataSourceId, k -> new CopyOnWriteArraySet<>()).add(observer);
    }

    public void unregisterObserver(String dataSourceId, IIMSimpleConversationObserver observer) {
        Set<IIMSimpleConversationObserver> set = observers.get(dataSourceId);
        if (set != null) {
            set.remove(observer);
        }
    }

    /**
     * Drops every inbox filter and observer, so previously made ids return null until created
     * again.
     */
    public void clear() {
        inboxes.clear();
        observers.clear();
    }

    /**
     * Every observer of every data source is called with the same lists.
     */
    void notifyListChange(List<String> inserted, List<String> updated) {
        for (Set<IIMSimpleConversationObserver> set : observers.values()) {
            for (IIMSimpleConversationObserver o : set) {
                o.onConversationListChange(inserted, updated);
            }
        }
    }

    void notifyUpdate(String conversationId, int updateType) {
        for (Set<IIMSimpleConversationObserver> set : observers.values()) {
            for (IIMSimpleConversationObserver o : set) {
                // Each observer gets both callback forms, with and without the update type.
                o.onConversationUpdate(conversationId);
                o.onConversationUpdate(conversationId, updateType);
            }
        }
    }

    /**
     * As with updates, both member callback forms are called on each observer.
     */
    void notifyMemberUpdate(String conversationId, int reason) {
        for (Set<IIMSimpleConversationObserver> set : observers.values()) {
            for (IIMSimpleConversationObserver o : set) {
                o.onMemberUpdate(conversationId);
                o.onMemberUpdate(conversationId, reason);
            }
        }
    }
}
