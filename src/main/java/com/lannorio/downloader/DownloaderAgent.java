/*
 * Picks the download back end at startup and exposes it as a single shared agent. createInstance
 * reads one class name from a string resource and builds it with reflection; on an empty name or
 * any exception it falls back to DefaultDownloaderAgent and sets useDefault. Each agent registers
 * for application and activity lifecycle callbacks in its constructor, and the lifecycle hooks
 * here do nothing unless overridden. Downloads are controlled per URL, with progress reported
 * through DownloaderListener.
 */
package com.lannorio.downloader;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class DownloaderAgent implements ActivityListener, ApplicationListener {
    /**
     * 创建DownloaderAgent实例
     *
     * @param context
     * @return
     */
    static public DownloaderAgent createInstance(final Context context) {
        // Must run once before getInstance; the assert only checks this when assertions are
        // enabled.
        assert instance == null;

        try {
            String downloaderClass = context.getString(R.string.downloader_agent_class);
            // An empty name means no back end is configured and goes straight to the default.
            if (downloaderClass.length() > 0) {
                Logger.i(TAG, "Create the DownloaderAgent:" + downloaderClass);
                // Needs an accessible no-argument constructor; unlike the crash agent, only one
                // class is built and no chain is formed.
                instance = (DownloaderAgent) Class.forName(downloaderClass).newInstance();
            }
        } catch (Exception e) {
            // Any failure, including a ClassCastException from a class that is not a
            // DownloaderAgent, is logged, and instance stays null so the default is used.
            Logger.e(TAG, "Create downloader agent failed.", e);
        }

        if (null == instance) {
            Logger.i(TAG, "Create default DownloaderAgent.");
            instance = new DefaultDownloaderAgent();
            useDefault = true;
        }

        return instance;
    }

    /**
     * Returns null before createInstance when assertions are disabled.
     */
    static public DownloaderAgent getInstance() {
        assert instance != null;
        return instance;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onApplicationCreate(Application app) {
    }

    @Override
    public void onTerminate(Application app) {
    }

    @Override
    public void onLowMemory(Application app) {
    }

    @Override
    public void onTrimMemory(Application app, int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key event as not consumed.
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Registers with both OasisApplication and ActivityManager at construction, so even the
     * default agent becomes a listener.
     */
    public DownloaderAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        // Undoes both constructor registrations, in reverse order.
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    abstract public void startDownload(final String url, final DownloaderListener listener);
    abstract public void startBatchDownload(final String configUrl, final boolean showNotify, final DownloaderListener listener);
    abstract public void pauseDownload(final String url);
    abstract public void resumeDownload(final String url);
    abstract public void stopDownload(final String url);
    abstract public void stopAll();
    /**
     * getWorkerCount and setWorkerCount form a pair; the default agent ignores the setter and
     * always reports 0.
     */
    abstract public int getWorkerCount();
    abstract public void setWorkerCount(final int count);

    /**
     * 设置限制下载速度
     * @param url
     * @param speed
     */
    abstract public void setThrottleNetSpeed(final String url, final long speed);

    private static final String TAG = "DownloaderAgent";

    /**
     * Set only on fallback to DefaultDownloaderAgent; static, so it is shared by all instances.
     */
    private static boolean useDefault = false;

    /**
     * The shared agent; null until createInstance runs.
     */
    private static DownloaderAgent instance = null;
}
