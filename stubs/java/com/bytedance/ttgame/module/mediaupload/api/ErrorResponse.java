// Stand-in for the GSDK media-upload module's error.
package com.bytedance.ttgame.module.mediaupload.api;

public class ErrorResponse {
    private final int code;
    private final String message;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorResponse(code=" + code + ", message=" + message + ")";
    }
}
