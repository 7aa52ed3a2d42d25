package com.bytedance.ttgame.module.share.api.panel;

/** The order is the index the game sends as "shareType". */
public enum TTShareItemType {
    FACEBOOK, MESSENGER, INSTAGRAM, WHATSAPP, LINE, KAKAO, VK, SNAPCHAT, IMAGE, LONG_IMAGE, SYSTEM, DOUYIN;

    public static String getChannel(TTShareItemType type) {
        return type == null ? null : type.name().toLowerCase();
    }
}
