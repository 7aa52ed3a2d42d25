/*
 * Immutable user id and nickname; the avatar URL and extra are always null.
 */
package app.optional.im;

public class UserInfo {
    private final long userId;
    private final String nickname;

    public UserInfo(long userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns null unconditionally, so callers must handle a missing avatar.
     */
    public String getAvatarUrl() {
        return null;
    }

    public String getExtra() {
        return null;
    }
}
