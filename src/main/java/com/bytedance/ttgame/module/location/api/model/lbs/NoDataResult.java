package com.bytedance.ttgame.module.location.api.model.lbs;

/**
 * Server answer that carries no data, only its code and message.
 */
public class NoDataResult {
    public int code;
    public String message;

    public NoDataResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "NoDataResult{code=" + code + ", message='" + message + "'}";
    }
}
