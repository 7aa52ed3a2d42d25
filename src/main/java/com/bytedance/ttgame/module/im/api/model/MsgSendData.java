/*
 * Describes a message to send: a type code, a JSON content string, optional attachments, mentioned
 * user ids, ext maps and an upload listener. Static builders produce text (10001), voice (20000),
 * emoticon (20001) and local image (10003) messages. The content keys they write, such as text,
 * GMVoiceID, GMVoiceDuration, GMImageWidth and GMImageHeight, are the ones IMMessage reads back.
 * The image builder checks the file exists, hashes it with fileToMD5 and records thumbnail and
 * preview sizes in the attachment's ext, where IMMessage.convertToMsgImgData finds them.
 */
package com.bytedance.ttgame.module.im.api.model;

import android.text.TextUtils;

import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MsgSendData {

    public static final String TAG = "MsgSendData";

    public int msgType;
    public String content;
    /**
     * Attachments built here are single-element lists from Collections.singletonList, which cannot
     * be resized or changed.
     */
    public List<IMAttachment> imAttachments;
    public List<Long> mentionedUsers;
    public Map<String, String> ext;
    public String receiverSDKOpenId;
    public String receiverRoleId;
    public boolean skipRealSend;
    public Map<String, String> localExt;
    public MediaMsgUploadListener mediaMsgUploadListener;

    public MsgSendData() {
    }

    /**
     * Leaves attachments, ext and listener null, as the six-argument constructor is called with
     * nulls.
     */
    public MsgSendData(int msgType, String content, List<Long> mentionedUsers) {
        this(msgType, content, mentionedUsers, null, null, null);
    }

    /**
     * receiverSDKOpenId, receiverRoleId, skipRealSend and localExt are not set by any constructor
     * and stay null or false.
     */
    public MsgSendData(int msgType, String content, List<Long> mentionedUsers, List<IMAttachment> imAttachments,
                       Map<String, String> ext, MediaMsgUploadListener mediaMsgUploadListener) {
        this.msgType = msgType;
        this.content = content;
        this.mentionedUsers = mentionedUsers;
        this.imAttachments = imAttachments;
        this.ext = ext;
        this.mediaMsgUploadListener = mediaMsgUploadListener;
    }

    /**
     * 构建文本消息参数
     * @param text 文本内容
     * @param mentionedUsers 被@用户的uid
     * @return 需要发送的文本消息实体
     */
    public static MsgSendData constructSendTextMsgData(String text, List<Long> mentionedUsers) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null text leaves the text key absent, since JSONObject.put with a null value
            // removes the key.
            jsonObject.put("text", text);
        } catch (Throwable e) {
            return null;
        }
        String content = jsonObject.toString();
        return new MsgSendData(10001, content, mentionedUsers);
    }

    public static MsgSendData constructSendTextMsgData(String text) {
        return constructSendTextMsgData(text, null);
    }

    /**
     * 构建语音消息
     * @param voiceId 上传语音后获取到的id
     * @return 需要发送的语音消息实体
     */
    public static MsgSendData constructSendVoiceMsgData(String voiceId) {
        return constructSendVoiceMsgData(voiceId, null);
    }

    /**
     * 构建语音消息
     * @param voiceId 上传语音后获取到的id
     * @param mentionedUsers @的用户信息
     * @return 需要发送的语音消息实体
     */
    public static MsgSendData constructSendVoiceMsgData(String voiceId, List<Long> mentionedUsers) {
        // A failed JSON build makes the content an empty string rather than null, so the message
        // is still created.
        return new MsgSendData(20000, generateVoiceMsgContent(voiceId), mentionedUsers);
    }

    /**
     * 构建语音消息
     * @param localVoiceId 本地语音文件路径
     * @param voiceLength 语音时长
     * @return 需要发送的语音消息实体
     */
    public static MsgSendData constructSendVoiceMsgDataWithLocalVoiceId(String localVoiceId, long voiceLength) {
        // The attachment carries the local path and the duration as its length and no type or
        // hash, unlike the image builder; mentionedUsers and ext stay null.
        MsgSendData msgSendData = new MsgSendData();
        msgSendData.msgType = 20000;
        msgSendData.content = generateVoiceMsgContent(localVoiceId, voiceLength);
        IMAttachment attachment = new IMAttachment();
        attachment.localPath = localVoiceId;
        attachment.length = voiceLength;
        attachment.displayType = "media";
        msgSendData.imAttachments = Collections.singletonList(attachment);
        return msgSendData;
    }

    /**
     * Wraps the given map as JSON content with no attachments or mentions.
     */
    public static MsgSendData constructEmoticonMsgData(Map data) {
        String content = new JSONObject(data).toString();
        return new MsgSendData(20001, content, null);
    }

    /**
     * 发送本地图片的构建参数，MsgSendData 含有 MediaMsgUploadListener 回调
     * @param imgSendData 图片相关信息参数
     * @param mentionedUsers 被@的用户列表
     * @param ext 消息扩展
     * @param mediaMsgUploadListener 上传状态监听
     * @return MsgSendData
     */
    public static MsgSendData constructSendImgMsgData(ImgSendData imgSendData, List<Long> mentionedUsers,
                                                      Map<String, String> ext, MediaMsgUploadListener mediaMsgUploadListener) {
        // Builds the base image message first and returns null whenever that does; only then are
        // mentions, ext and the listener added, and ext here is the message ext, separate from the
        // attachment ext.
        MsgSendData msgSendData = constructSendImgMsgData(imgSendData);
        if (msgSendData == null) {
            return null;
        }
        msgSendData.mentionedUsers = mentionedUsers;
        msgSendData.ext = ext;
        msgSendData.mediaMsgUploadListener = mediaMsgUploadListener;
        return msgSendData;
    }

    public static MsgSendData constructSendImgMsgData(ImgSendData imgSendData,
                                                      MediaMsgUploadListener mediaMsgUploadListener) {
        return constructSendImgMsgData(imgSendData, null, null, mediaMsgUploadListener);
    }

    /**
     * 发送本地图片的构建参数
     * @param imgSendData 图片相关信息参数
     * @return MsgSendData，路径为空或文件不存在时返回null
     */
    public static MsgSendData constructSendImgMsgData(ImgSendData imgSendData) {

        // Returns null when data or path is empty or the file is missing, before any hashing.
        if (imgSendData == null || TextUtils.isEmpty(imgSendData.path)) {
            return null;
        }

        File file = new File(imgSendData.path);
        if (!file.exists()) {
            return null;
        }

        IMAttachment attachment = new IMAttachment();
        attachment.type = imgSendData.type;
        // length is the file size in bytes, and hash is null if the file cannot be read.
        attachment.length = file.length();
        attachment.localPath = imgSendData.path;
        attachment.mimeType = imgSendData.mimeType;
        attachment.hash = fileToMD5(imgSendData.path);
        attachment.displayType = "media";
        Map<String, String> ext = new HashMap<>();
        ext.put("s:file_ext_key_need_encrypt", "0");
        ext.put("s:file_ext_key_type", "file_ext_value_type_image");
        // Sizes are stored as decimal strings, e.g. 120 becomes "120", which IMMessage.getInteger
        // parses back.
        ext.put("s:file_ext_key_thumb_width", String.valueOf(imgSendData.thumbWidth));
        ext.put("s:file_ext_key_thumb_height", String.valueOf(imgSendData.thumbHeight));
        ext.put("s:file_ext_key_preview_width", String.valueOf(imgSendData.previewWidth));
        ext.put("s:file_ext_key_preview_height", String.valueOf(imgSendData.previewHeight));
        attachment.ext = ext;

        List<IMAttachment> imAttachments = Collections.singletonList(attachment);

        String content;
        try {
            JSONObject jsonObject = new JSONObject();
            // Only the real size goes into content; thumbnail and preview sizes travel in the
            // attachment ext.
            jsonObject.put("GMImageWidth", imgSendData.realWidth);
            jsonObject.put("GMImageHeight", imgSendData.realHeight);
            content = jsonObject.toString();
        } catch (Throwable ignored) {
            return null;
        }

        MsgSendData msgData = new MsgSendData();
        msgData.msgType = 10003;
        msgData.content = content;
        msgData.imAttachments = imAttachments;

        return msgData;
    }

    public static String generateVoiceMsgContent(String voiceId) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("GMVoiceID", voiceId);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Same as the one-argument form but also writes the duration under GMVoiceDuration, read back
     * by IMMessage.getVoiceDurationFromContent.
     */
    public static String generateVoiceMsgContent(String localVoiceId, long voiceLength) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("GMVoiceID", localVoiceId);
            jsonObject.put("GMVoiceDuration", voiceLength);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 构建图片消息需要的参数信息
     */
    public static class ImgSendData {
        public String path;
        public String type;
        public String mimeType;
        /**
         * realWidth and realHeight go into content, the other sizes into the attachment ext.
         */
        public int realWidth;
        public int realHeight;
        public int thumbWidth;
        public int thumbHeight;
        public int previewWidth;
        public int previewHeight;
    }

    /**
     * Same MD5 routine as in GMIMSendMessage: reads 1024-byte chunks until -1 and returns null on
     * any failure, closing the stream in finally.
     */
    private static String fileToMD5(String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(fileName);
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    digest.update(buffer, 0, numRead);
                }
            }
            byte[] md5Bytes = digest.digest();
            return convertHashToString(md5Bytes);
        } catch (Throwable e) {
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable e) { /**/ }
        }
    }

    private static String convertHashToString(byte[] md5Bytes) {
        if (md5Bytes == null) {
            return null;
        }
        StringBuilder returnVal = new StringBuilder();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Each byte gives two lowercase hex digits, e.g. 0x05 gives 5+256=261, "105", then
            // "05", so 16 MD5 bytes make a 32-character string.
            returnVal.append(Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        return returnVal.toString().toLowerCase();
    }
}
