/*
 * Static helpers that read typed values out of untyped bridge maps and convert IM model objects to
 * and from maps. Each reader accepts a possibly null map, looks up one key and coerces the value,
 * falling back to a default when the key is absent or the value does not parse. Converters either
 * copy fields by hand or round-trip through Gson JSON, which builds the target object by matching
 * field names. One shared Gson instance serves every conversion.
 */
package com.bytedance.ttgame.module.im.api.bridge;

import com.bytedance.ttgame.module.im.api.bridge.model.GMIMBroadCastRet;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMImage;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMSendMessage;
import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMAttachment;
import com.bytedance.ttgame.module.im.api.model.IMBlockUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationUserCount;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.MsgImgData;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversions between the bridge's maps (React Native arguments and results) and the IM model
 * types. Values are read leniently: a number may arrive as a string and the other way round.
 */
public class IMMapUtil {
    /**
     * Gson instances are thread-safe, so a single static instance is shared across all calls.
     */
    private static final Gson GSON = new Gson();

    public static String getAsString(Map params, String key) {
        Object v = params == null ? null : params.get(key);
        // A whole-number Double prints without its fraction: 5.0 becomes "5" rather than "5.0",
        // while 5.5 stays "5.5". Doubles beyond the long range clamp to Long.MAX_VALUE or
        // Long.MIN_VALUE.
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        // A null map or a missing key gives null; any other value becomes its String.valueOf form.
        return v == null ? null : String.valueOf(v);
    }

    /**
     * A missing or unparsable value reads as 0.
     */
    public static long getAsLong(Map params, String key) {
        return getAsLong(params, key, 0L);
    }

    public static long getAsLong(Map params, String key, long def) {
        Object v = params == null ? null : params.get(key);
        try {
            // Numbers truncate toward zero, so 3.9 gives 3. Other values are parsed as text: "42"
            // gives 42, but "3.0" fails to parse and returns def. A missing key becomes the text
            // "null", which also fails and returns def.
            return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int getAsInt(Map params, String key) {
        return getAsInt(params, key, 0);
    }

    public static int getAsInt(Map params, String key, int def) {
        // Narrows with a plain cast, so values outside the int range wrap: 4294967297 becomes 1.
        return (int) getAsLong(params, key, def);
    }

    public static boolean getAsBool(Map params, String key) {
        return getAsBool(params, key, false);
    }

    /**
     * Booleans pass through unchanged. Numbers are true when their intValue is nonzero, so 0.5
     * reads as false. Strings are true only for "true" in any letter case. A missing key or null
     * map gives def.
     */
    public static boolean getAsBool(Map params, String key, boolean def) {
        Object v = params == null ? null : params.get(key);
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).intValue() != 0;
        return v == null ? def : Boolean.parseBoolean(String.valueOf(v));
    }

    /**
     * Has no default parameter, unlike the long and int readers; a missing or unparsable value
     * gives 0. Text such as "1.5" or "NaN" parses.
     */
    public static double getAsDouble(Map params, String key) {
        Object v = params == null ? null : params.get(key);
        try {
            return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Copies a nested map, turning every key and every non-null value into its string form; null
     * values stay null. Whole doubles keep their fraction here, so 2.0 becomes "2.0", unlike
     * getAsString. Returns null when the entry is absent or is not a Map. The result is a fresh
     * HashMap, so later changes to the source do not show in it.
     */
    public static Map<String, String> getAsMap(Map params, String key) {
        Object v = params == null ? null : params.get(key);
        if (!(v instanceof Map)) return null;
        Map<String, String> result = new HashMap<>();
        for (Object e : ((Map) v).entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            result.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return result;
    }

    /**
     * Returns null unless the entry is a List. Elements convert as in getAsLong but with no
     * fallback, so a non-numeric or null element throws NumberFormatException out of this method.
     */
    public static List<Long> getAsLongList(Map params, String key) {
        Object v = params == null ? null : params.get(key);
        if (!(v instanceof List)) return null;
        List<Long> result = new ArrayList<>();
        for (Object o : (List) v) {
            result.add(o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o)));
        }
        return result;
    }

    public static List<GMIMBroadCastRet> getAsBroadCastRetList(Map params, String key) {
        Object v = params == null ? null : params.get(key);
        // Serialises the raw value to JSON and parses it back as a list of GMIMBroadCastRet,
        // letting Gson match fields by name. The anonymous TypeToken keeps the element type that
        // erasure would otherwise drop.
        return v == null ? null : GSON.fromJson(GSON.toJson(v), new TypeToken<List<GMIMBroadCastRet>>() {}.getType());
    }

    public static <T> T getAsObj(Map params, String key, Class<T> clazz) {
        Object v = params == null ? null : params.get(key);
        // Uses the same JSON round trip for a single class. A Double such as 2.0 from the map
        // still fills an int field, but 2.5 makes Gson throw JsonSyntaxException.
        return v == null ? null : GSON.fromJson(GSON.toJson(v), clazz);
    }

    public static Map toMap(Object o) {
        // Turns any object into a HashMap through JSON. Gson reads numbers in an untyped map as
        // Double, so a long field holding 7 comes back as 7.0, and longs above 2^53 can lose
        // precision. Null fields are left out, because Gson skips nulls by default.
        return o == null ? null : GSON.fromJson(GSON.toJson(o), HashMap.class);
    }

    public static String toJson(JSONObject json) {
        return json == null ? null : json.toString();
    }

    /**
     * Each convertX method below is toMap under a typed signature, so all of them share its number
     * and null rules.
     */
    public static Map convertConversation(IMConversation conversation) {
        return toMap(conversation);
    }

    public static Map convertMember(IMMember member) {
        return toMap(member);
    }

    public static Map convertMessage(IMMessage message) {
        return toMap(message);
    }

    public static Map convertMsgOpRet(MsgOpResult result) {
        return toMap(result);
    }

    public static Map convertConversationOpRet(ConversationOpResult result) {
        return toMap(result);
    }

    public static Map convertUserProfile(IMDetailUserInfo info) {
        return toMap(info);
    }

    public static Map convertBlockUserInfo(IMBlockUserInfo info) {
        return toMap(info);
    }

    public static Map convertBroadCastRet(IMConversationUserCount count) {
        return toMap(count);
    }

    /**
     * Builds the send data by copying fields one at a time. content is parsed as a JSON object and
     * written back out, so it must be valid JSON object text.
     */
    public static MsgSendData convert(GMIMSendMessage message, MediaMsgUploadListener listener) {
        if (message == null) return null;
        MsgSendData data = new MsgSendData();
        data.msgType = message.messageType;
        data.content = message.content == null ? null : new JSONObject(message.content).toString();
        data.mentionedUsers = message.mentionedUsers;
        data.ext = message.ext;
        data.localExt = message.localExt;
        data.receiverRoleId = message.receiverRoleID;
        data.receiverSDKOpenId = message.receiverSDKOpenID;
        data.skipRealSend = message.bSkipRealSend;
        data.mediaMsgUploadListener = listener;
        // A voice attachment wins over an image: when oVoiceInfo is set, its localPath is used,
        // and getImagePath otherwise.
        String path = message.oVoiceInfo != null ? message.oVoiceInfo.localPath : message.getImagePath();
        // When there is no path, no attachment list is created and imAttachments stays unset.
        if (path != null) {
            IMAttachment attachment = new IMAttachment();
            attachment.localPath = path;
            // Image metadata is added whenever oImageInfo is present, even when the path came from
            // the voice info.
            if (message.oImageInfo != null) {
                attachment.mimeType = message.oImageInfo.mimeType;
                attachment.type = message.oImageInfo.imageFormat;
                attachment.hash = message.oImageInfo.originMD5;
            }
            // The attachment is copied into an ArrayList, giving a modifiable list, whereas
            // singletonList alone is fixed-size.
            data.imAttachments = new ArrayList<>(Collections.singletonList(attachment));
        }
        return data;
    }

    /**
     * Copies the image fields across under new names: md5 becomes originMD5, type becomes
     * imageFormat, and the url fields gain "Image" in their names. localPath is not carried over.
     */
    public static GMIMImage convert(MsgImgData data) {
        if (data == null) return null;
        GMIMImage image = new GMIMImage();
        image.originImageURL = data.originUrl;
        image.originMD5 = data.md5;
        image.mimeType = data.mimeType;
        image.imageFormat = data.type;
        image.imageWidth = data.imageWidth;
        image.imageHeight = data.imageHeight;
        image.previewImageURL = data.previewUrl;
        image.previewImageWidth = data.previewWidth;
        image.previewImageHeight = data.previewHeight;
        image.thumbImageURL = data.thumbUrl;
        image.thumbImageWidth = data.thumbWidth;
        image.thumbImageHeight = data.thumbHeight;
        return image;
    }

    public static List<IMConversationUserCount> convert(List<GMIMBroadCastRet> list) {
        // The two classes share all four field names, so each entry maps across field by field in
        // the JSON round trip.
        return list == null ? null : GSON.fromJson(GSON.toJson(list), new TypeToken<List<IMConversationUserCount>>() {}.getType());
    }
}
