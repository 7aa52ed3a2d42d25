// Stand-in for the vendor web view's exit callback.
package com.bytedance.ttgame.module.webview.api;

public interface IExitWebViewCallback {
    void onExit();
}
