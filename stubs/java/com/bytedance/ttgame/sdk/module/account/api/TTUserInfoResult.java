// Stands in for the vendor sign-in SDK's login answer.
package com.bytedance.ttgame.sdk.module.account.api;

public class TTUserInfoResult {
    public int code;
    public String message;
    public TTUserInfo data;

    public TTUserInfoResult(int code, String message, TTUserInfo data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
