// Stand-in for the vendor web view's error answer.
package com.bytedance.ttgame.module.webview.api;

public class ErrorResponse {
    public final int code;
    public final String message;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
