// Stands in for the vendor SDK's cookie-switch result.
package com.bytedance.ttgame.rocketapi.account;

public class CookieResult {
    public int code;
    public String message;

    public CookieResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
