package com.lannorio.android;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps page navigation inside the WebViewActivity; a mailto: link goes to the email chooser
 * like WebViewActivity.open.
 */
final class WebViewActivityClient extends WebViewClient {
    WebViewActivityClient(WebViewActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (url.startsWith("mailto:")) {
            WebViewActivity.open(url);
            return true;
        }
        view.loadUrl(url);
        return true;
    }
}
