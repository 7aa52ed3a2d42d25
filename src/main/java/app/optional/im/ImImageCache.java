/*
 * Process-wide map from conversation id to one GMIMImage, where each put replaces the previous
 * image. ConcurrentHashMap rejects null keys and values, so null arguments are ignored on put and
 * a null id yields null on get.
 */
package app.optional.im;

import com.bytedance.ttgame.module.im.api.bridge.model.GMIMImage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImImageCache {
    private static Map<String, GMIMImage> imageMap = new ConcurrentHashMap<>();

    public static void putImage(String conversationId, GMIMImage tmpImage) {
        if (conversationId == null || tmpImage == null) return;

        imageMap.put(conversationId, tmpImage);
    }

    public static GMIMImage getImage(String conversationId) {
        if (conversationId == null) return null;

        return imageMap.get(conversationId);
    }

    public static void clear() {
        imageMap.clear();
    }
}
