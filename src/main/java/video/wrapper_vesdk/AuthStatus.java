/*
 * Maps the integer status codes 0 to 4 to named constants through a map filled once when the enum
 * class initializes.
 */
package video.wrapper_vesdk;

import java.util.HashMap;
import java.util.Map;

public enum  AuthStatus {
    OK(0),
    TBD(1),
    EXPIRED(2),
    FAIL(3),
    NOT_MATCH(4);
    private int code;
    AuthStatus(int code) {
        this.code = code;
    }
    private static Map<Integer, AuthStatus> codeToStatus = new HashMap<>();
    static {
        for (AuthStatus status : AuthStatus.values()) {
            codeToStatus.put(status.code, status);
        }
    }
    public static AuthStatus fromCode(int code) {
        if (codeToStatus.containsKey(code)) {
            return codeToStatus.get(code);
        } else {
            // Any code not in the map, such as 7 or -1, comes back as FAIL.
            return FAIL;
        }
    }
}
