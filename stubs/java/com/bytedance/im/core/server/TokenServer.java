// Stand-in for the IM token server, answered in-process: issues a token computed from the uid and checks tokens against it.
package com.bytedance.im.core.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class TokenServer {
    private static final String SECRET = "im-token-server";

    /** Answers a token request with the server's JSON body. */
    public static String handle(String path, long uid) {
        if (!"/v1/token".equals(path)) {
            return "{\"code\":404,\"message\":\"not found\"}";
        }
        if (uid <= 0) {
            return "{\"code\":4,\"message\":\"invalid uid\"}";
        }
        return "{\"code\":0,\"message\":\"success\",\"data\":{\"token\":\"" + tokenFor(uid) + "\"}}";
    }

    public static boolean verify(long uid, String token) {
        return uid > 0 && tokenFor(uid).equals(token);
    }

    private static String tokenFor(long uid) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((SECRET + uid).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("t" + uid + ".");
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", hash[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
