/*
 * Static helpers for the store: JSON and ext-map copying, reading parts of colon-separated
 * conversation ids, building outgoing message ext with the shark keys, and resolving a Uri to a
 * file path. The id parsers return 0 or -1 instead of throwing on ids they cannot read, and the
 * Uri lookup returns null on any failure.
 */
package app.optional.im;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bytedance.ttgame.module.im.api.IMConstants;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class IMUtils {
    private static final Gson GSON = new Gson();

    /**
     * Falls back to the object's toString, or "null", when Gson throws, so a caller logging with
     * it never gets a serialisation exception.
     */
    public static String toJson(Object o) {
        try {
            return GSON.toJson(o);
        } catch (Throwable e) {
            return String.valueOf(o);
        }
    }

    public static Map<String, String> toExtMap(Map<String, String> ext) {
        // Always returns a new mutable map, so keys can be added without touching the caller's
        // map; null gives an empty map.
        return ext == null ? new HashMap<>() : new HashMap<>(ext);
    }

    /** The short id: the last part of "inbox:type:shortId", or the whole id of a broadcast. */
    public static long parseShortId(String cid) {
        try {
            // Parses everything after the last colon, so "0:2:12345" gives 12345, and an id
            // without a colon is parsed whole. A null id or a non-numeric tail gives 0.
            return Long.parseLong(cid.substring(cid.lastIndexOf(':') + 1));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The other user of a single chat "inbox:1:uidA:uidB", or -1. */
    public static long parsePeerUid(String cid) {
        String[] parts = cid == null ? new String[0] : cid.split(":");
        // A null id, any part count other than four, or a second part other than "1" returns -1
        // before any parsing.
        if (parts.length != 4 || !"1".equals(parts[1])) {
            return -1;
        }
        try {
            long a = Long.parseLong(parts[2]);
            long b = Long.parseLong(parts[3]);
            long self = IMClient.getInstance().getUid();
            // With "0:1:7:9", own uid 7 gives 9 and own uid 9 gives 7. When neither part matches
            // the own uid, including uid 0 with no bridge, the result is -1.
            return a == self ? b : b == self ? a : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The caller's ext, plus the shark keys when setConfig asked for them. */
    public static Map<String, String> buildMessageExt(Map<String, String> ext, int conversationType,
                                                      String receiverRoleId, String receiverOpenId) {
        Map<String, String> result = toExtMap(ext);
        // Without the shark flag, the result is just a copy of ext.
        if (ImGlobals.isNeedShark) {
            // Type 4 maps to broadcast and 1 to single; every other type, 2 and 3 included, maps
            // to group.
            result.put(IMConstants.MsgExtKey.SHARK_MESSAGE_TYPE, conversationType == 4
                    ? IMConstants.SharkMsgType.SHARK_MSG_TYPE_BROADCAST : conversationType == 1
                    ? IMConstants.SharkMsgType.SHARK_MSG_TYPE_SINGLE : IMConstants.SharkMsgType.SHARK_MSG_TYPE_GROUP);
            putIfSet(result, IMConstants.MsgExtKey.SHARK_SERVER_ID, ImGlobals.serverId);
            putIfSet(result, IMConstants.MsgExtKey.SHARK_SENDER_ROLE_ID, ImGlobals.roleId);
            putIfSet(result, IMConstants.MsgExtKey.SHARK_RECEIVER_ROLE_ID, receiverRoleId);
            putIfSet(result, IMConstants.MsgExtKey.SHARK_RECEIVER_OPEN_ID, receiverOpenId);
        }
        return result;
    }

    /**
     * Null values are skipped, so a key already copied from the caller's ext keeps its value; a
     * non-null value overwrites it.
     */
    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    public static boolean isGroup(Conversation conversation) {
        // Only type 2 counts; conversation must not be null.
        return conversation.conversationType == IMTypes.ConversationType.GROUP;
    }

    /** A file uri's path, or a content uri's file path from its provider. */
    public static String getPathFromUri(Context context, Uri uri) {
        // The scheme comparison is exact, so a null or upper-case scheme falls through to the
        // content query.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor and accepts a null one. Any failure, such as a
        // missing DATA column or a null context, returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
