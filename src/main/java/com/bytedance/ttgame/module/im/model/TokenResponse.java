/*
 * Code, message and token payload, with a single success check.
 */
package com.bytedance.ttgame.module.im.model;

/**
 * Answer of the IM token server.
 */
public class TokenResponse {
    public int code;
    public String message;
    public Data data;

    /**
     * Success needs code 0 and a non-null token, so code 0 with missing data still counts as a
     * failure.
     */
    public boolean isSuccess() {
        return code == 0 && data != null && data.token != null;
    }

    public static class Data {
        public String token;
    }
}
