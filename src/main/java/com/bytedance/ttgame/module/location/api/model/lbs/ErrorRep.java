package com.bytedance.ttgame.module.location.api.model.lbs;

/**
 * A failure: one of the ErrorCode values and its text.
 */
public class ErrorRep {
    public int code;
    public String message;

    public ErrorRep(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorRep{code=" + code + ", message='" + message + "'}";
    }
}
