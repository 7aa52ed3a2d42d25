/*
 * Holds one chat message whose content is a JSON string, with getters that parse it on every call
 * rather than caching. Text, voice id, voice duration and image sizes come from content keys
 * matching those MsgSendData writes. Image URLs and sizes come from the first attachment and its
 * ext map, mentioned user ids come from ext, and block status comes from a check code in localExt.
 * JSON and number parse failures are caught, so these getters fall back to an empty string, 0 or
 * null.
 */
package com.bytedance.ttgame.module.im.api.model;

import android.text.TextUtils;

import com.bytedance.ttgame.module.im.api.IMConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class IMMessage {

    /**
     * ext key whose value is a comma-separated list of user ids, parsed by getMentionIds.
     */
    public static final String EXT_KEY_MENTIONED_USERS = "s:mentioned_users";

    public long msgId;
    public String uuid;
    public String conversationId;
    public long sender;
    public String receiverSDKOpenId;
    public String receiverRoleId;
    public List<IMAttachment> attachments;
    public int msgType;
    public int msgStatus;
    public long orderIndex;
    public long createdAt;
    public long index;
    public long version;
    public String content;
    public Map<String, String> localExt;
    public Map<String, String> ext;
    public long rowid;
    public long conversationShortId;
    @Deprecated
    public int conversationType;
    @Deprecated
    public String secSender;
    public boolean read;

    public boolean deleted;

    public boolean recalled;
    public String recalledContent;
    public long recallerRole;
    public long recallerUserID;
    public boolean svrEnabled;

    public IMBasicUserInfo mIMBasicUserInfo;

    /**
     * 获取消息内容中指定key的字符串值
     */
    public String getFromContent(String key) {
        return getFromContent(this.content, key);
    }

    /**
     * Returns null when key or content is null, but an empty string when the JSON is invalid or
     * lacks the key, since getString throws and the catch keeps the initial value.
     */
    private String getFromContent(String contentString, String key) {
        if (key == null || contentString == null) {
            return null;
        }
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(contentString);
            value = jsonObject.getString(key);
        } catch (Throwable ignored) {
        }
        return value;
    }

    /**
     * Returns 0 for null input, invalid JSON or a missing key, so a stored 0 cannot be told apart
     * from absence.
     */
    public static long getLongFromContent(String contentString, String key) {
        if (key == null || contentString == null) {
            return 0;
        }
        long value = 0;
        try {
            JSONObject jsonObject = new JSONObject(contentString);
            value = jsonObject.getLong(key);
        } catch (Throwable ignored) {
        }
        return value;
    }

    /**
     * 获取消息的文本内容
     * @return 文本内容
     */
    public String getTextFromContent() {
        return getTextFromContent(false);
    }

    /**
     * 获取消息的文本内容
     * @param atMentioned 文本内容中是否包含@信息，例如text"测试"，atMentioned为true，文本返回"测试@abc@123"
     * @return 文本内容
     */
    public String getTextFromContent(boolean atMentioned) {
        return getTextFromContent(this.content, atMentioned);
    }

    public String getRecallTextFromContent() {
        return getRecallTextFromContent(false);
    }

    /**
     * Reads recalledContent rather than content, with the same text key and mention handling.
     */
    public String getRecallTextFromContent(boolean atMentioned) {
        return getTextFromContent(this.recalledContent, atMentioned);
    }

    /**
     * Mentions are appended after the text in list order, with id 0 written as 所有人: text "hi" and
     * ids [12, 0] give "hi@12@所有人". Without mention ids the text is returned unchanged.
     */
    public String getTextFromContent(String contentString, boolean atMentioned) {
        String text = getFromContent(contentString, "text");
        if(atMentioned){
            List<Long> mentionIds = getMentionIds();
            if (mentionIds != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(text);
                for(Long id : mentionIds){
                    sb.append("@");
                    sb.append(id == 0 ? "所有人" : id);
                }
                text = sb.toString();
            }
        }
        return text;
    }

    /**
     * 获取消息的语音文件id
     * @return 语音id
     */
    public String getVoiceIdFromContent() {
        return getFromContent("GMVoiceID");
    }

    /**
     * 获取消息的语音时长
     * @return 语音时长
     */
    public long getVoiceDurationFromContent() {
        return getLongFromContent(this.content, "GMVoiceDuration");
    }

    /**
     * 获取消息中第一个附件的图片数据
     * @return 图片
     */
    public MsgImgData getImgDataFromContent() {
        // Only the first attachment is used; content supplies imageWidth and imageHeight, and if
        // GMImageWidth is missing the thrown exception also skips reading GMImageHeight.
        if (attachments == null || attachments.isEmpty()) {
            return null;
        }
        MsgImgData msgImgData = convertToMsgImgData(attachments.get(0));
        if (!TextUtils.isEmpty(this.content)) {
            try {
                JSONObject jsonObject = new JSONObject(this.content);
                msgImgData.imageWidth = jsonObject.getInt("GMImageWidth");
                msgImgData.imageHeight = jsonObject.getInt("GMImageHeight");
            } catch (Throwable ignored) {
            }
        }
        return msgImgData;
    }

    /**
     * 将 IMAttachment 类型转换为 MsgImgData 类型
     * @param imMessageAttachment IMAttachment 类型
     * @return MsgImgData 类型
     */
    public static MsgImgData convertToMsgImgData(IMAttachment imMessageAttachment) {
        if (imMessageAttachment == null) {
            return null;
        }
        MsgImgData msgImgData = new MsgImgData();
        msgImgData.originUrl = imMessageAttachment.remoteUrl;
        msgImgData.localPath = imMessageAttachment.localPath;
        msgImgData.type = imMessageAttachment.type;
        msgImgData.mimeType = imMessageAttachment.mimeType;
        msgImgData.md5 = imMessageAttachment.hash;

        // These ext keys match the ones MsgSendData.constructSendImgMsgData writes; missing or
        // non-numeric sizes fall back to 0.
        Map<String, String> extMap = imMessageAttachment.ext;
        if (extMap != null) {
            msgImgData.thumbUrl = extMap.get("s:file_ext_key_thumb_url");
            msgImgData.thumbHeight = getInteger(extMap.get("s:file_ext_key_thumb_height"), 0);
            msgImgData.thumbWidth = getInteger(extMap.get("s:file_ext_key_thumb_width"), 0);
            msgImgData.previewUrl = extMap.get("s:file_ext_key_preview_url");
            msgImgData.previewHeight = getInteger(extMap.get("s:file_ext_key_preview_height"), 0);
            msgImgData.previewWidth = getInteger(extMap.get("s:file_ext_key_preview_width"), 0);
        }

        return msgImgData;
    }

    /**
     * Empty or unparsable input yields the default: "48" gives 48, while "4.8" or null gives
     * defaultVal.
     */
    public static int getInteger(String intString, int defaultVal) {
        if (TextUtils.isEmpty(intString)) {
            return defaultVal;
        }
        try {
            return Integer.parseInt(intString);
        } catch (Throwable ignored) {}
        return defaultVal;
    }

    /**
     * 获取@id列表
     * @return 用户id列表
     */
    public List<Long> getMentionIds() {
        List<Long> result = null;
        // Null is returned when ext or the key is absent or the value is null; otherwise entries
        // that fail to parse are dropped, so "12,abc,0" gives [12, 0], " 34" with a space is
        // dropped too, and the list can end up empty.
        if (ext != null && ext.containsKey(EXT_KEY_MENTIONED_USERS)) {
            String userIdsStr = ext.get(EXT_KEY_MENTIONED_USERS);
            if (userIdsStr == null) {
                return null;
            }
            String[] userIds = userIdsStr.split(",");
            result = new ArrayList<>();
            for (String userId : userIds) {
                try {
                    result.add(Long.parseLong(userId));
                } catch (Throwable ignored) {
                }
            }
        }
        return result;
    }

    /**
     * 获取消息被blacklist拦截的状态
     *
     * @return 0：未被拦截，其他值由发送响应的check code换算而来
     */
    public int getBlockListStatus() {
        int result = 0;
        // Only messages whose msgStatus is 3 are checked; otherwise, or when the stored check code
        // is missing or not a number, the result stays 0.
        if(msgStatus == 3){
            if(localExt != null && localExt.containsKey("s:send_response_check_code")) {
                String extCode = localExt.get("s:send_response_check_code");
                if (!TextUtils.isEmpty(extCode)) {
                    try {
                        result = IMConstants.checkCodeToBlockStatus(Long.parseLong(extCode));
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return result;
    }

}
