// Stand-in for the vendor web view service.
package com.bytedance.ttgame.module.webview.api;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IWebViewService extends IModuleApi {
    void showWebView(Activity activity, String url, String title);

    void showWebView(Activity activity, String url, String title, Bundle extra);

    void showWebViewWithCallback(Activity activity, String url, String title, Bundle extra,
                                 IExitWebViewCallback exitCallback, IWebViewErrorCodeCallback errorCallback);
}
