// Stand-in for the vendor web view's error callback.
package com.bytedance.ttgame.module.webview.api;

public interface IWebViewErrorCodeCallback {
    void onErrorResponse(ErrorResponse errorResponse);
}
