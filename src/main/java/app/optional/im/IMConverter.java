/*
 * Converts between the store's types (Message, Member, Conversation, Attachment, IMError, page and
 * block-list results) and the module API's model types. Messages, members and attachments go
 * through a Gson round trip: they are serialised to JSON and read back as the target class. Only
 * fields whose names match carry over, and unmatched fields keep their defaults. Conversations,
 * pages, user counts and block lists are copied field by field. Null handling differs between
 * converters and is noted on each.
 */
package app.optional.im;

import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMAttachment;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMBlockUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationCoreInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversationSettingInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversationUserCount;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Between the store's types and the module API's. Messages, members and attachments share their
 * field names with the API types and convert by name.
 */
public class IMConverter {
    private static final Gson GSON = new Gson();

    /**
     * IMErrorInfo carries the message in checkMsg; code and message are copied as given.
     */
    public static IMErrorInfo createError(int code, String msg) {
        IMErrorInfo info = new IMErrorInfo();
        info.code = code;
        info.checkMsg = msg;
        return info;
    }

    /**
     * Adds checkCode and logId to what createError copies; error must not be null.
     */
    public static IMErrorInfo toErrorInfo(IMError error) {
        IMErrorInfo info = createError(error.code, error.msg);
        info.checkCode = error.checkCode;
        info.logId = error.logId;
        return info;
    }

    /**
     * logId is not a constructor argument, so it is set after construction.
     */
    public static ConversationOpResult toOpResult(IMError error) {
        ConversationOpResult result = new ConversationOpResult(error.code, error.checkCode, error.msg, null);
        result.logId = error.logId;
        return result;
    }

    /**
     * A Message field with no IMMessage counterpart is dropped, and an IMMessage field absent from
     * Message keeps its default; null stays null.
     */
    public static IMMessage toIMMessage(Message message) {
        return message == null ? null : GSON.fromJson(GSON.toJson(message), IMMessage.class);
    }

    public static Message toMessage(IMMessage message) {
        return message == null ? null : GSON.fromJson(GSON.toJson(message), Message.class);
    }

    public static List<Attachment> toAttachments(List<IMAttachment> attachments) {
        // The TypeToken keeps the element type, which generics erase at runtime. Without it, Gson
        // would build a list of maps instead of Attachment objects.
        return attachments == null ? null : GSON.fromJson(GSON.toJson(attachments), new TypeToken<List<Attachment>>() {}.getType());
    }

    public static IMMember toIMMember(Member member) {
        return member == null ? null : GSON.fromJson(GSON.toJson(member), IMMember.class);
    }

    /**
     * Keeps order and size. A null element becomes a null entry, because toIMMember maps null to
     * null. A null list gives null.
     */
    public static List<IMMember> toIMMembers(List<Member> members) {
        if (members == null) {
            return null;
        }
        List<IMMember> result = new ArrayList<>();
        for (Member m : members) {
            result.add(toIMMember(m));
        }
        return result;
    }

    /**
     * A null conversation gives null. Otherwise members, coreExt and settingExt must be non-null:
     * each is read without a check, and the HashMap copies throw on a null map.
     */
    public static IMConversation toIMConversation(Conversation c) {
        if (c == null) {
            return null;
        }
        IMConversation r = new IMConversation();
        r.conversationId = c.conversationId;
        r.conversationShortId = c.conversationShortId;
        r.conversationType = c.conversationType;
        r.isMember = c.member;
        // memberCount is the size of the local member list, not userCount.
        r.memberCount = c.members.size();
        r.unreadCount = c.unreadCount;
        r.updatedTime = c.updatedTime;
        r.lastMessageIndex = c.lastMessageIndex;
        r.lastMessageOrderIndex = c.lastMessageOrderIndex;
        r.inboxType = c.inboxType;
        r.hasMore = c.hasMore;
        r.dissolved = c.dissolved;
        r.draftTime = c.draftTime;
        r.draftContent = c.draftContent;
        r.memberIds = new ArrayList<>();
        for (Member m : c.members) {
            r.memberIds.add(m.uid);
        }
        r.lastMessage = toIMMessage(c.lastMessage);
        // member is whatever findMember returns for IMClient's current uid, which is 0 while no
        // bridge is set.
        r.member = toIMMember(c.findMember(IMClient.getInstance().getUid()));
        r.coreInfo = new IMConversationCoreInfo();
        r.coreInfo.conversationId = c.conversationId;
        r.coreInfo.name = c.name;
        r.coreInfo.owner = c.owner;
        r.coreInfo.desc = c.desc;
        r.coreInfo.icon = c.icon;
        r.coreInfo.notice = c.notice;
        // The ext maps are copied, so later edits to the API object do not reach the stored
        // conversation.
        r.coreInfo.ext = new HashMap<>(c.coreExt);
        r.settingInfo = new IMConversationSettingInfo();
        r.settingInfo.mute = c.mute;
        r.settingInfo.ext = new HashMap<>(c.settingExt);
        return r;
    }

    /**
     * A null page gives null. A page whose messages list is null gives an empty messageList rather
     * than null.
     */
    public static IMMsgPageData toPageData(MessagePageData page) {
        if (page == null) {
            return null;
        }
        IMMsgPageData r = new IMMsgPageData();
        r.conversationId = page.conversationId;
        r.nextCursor = page.nextCursor;
        r.preCursor = page.preCursor;
        r.messageList = new ArrayList<>();
        if (page.messages != null) {
            for (Message m : page.messages) {
                r.messageList.add(toIMMessage(m));
            }
        }
        return r;
    }

    /**
     * Unlike the single-object converters, a null list here gives an empty list, not null.
     */
    public static List<IMConversationUserCount> toUserCounts(List<Conversation> conversations) {
        List<IMConversationUserCount> result = new ArrayList<>();
        if (conversations != null) {
            for (Conversation c : conversations) {
                IMConversationUserCount r = new IMConversationUserCount();
                r.conversationId = c.conversationId;
                r.conversationShortId = c.conversationShortId;
                r.conversationType = c.conversationType;
                r.userCount = c.userCount;
                result.add(r);
            }
        }
        return result;
    }

    /**
     * Builds bare Conversation objects carrying only the three id fields. userCount is not copied
     * back, so this does not invert toUserCounts.
     */
    public static List<Conversation> toConversations(List<IMConversationUserCount> counts) {
        if (counts == null) {
            return null;
        }
        List<Conversation> result = new ArrayList<>();
        for (IMConversationUserCount u : counts) {
            Conversation c = new Conversation();
            c.conversationId = u.conversationId;
            c.conversationShortId = u.conversationShortId;
            c.conversationType = u.conversationType;
            result.add(c);
        }
        return result;
    }

    /**
     * Every listed id is marked blocked. result and its userIds must not be null.
     */
    public static IMBlockListInfo toBlockListInfo(BlockListResult result) {
        IMBlockListInfo info = new IMBlockListInfo();
        info.nextCursor = result.nextCursor;
        info.hasMore = result.hasMore;
        info.userList = new ArrayList<>();
        for (long id : result.userIds) {
            IMBlockUserInfo user = new IMBlockUserInfo();
            user.userId = id;
            user.blocked = true;
            info.userList.add(user);
        }
        return info;
    }

    /** Names the mentioned users in the message's ext. */
    public static Message withMentions(Message message, List<Long> mentionedUsers) {
        // A null or empty list leaves ext untouched. Otherwise the ids are joined with commas, so
        // [12, 34] becomes "12,34", replacing any earlier value under that key. The same message
        // object is returned.
        if (mentionedUsers != null && !mentionedUsers.isEmpty()) {
            if (message.ext == null) {
                message.ext = new HashMap<>();
            }
            message.ext.put(IMMessage.EXT_KEY_MENTIONED_USERS, android.text.TextUtils.join(",", mentionedUsers));
        }
        return message;
    }
}
