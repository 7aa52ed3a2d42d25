/*
 * Holds one conversation's data, its members and its read and unread state, as plain mutable
 * fields. The managers change these fields directly and then notify observers, so the accessors
 * here add no checks. The only logic is findMember, a linear search over the member list.
 */
package app.optional.im;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A conversation of the in-memory IM store.
 */
public class Conversation {
    public String conversationId;
    /**
     * 0 means no short id yet; ConversationManager.add then assigns the next one.
     */
    public long conversationShortId;
    public int conversationType;
    public int inboxType;
    public String uniqueId;
    /**
     * Kept in join order, which is also each member's sortOrder when added.
     */
    public List<Member> members = new ArrayList<>();
    public String name;
    public String desc;
    public String icon;
    public String notice;
    public long owner;
    public boolean mute;
    /**
     * Merged, never replaced, by the extension setters and by createConversation.
     */
    public Map<String, String> coreExt = new HashMap<>();
    public Map<String, String> settingExt = new HashMap<>();
    /**
     * Filled only by ConversationHelper.setLocalExt.
     */
    public Map<String, String> localExt = new HashMap<>();
    /**
     * Recomputed by markRead from messages after readIndex sent by others.
     */
    public long unreadCount;
    /**
     * Highest index marked read; markRead never lowers it.
     */
    public long readIndex;
    public Message lastMessage;
    /**
     * markRead(cid) with no index marks up to this index.
     */
    public long lastMessageIndex;
    public long lastMessageOrderIndex;
    /**
     * Milliseconds, set on create and on each update; conversation lists sort by it, newest first.
     */
    public long updatedTime;
    public boolean hasMore;
    public boolean dissolved;
    /**
     * Starts true and is recomputed whenever members are added or removed, and set false on
     * leaving.
     */
    public boolean member = true;
    public String draftContent;
    public long draftTime;
    /**
     * Distinct senders in the broadcast log, set by BroadcastManager.getUserCount.
     */
    public long userCount;

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationShortId(long conversationShortId) {
        this.conversationShortId = conversationShortId;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public int getConversationType() {
        return conversationType;
    }

    public int getInboxType() {
        return inboxType;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public long getReadIndex() {
        return readIndex;
    }

    public long getLastMessageIndex() {
        return lastMessageIndex;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isDissolved() {
        return dissolved;
    }

    public boolean isMember() {
        return member;
    }

    /**
     * Returns the first member with this uid, or null when none matches.
     */
    Member findMember(long uid) {
        for (Member m : members) {
            if (m.uid == uid) {
                return m;
            }
        }
        return null;
    }
}
