/*
 * Error details handed to IMRequestListener.onFailure, with code, status and check fields.
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMErrorInfo {
    public int code;
    public int status;
    public long checkCode;
    public String checkMsg;
    public String extraInfo;
    public String logId;

    public IMErrorInfo() {
    }

    /**
     * Lists every field so that logs show the whole error; null strings print as "null".
     */
    @Override
    public String toString() {
        return "IMErrorInfo{code=" + code + ", status=" + status + ", checkCode=" + checkCode
                + ", checkMsg=" + checkMsg + ", extraInfo=" + extraInfo + ", logId=" + logId + "}";
    }
}
