// Stand-in for the GSDK notice module's fetch error.
package com.bytedance.ttgame.module.notice.api;

public class NoticeFetchError {
    private final int code;
    private final String message;

    public NoticeFetchError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
