/*
 * Conversation snapshot: counts, ordering indices, draft, member ids, last message, member, core
 * info and settings. IMMapUtil converts it through Gson, so nested objects become nested maps and
 * numbers become Double.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.List;

public class IMConversation {
    public String conversationId;
    public long conversationShortId;
    public int conversationType;
    public boolean isMember;
    public int memberCount;
    public long unreadCount;
    public long updatedTime;
    public long lastMessageIndex;
    public long lastMessageOrderIndex;
    public int inboxType;
    public boolean hasMore;
    public boolean dissolved;
    public long draftTime;
    public String draftContent;
    public List<Long> memberIds;
    public IMMessage lastMessage;
    public IMMember member;
    public IMConversationCoreInfo coreInfo;
    public IMConversationSettingInfo settingInfo;
}
