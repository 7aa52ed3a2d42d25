/*
 * Opens a URL for the user. mailto links become an email send intent offered through a chooser.
 * Any other URL starts this activity, which loads it into a WebView with JavaScript and DOM
 * storage on and caching off. Both paths start from the activity that ActivityManager returns.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.Intent;
import android.net.MailTo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lannorio.Logger.Logger;

public final class WebViewActivity extends Activity
{
    public static void open(String url)
    {
        Logger.i("Email: ", url);
        if (url.startsWith("mailto:"))
        {
            // The recipient, subject and body from the mailto URL fill the email extras. The
            // "message/rfc822" type narrows the chooser to email apps.
            MailTo mailTo = MailTo.parse(url);
            Logger.i("Email to", " " + mailTo.getTo());
            Logger.i("Email subject", " " + mailTo.getSubject());
            Logger.i("Email body", " " + mailTo.getBody());
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {mailTo.getTo()});
            intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
            Activity activity = ActivityManager.getActivity();
            activity.startActivity(Intent.createChooser(intent, "Send Email"));
        }
        else
        {
            Activity activity = ActivityManager.getActivity();
            Intent intent = new Intent(activity.getBaseContext(), WebViewActivity.class);
            // The URL travels in the "url" extra, which onCreate reads back.
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    public void onClickClose(View view)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setDomStorageEnabled(true);
        WebSettings settings = webView.getSettings();
        // With LOAD_NO_CACHE, each page load comes from the network rather than the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewActivityClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
