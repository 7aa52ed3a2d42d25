/*
 * Creates, changes and deletes conversations and their members in the in-memory store, answering
 * each request through its callback on the calling thread. Operations on an existing conversation
 * first resolve it through find, which itself reports -1001 when it is missing, so the callback
 * then hears exactly once. Each change edits the Conversation object in place, then notifies
 * observers, then reports success. Member changes use 0x01 for an update, 0x02 for additions and
 * 0x03 for removals, and recompute whether the current user is still a member.
 */
package app.optional.im;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Conversation and member operations on the store. Ids are "inbox:1:uidA:uidB" for single chats
 * and "inbox:type:shortId" for the others.
 */
public class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();
    /**
     * Main-looper handler, used only by post to run work on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counter shared by every conversation that is not a single chat, and by any conversation
     * added without a short id.
     */
    private long nextShortId = 7000000001L;

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Adding under an id already present replaces that conversation and still notifies creation.
     */
    void add(Conversation c) {
        if (c.conversationShortId == 0) {
            c.conversationShortId = nextShortId++;
        }
        c.updatedTime = System.currentTimeMillis();
        ConversationListModel.getInstance().conversations.put(c.conversationId, c);
        ConversationObservers.conversation(ConversationObservers.CREATE, c);
    }

    public void createConversation(CreateConversationOptions options, RequestCallback<Conversation> callback) {
        // A null member list counts as empty, so a single chat then fails the two-member check.
        List<Long> ids = options.memberIds == null ? new ArrayList<>() : options.memberIds;
        long self = IMClient.getInstance().getUid();
        // The current user is not added for you; a single chat needs both ids listed.
        if (options.conversationType == IMTypes.ConversationType.SINGLE && ids.size() != 2) {
            callback.onFailure(new IMError(-1003, "a single chat has two members"));
            return;
        }
        for (Conversation c : ConversationListModel.getInstance().conversations.values()) {
            // A non-empty uniqueId matching a stored conversation returns that one unchanged, with
            // no new members or ext applied.
            if (options.uniqueId != null && !options.uniqueId.isEmpty() && options.uniqueId.equals(c.uniqueId)) {
                callback.onSuccess(c);
                return;
            }
        }
        Conversation c = new Conversation();
        c.inboxType = options.inboxType;
        c.conversationType = options.conversationType;
        c.uniqueId = options.uniqueId;
        if (options.conversationType == IMTypes.ConversationType.SINGLE) {
            List<Long> pair = new ArrayList<>(ids);
            // Sorting makes the id independent of argument order: [20, 10] and [10, 20] both give
            // "inbox:1:10:20".
            Collections.sort(pair);
            // The middle part is the literal 1, the form ConversationHelper.fromConversationId
            // reads back.
            c.conversationId = options.inboxType + ":1:" + pair.get(0) + ":" + pair.get(1);
            // Creating the same single chat again returns the stored one.
            Conversation kept = ConversationListModel.getInstance().getConversation(c.conversationId);
            if (kept != null) {
                callback.onSuccess(kept);
                return;
            }
        } else {
            c.conversationShortId = nextShortId++;
            c.conversationId = options.inboxType + ":" + options.conversationType + ":" + c.conversationShortId;
            // Only non-single conversations get an owner; single chats keep owner 0.
            c.owner = self;
        }
        if (options.ext != null) {
            c.coreExt.putAll(options.ext);
        }
        for (long id : ids) {
            // Role 1 goes to the owner's entry only: with self 10 and ids [10, 20], 10 gets 1 and
            // 20 gets 0; single chats give everyone 0.
            addMember(c, id, id == c.owner && c.owner != 0 ? 1 : 0);
        }
        // For a single chat, add gives it its short id here.
        add(c);
        callback.onSuccess(c);
    }

    private static Member addMember(Conversation c, long uid, int role) {
        Member m = new Member();
        m.uid = uid;
        m.conversationId = c.conversationId;
        m.conversationType = c.conversationType;
        m.role = role;
        // sortOrder is the list size before adding, so the first member gets 0.
        m.sortOrder = c.members.size();
        c.members.add(m);
        return m;
    }

    /**
     * On null the failure is already reported, so callers must return without calling back again.
     */
    private Conversation find(String cid, RequestCallback<?> callback) {
        Conversation c = ConversationListModel.getInstance().getConversation(cid);
        if (c == null) {
            callback.onFailure(new IMError(-1001, "conversation not found"));
        }
        return c;
    }

    /** Applies the change to a known conversation and tells everyone about it. */
    private void update(String cid, RequestCallback<Conversation> callback, Consumer<Conversation> change) {
        // Order matters: the change, then the updated time, then observers, then the callback.
        Conversation c = find(cid, callback);
        if (c == null) {
            return;
        }
        change.accept(c);
        c.updatedTime = System.currentTimeMillis();
        ConversationObservers.conversation(ConversationObservers.UPDATE, c);
        callback.onSuccess(c);
    }

    public void fetchConversation(int inboxType, String cid, long shortId, int conversationType, RequestCallback<Conversation> callback) {
        for (Conversation c : ConversationListModel.getInstance().conversations.values()) {
            // Matches by id, or by short id when one is given; 0 never matches by short id.
            if (c.conversationId.equals(cid) || (shortId != 0 && c.conversationShortId == shortId)) {
                callback.onSuccess(c);
                return;
            }
        }
        callback.onFailure(new IMError(-1001, "conversation not found"));
    }

    public void updateConversation(String cid, RequestCallback<Conversation> callback) {
        // An empty change still refreshes updatedTime and notifies observers.
        update(cid, callback, c -> { });
    }

    public void setConversationName(String cid, String name, Map<String, String> ext, RequestCallback<Conversation> callback) {
        update(cid, callback, c -> c.name = name);
    }

    public void setConversationDesc(String cid, String desc, Map<String, String> ext, RequestCallback<Conversation> callback) {
        update(cid, callback, c -> c.desc = desc);
    }

    public void setConversationIcon(String cid, String icon, Map<String, String> ext, RequestCallback<Conversation> callback) {
        update(cid, callback, c -> c.icon = icon);
    }

    public void setConversationNotice(String cid, String notice, Map<String, String> ext, RequestCallback<Conversation> callback) {
        update(cid, callback, c -> c.notice = notice);
    }

    public void setConversationCoreExt(String cid, Map<String, String> ext, RequestCallback<Conversation> callback) {
        // New keys are added and existing keys overwritten; keys not in ext stay.
        update(cid, callback, c -> c.coreExt.putAll(ext));
    }

    public void setConversationSettingExt(String cid, Map<String, String> ext, RequestCallback<Conversation> callback) {
        update(cid, callback, c -> c.settingExt.putAll(ext));
    }

    public void setConversationMute(String cid, boolean mute, RequestCallback<Conversation> callback) {
        update(cid, callback, c -> c.mute = mute);
    }

    public void addMembers(String cid, List<Long> ids, Map<String, String> ext, RequestCallback<List<Member>> callback) {
        Conversation c = find(cid, callback);
        if (c == null) {
            return;
        }
        // Single chats reject member changes with -1003.
        if (c.conversationType == IMTypes.ConversationType.SINGLE) {
            callback.onFailure(new IMError(-1003, "a single chat takes no members"));
            return;
        }
        List<Member> added = new ArrayList<>();
        for (long id : ids) {
            // Ids already present are skipped, so the returned list holds only new members.
            if (c.findMember(id) == null) {
                added.add(addMember(c, id, 0));
            }
        }
        // Recomputed so adding the current user marks the conversation as joined.
        c.member = c.findMember(IMClient.getInstance().getUid()) != null;
        // Observers are told even when nothing was added.
        ConversationObservers.members(0x02, cid, added);
        callback.onSuccess(added);
    }

    public void addMembers(String cid, long shortId, List<Long> ids, int conversationType, int inbox, Map<String, String> ext,
                           RequestCallback<List<Member>> callback) {
        // Resolves by id or short id first, so callers may pass only the short id.
        fetchConversation(inbox, cid, shortId, conversationType, new RequestCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation c) {
                addMembers(c.conversationId, ids, ext, callback);
            }

            @Override
            public void onFailure(IMError error) {
                callback.onFailure(error);
            }
        });
    }

    public void removeMembers(String cid, List<Long> ids, Map<String, String> ext, RequestCallback<List<Member>> callback) {
        Conversation c = find(cid, callback);
        if (c == null) {
            return;
        }
        List<Member> removed = new ArrayList<>();
        for (long id : ids) {
            Member m = c.findMember(id);
            // Ids not in the conversation are skipped silently.
            if (m != null && c.members.remove(m)) {
                removed.add(m);
            }
        }
        // Removing the current user clears the membership flag.
        c.member = c.findMember(IMClient.getInstance().getUid()) != null;
        ConversationObservers.members(0x03, cid, removed);
        callback.onSuccess(removed);
    }

    public void leaveConversation(String cid, RequestCallback<String> callback) {
        Conversation c = find(cid, callback);
        if (c == null) {
            return;
        }
        // A user who is not a member gets -1003 and nothing changes.
        Member self = c.findMember(IMClient.getInstance().getUid());
        if (self == null) {
            callback.onFailure(new IMError(-1003, "not a member"));
            return;
        }
        // The conversation stays in the store; only membership changes.
        c.members.remove(self);
        c.member = false;
        // Observers hear of the removal before the leave notice.
        ConversationObservers.members(0x03, cid, Collections.singletonList(self));
        ConversationObservers.conversation(ConversationObservers.LEAVE, c);
        callback.onSuccess(cid);
    }

    public void dissolveConversation(String cid, boolean deleteLocal, RequestCallback<String> callback) {
        Conversation c = find(cid, callback);
        if (c == null) {
            return;
        }
        // Only the owner may dissolve; single chats have owner 0 and so fail for any non-zero uid.
        if (c.owner != IMClient.getInstance().getUid()) {
            callback.onFailure(new IMError(-1003, "only the owner dissolves"));
            return;
        }
        // Dissolving keeps the conversation stored unless local deletion is asked for.
        c.dissolved = true;
        ConversationObservers.conversation(ConversationObservers.DISSOLVE, c);
        // With local deletion, observers get a dissolve notice and then a delete notice.
        if (deleteLocal) {
            ConversationDao.deleteConversation(cid);
            ConversationObservers.conversation(ConversationObservers.DELETE, c);
        }
        callback.onSuccess(cid);
    }

    public void setMemberRole(String cid, long uid, int role, Map<String, String> ext, RequestCallback<Member> callback) {
        Member m = member(cid, uid, callback);
        if (m != null) {
            m.role = role;
            ConversationObservers.members(0x01, cid, Collections.singletonList(m));
            callback.onSuccess(m);
        }
    }

    public void setMemberName(String cid, long uid, String name, Map<String, String> ext, RequestCallback<Member> callback) {
        Member m = member(cid, uid, callback);
        if (m != null) {
            m.alias = name;
            ConversationObservers.members(0x01, cid, Collections.singletonList(m));
            callback.onSuccess(m);
        }
    }

    /**
     * Reports -1001 through find or -1003 here for a non-member, and returns null in both cases.
     */
    private Member member(String cid, long uid, RequestCallback<Member> callback) {
        Conversation c = find(cid, callback);
        Member m = c == null ? null : c.findMember(uid);
        if (c != null && m == null) {
            callback.onFailure(new IMError(-1003, "not a member"));
        }
        return m;
    }

    public void deleteConversation(String cid, boolean isLocal, RequestCallback<String> callback) {
        Conversation c = find(cid, callback);
        if (c != null) {
            // Removes the conversation and its stored messages before observers hear of it.
            ConversationDao.deleteConversation(cid);
            ConversationObservers.conversation(ConversationObservers.DELETE, c);
            callback.onSuccess(cid);
        }
    }

    /**
     * Marks everything up to the last message as read.
     */
    public void markConversationRead(String cid) {
        ConversationListModel.getInstance().markRead(cid);
    }
}
