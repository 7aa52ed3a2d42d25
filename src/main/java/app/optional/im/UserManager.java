/*
 * Serves user lookups and block lists from memory and answers each callback synchronously with
 * onSuccess. Names come from member aliases in the shared ConversationListModel. Block lists live
 * in one static concurrent map, keyed by inbox or by inbox and conversation id, so the inbox-wide
 * list and each conversation's list are separate sets.
 */
package app.optional.im;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users and block lists. A block list is kept per inbox, or per inbox and conversation.
 */
public class UserManager {
    /**
     * Keys are "5" for inbox 5 and "5/abc" for inbox 5 in conversation abc; the sets are shared by
     * every caller.
     */
    private static final Map<String, Set<Long>> blockLists = new ConcurrentHashMap<>();

    /**
     * Creates the set on first use, so even a lookup on an unknown list leaves a new empty set in
     * the map. TreeSet keeps ids ascending, which page relies on; the synchronized wrapper guards
     * single calls but not iteration.
     */
    private static Set<Long> blockList(int inbox, String cid) {
        return blockLists.computeIfAbsent(cid == null ? String.valueOf(inbox) : inbox + "/" + cid,
                k -> Collections.synchronizedSet(new TreeSet<>()));
    }

    /** A user's name is the alias they carry in any conversation, else their id. */
    public static void getUserInfo(long uid, RequestCallback<UserInfo> callback) {
        // Starts from the decimal uid, so a user with no alias in any conversation still gets a
        // name.
        String name = String.valueOf(uid);
        // Visits every conversation without stopping at the first match, so when several carry an
        // alias, the last one visited wins.
        for (Conversation c : ConversationListModel.getInstance().conversations.values()) {
            Member m = c.findMember(uid);
            if (m != null && m.alias != null) {
                name = m.alias;
            }
        }
        callback.onSuccess(new UserInfo(uid, name));
    }

    public static void getUserInfoInInbox(int inbox, long uid, RequestCallback<UserInfo> callback) {
        getUserInfo(uid, callback);
    }

    public static void blockUsers(int inbox, List<Long> ids, int conversationType, RequestCallback<List<Long>> callback) {
        // The set absorbs duplicates, and the callback echoes the requested ids whether or not
        // they were new.
        blockList(inbox, null).addAll(ids);
        callback.onSuccess(ids);
    }

    public static void unblockUsers(int inbox, List<Long> ids, int conversationType, RequestCallback<List<Long>> callback) {
        blockList(inbox, null).removeAll(ids);
        callback.onSuccess(ids);
    }

    public static void blockUsersInConversation(int inbox, List<Long> ids, String cid, long shortId, int conversationType,
                                                RequestCallback<List<Long>> callback) {
        blockList(inbox, cid).addAll(ids);
        callback.onSuccess(ids);
    }

    public static void unblockUsersInConversation(int inbox, List<Long> ids, String cid, long shortId, int conversationType,
                                                  RequestCallback<List<Long>> callback) {
        blockList(inbox, cid).removeAll(ids);
        callback.onSuccess(ids);
    }

    public static void getBlockStatus(int inbox, long uid, int conversationType, RequestCallback<Boolean> callback) {
        // Checks only the inbox-wide list; a block made in a conversation does not show up here.
        callback.onSuccess(blockList(inbox, null).contains(uid));
    }

    public static void getBlockStatusInConversation(int inbox, long uid, String cid, long shortId, int conversationType,
                                                    RequestCallback<Boolean> callback) {
        callback.onSuccess(blockList(inbox, cid).contains(uid));
    }

    public static void getBlockList(int inbox, long cursor, int limit, int conversationType, RequestCallback<BlockListResult> callback) {
        callback.onSuccess(page(blockList(inbox, null), cursor, limit));
    }

    public static void getBlockListInConversation(int inbox, long cursor, int limit, String cid, long shortId, int conversationType,
                                                  RequestCallback<BlockListResult> callback) {
        callback.onSuccess(page(blockList(inbox, cid), cursor, limit));
    }

    /** The ids after cursor in ascending order, at most limit of them. */
    private static BlockListResult page(Set<Long> ids, long cursor, int limit) {
        BlockListResult result = new BlockListResult();
        result.userIds = new ArrayList<>();
        List<Long> sorted;
        // Copies the set under its own lock, because iterating a synchronized set needs that lock;
        // the loop then walks the snapshot.
        synchronized (ids) {
            sorted = new ArrayList<>(ids);
        }
        for (long id : sorted) {
            if (id > cursor) {
                // Meeting one more id once limit ids are taken sets hasMore. Example: ids {3,7,9},
                // cursor 3, limit 1 gives [7], nextCursor 7, hasMore true. A limit of 0 returns no
                // ids and sets hasMore if any id passes cursor; a negative limit never matches, so
                // every remaining id is returned.
                if (result.userIds.size() == limit) {
                    result.hasMore = true;
                    break;
                }
                result.userIds.add(id);
                result.nextCursor = id;
            }
        }
        return result;
    }
}
