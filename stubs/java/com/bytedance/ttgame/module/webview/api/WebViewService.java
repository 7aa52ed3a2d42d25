// Stand-in for the vendor web view service: opens an http(s) address with the system's view intent (title and extras
// ride along as extras) and reports the exit at once; any other address is refused with error code -1.
package com.bytedance.ttgame.module.webview.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class WebViewService implements IWebViewService {
    @Override
    public void showWebView(Activity activity, String url, String title) {
        showWebView(activity, url, title, new Bundle());
    }

    @Override
    public void showWebView(Activity activity, String url, String title, Bundle extra) {
        open(activity, url, title, extra);
    }

    @Override
    public void showWebViewWithCallback(Activity activity, String url, String title, Bundle extra,
                                        IExitWebViewCallback exitCallback, IWebViewErrorCodeCallback errorCallback) {
        if (open(activity, url, title, extra)) {
            exitCallback.onExit();
        } else {
            errorCallback.onErrorResponse(new ErrorResponse(-1, "invalid url: " + url));
        }
    }

    private static boolean open(Activity activity, String url, String title, Bundle extra) {
        Uri uri = Uri.parse(url == null ? "" : url);
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) return false;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).putExtra("title", title).putExtras(extra));
        return true;
    }
}
