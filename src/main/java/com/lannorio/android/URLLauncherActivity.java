/*
 * Entry activity for launches from a URI. It records the URI, hands it to a URLLauncherListener,
 * and after a 10 ms delay starts OasisPlayerActivity and finishes itself. Static state handles the
 * URI arriving before or after the listener is registered. A URI seen before registration is
 * delivered by initLauncherListener, and later URIs are delivered at once.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.lannorio.Logger.Logger;
import com.lannorio.unity.OasisPlayerActivity;

// URL 启动
public final class URLLauncherActivity extends Activity
{
    private static URLLauncherListener listener = null;
    private static String currentUri;
    private enum LaunchState
    {
        None,
        InitFromUri,
        InitFinish,
    }
    /**
     * None means nothing has happened yet. InitFromUri means a URI is waiting for a listener.
     * InitFinish means the listener is set and URIs go straight to it.
     */
    private static LaunchState launchState = LaunchState.None;

    private static class LaunchHandler extends Handler {
        private Activity activity;

        LaunchHandler(URLLauncherActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            if (activity != null)
            {
                Intent intent = new Intent(activity.getApplication(), OasisPlayerActivity.class);
                activity.startActivity(intent);
                activity.finish();
                // Cleared so that a second message cannot start the player or finish the activity
                // again.
                activity = null;
            }
        }
    }

    private Handler handler = new LaunchHandler(this);

    public static String getUri() {
        return currentUri;
    }

    public static void initLauncherListener(URLLauncherListener launcherListener) {
        Logger.i("URLLauncher", "initLauncherListener");
        listener = launcherListener;
        if (launchState == LaunchState.InitFromUri) {
            // Only a URI that arrived before any listener is replayed here; in state None nothing
            // is sent.
            listener.onLaunch(currentUri);
        }
        launchState = LaunchState.InitFinish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.i("URLLauncher", "URLLauncherActivity onCreate");
        super.onCreate(savedInstanceState);

        currentUri = getIntent().getData().toString();
        Logger.i("URLLauncher", "uri:" + currentUri);
        handler.sendEmptyMessageDelayed(0, 10);

        if (launchState == LaunchState.None) {
            Logger.i("URLLauncher", "launcherListener is null");
            launchState = LaunchState.InitFromUri;
        } else if (launchState == LaunchState.InitFinish) {
            listener.onLaunch(currentUri);
        }
    }
}
