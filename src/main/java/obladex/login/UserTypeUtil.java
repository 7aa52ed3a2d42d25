package obladex.login;

import android.util.SparseArray;

/**
 * User types and the platform names the bindings use for them.
 */
public class UserTypeUtil {
    private static final SparseArray<String> NAMES = new SparseArray<>();

    static {
        NAMES.put(1, "guest");
        NAMES.put(2, "mobile");
        NAMES.put(3, "toutiao");
        NAMES.put(4, "aweme");
        NAMES.put(13, "live_stream");
        NAMES.put(14, AccountLoginManager.VIDEO_ARTICLE);
    }

    public static int getUserType(AuthPlatform platform) {
        return platform.getPlatformId();
    }

    /** Unknown types have the empty name. */
    public static String getPlatformNameByUserType(int userType) {
        return NAMES.get(userType, "");
    }

    /** 0 when no type has this name. */
    public static int getIntLoginWayByStringLoginWay(String loginWay) {
        for (int i = 0; i < NAMES.size(); i++) {
            if (NAMES.valueAt(i).equals(loginWay)) {
                return NAMES.keyAt(i);
            }
        }
        return 0;
    }
}
