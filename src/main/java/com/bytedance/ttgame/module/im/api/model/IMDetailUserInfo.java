/*
 * User profile holding an id, nickname, avatar URL and extra text. Its one constructor sets all
 * four, and IMMapUtil.convertUserProfile turns it into a map.
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMDetailUserInfo {
    public long userId;
    public String nickname;
    public String avatarUrl;
    public String extra;

    public IMDetailUserInfo(long userId, String nickname, String avatarUrl, String extra) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.extra = extra;
    }
}
