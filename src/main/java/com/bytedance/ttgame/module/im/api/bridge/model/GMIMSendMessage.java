/*
 * Builds outgoing messages for the bridge layer, each as a Map content plus a type code: 10001 for
 * text, 10003 for images and 20000 for both voice builders. Image messages also carry a GMIMImage
 * with sizes and an MD5 of the local file, hashed by fileToMD5 and hex-encoded by
 * convertHashToString. They store the local path in localExt so getImagePath can find it later.
 * The image and local-voice builders return null for an empty path, and the image builder also
 * does when the file is missing.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class GMIMSendMessage {

    public static final String TAG = "GMIMSendMessage";

    /**
     * localExt key written by constructImageMessage and read back first by getImagePath.
     */
    private static final String EXT_KEY_LOCAL_IMAGE_PATH = "a:im_local_image_path";

    public String receiverSDKOpenID;
    public Map content;
    public int messageType;
    public List<Long> mentionedUsers;
    public String receiverRoleID;
    public boolean bSkipRealSend;
    public Map<String, String> ext;
    public Map<String, String> localExt;
    public GMIMImage oImageInfo;
    public GMIMVoice oVoiceInfo;

    /**
     * Prefers the local path saved in localExt; when that is absent or empty it uses the image
     * info's originImageURL, and returns null when neither exists, e.g. for a text message.
     */
    public String getImagePath() {
        String ret = null;
        if (localExt != null) {
            ret = localExt.get(EXT_KEY_LOCAL_IMAGE_PATH);
        }
        if (TextUtils.isEmpty(ret)) {
            // no local path, fall back to originImageURL
            if (oImageInfo != null) {
                ret = oImageInfo.originImageURL;
            }
        }
        return ret;
    }

    public static GMIMSendMessage constructTextMessage(String text) {
        Map content = new HashMap();
        try {
            // A null text is stored as is under the text key; no check is made on it.
            content.put("text", text);
        } catch (Throwable ignored) {
            return null;
        }
        GMIMSendMessage oSendMessage = new GMIMSendMessage();
        oSendMessage.content = content;
        oSendMessage.messageType = 10001;
        return oSendMessage;
    }

    public static GMIMSendMessage constructImageMessage(String localImageURL, int imageWidth, int imageHeight,
                                                        String mimeTypeName, String imageFormatStr,
                                                        int thumbWidth, int thumbHeight,
                                                        int previewWidth, int previewHeight) {
        GMIMSendMessage oSendMessage = null;
        // Returns null before any work when the path is empty or no file exists there, so callers
        // must check for null.
        if (TextUtils.isEmpty(localImageURL)) {
            return oSendMessage;
        }
        File file = new File(localImageURL);
        if (!file.exists()) {
            return oSendMessage;
        }
        oSendMessage = new GMIMSendMessage();
        GMIMImage image = new GMIMImage();
        image.imageFormat = imageFormatStr;
        image.mimeType = mimeTypeName;
        // Reads the whole file to hash it; the MD5 is null if the file cannot be read.
        image.originMD5 = fileToMD5(localImageURL);
        image.imageWidth = imageWidth;
        image.imageHeight = imageHeight;
        image.previewImageWidth = previewWidth;
        image.previewImageHeight = previewHeight;
        image.thumbImageWidth = thumbWidth;
        image.thumbImageHeight = thumbHeight;
        oSendMessage.oImageInfo = image;
        oSendMessage.content = new HashMap();
        try {
            // Only the real width and height go into content; thumbnail and preview sizes live in
            // the GMIMImage.
            oSendMessage.content.put("GMImageWidth", imageWidth);
            oSendMessage.content.put("GMImageHeight", imageHeight);
        } catch (Throwable ignored) {
        }
        oSendMessage.messageType = 10003;
        oSendMessage.localExt = new HashMap<>();
        oSendMessage.localExt.put(EXT_KEY_LOCAL_IMAGE_PATH, localImageURL);
        return oSendMessage;
    }

    public static GMIMSendMessage constructVoiceMessage(String voiceId) {
        Map content = new HashMap();
        try {
            content.put("GMVoiceID", voiceId);
        } catch (Throwable ignored) {
            return null;
        }
        GMIMSendMessage oSendMessage = new GMIMSendMessage();
        oSendMessage.content = content;
        oSendMessage.messageType = 20000;
        return oSendMessage;
    }

    /**
     * The local path itself is stored under GMVoiceID, the same key constructVoiceMessage uses for
     * a voice id, alongside the duration.
     */
    public static GMIMSendMessage constructVoiceMessageWithLocalPath(String localPath, long duration) {
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        GMIMSendMessage oSendMessage = new GMIMSendMessage();
        GMIMVoice oVoice = new GMIMVoice();
        oVoice.localPath = localPath;
        oVoice.duration = duration;
        oSendMessage.oVoiceInfo = oVoice;
        oSendMessage.content = new HashMap();
        try {
            oSendMessage.content.put("GMVoiceID", localPath);
            oSendMessage.content.put("GMVoiceDuration", duration);
        } catch (Throwable ignored) {
        }
        oSendMessage.messageType = 20000;
        return oSendMessage;
    }

    /**
     * Streams the file through MD5 in 1024-byte chunks until read returns -1; any failure, such as
     * a missing file, yields null, and the stream is closed in finally either way.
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
            } catch (Exception e) { /**/ }
        }
    }

    private static String convertHashToString(byte[] md5Bytes) {
        if (md5Bytes == null) {
            return null;
        }
        StringBuilder returnVal = new StringBuilder();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Adding 0x100 forces three hex digits so substring(1) keeps two with a leading zero:
            // byte 0x0a gives 266, "10a", then "0a"; byte -1 masks to 255, gives 511, "1ff", then
            // "ff".
            returnVal.append(Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        return returnVal.toString().toLowerCase();
    }
}
