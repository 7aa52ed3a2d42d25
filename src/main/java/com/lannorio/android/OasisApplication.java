/*
 * Application subclass that starts the app's service agents as soon as a base context is attached,
 * then relays each application lifecycle event to a static list of ApplicationListener objects.
 * attachBaseContext installs MultiDex, initializes Logger, creates every agent with this
 * application and then notifies the listeners. onCreate stores the context, gives WebView its own
 * data directory in non-main processes, notifies the listeners and registers activity lifecycle
 * callbacks. Each event walks the list once as it stands, so a listener must be registered before
 * an event to receive it.
 */
package com.lannorio.android;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.lannorio.Logger.Logger;
import com.lannorio.abtest.ABTestAgent;
import com.lannorio.adjust.AdjustAgent;
import com.lannorio.analytics.AnalyticsAgent;
import com.lannorio.channel.ChannelAgent;
import com.lannorio.crash.CrashAgent;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.dylive.DyLiveAgent;
import com.lannorio.exp.ExpAgent;
import com.lannorio.gift.GiftAgent;
import com.lannorio.im.IMAgent;
import com.lannorio.livetv.LiveTVAgent;
import com.lannorio.location.LocationAgent;
import com.lannorio.log.LogAgent;
import com.lannorio.notice.NoticeAgent;
import com.lannorio.oceanengine.OceanEngineAgent;
import com.lannorio.openAD.ADAgent;
import com.lannorio.push.PushAgent;
import com.lannorio.rate.RateAgent;
import com.lannorio.relationship.RelationshipAgent;
import com.lannorio.screenrecord.ScreenRecordAgent;
import com.lannorio.share.ShareAgent;
import com.lannorio.thanos.ThanosAgent;
import com.lannorio.translate.TranslateAgent;
import com.lannorio.ug.UGAgent;
import com.lannorio.upgrade.UpgradeAgent;
import com.lannorio.uploadmedia.UploadMediaAgent;
import com.lannorio.voice.ASRAgent;
import com.lannorio.voice.RTCVoiceAgent;
import com.lannorio.voice.VoiceAgent;

import java.util.ArrayList;
import java.util.List;

public class OasisApplication extends Application{
    /**
     * Static and shared by all instances. Listeners are called in registration order, a listener
     * registered twice is called twice, and unregistering removes one occurrence.
     */
    private static final List<ApplicationListener> listeners = new ArrayList<ApplicationListener>();
    public static void registerListener(ApplicationListener listener) {
        listeners.add(listener);
    }
    public static void unregisterListener(ApplicationListener listener) {
        listeners.remove(listener);
    }

    private static Context appContext;

    public boolean mShouldManualResume = true;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);

        try {
            // A NoClassDefFoundError here means the MultiDex classes are absent; startup logs a
            // warning and continues.
            MultiDex.install(this);

        } catch (NoClassDefFoundError error) {
            Log.w("OasisAgent", "Failed to call MultiDex.install. Apk may not enable multidex.");
        }

        Log.i("OasisAgent", "OasisApplication attachBaseContext");
        Logger.initialize(this);

        // The agents are created here, ahead of onCreate, so they exist before listeners get
        // onApplicationCreate and before any activity starts.
        CrashAgent.createInstance(this);
        ChannelAgent.createInstance(this);
        PushAgent.createInstance(this);
        ShareAgent.createInstance(this);

        IMAgent.createInstance(this);
        AnalyticsAgent.createInstance(this);
        LocationAgent.createInstance(this);
        NoticeAgent.createInstance(this);
        AdjustAgent.createInstance(this);
        UpgradeAgent.createInstance(this);

        ScreenRecordAgent.createInstance(this);
        ADAgent.createInstance(this);
        TranslateAgent.createInstance(this);
        VoiceAgent.createInstance(this);
        RTCVoiceAgent.createInstance(this);
        ASRAgent.createInstance(this);
        ABTestAgent.createInstance(this);
        UploadMediaAgent.createInstance(this);
        GiftAgent.createInstance(this);
        UGAgent.createInstance(this);
        RateAgent.createInstance(this);
        LiveTVAgent.createInstance(this);
        DownloaderAgent.createInstance(this);

        LogAgent.createInstance(this);
        ExpAgent.createInstance(this);
        ThanosAgent.createInstance(this);
        RelationshipAgent.createInstance(this);
        DyLiveAgent.createInstance(this);
        OceanEngineAgent.createInstance(this);

        // 执行所有监听器的attachBaseContext
        for (ApplicationListener listener : listeners) {
            listener.attachBaseContext(this);
        }
    }

    @Override
    public Context getApplicationContext() {
        // Returns this application instead of the framework's context, so callers, including
        // onCreate, get the OasisApplication instance itself.
        return this;
    }

    /**
     * Finds the current process's name by matching its pid against the running app processes.
     * Returns null for a null context or when no entry matches.
     */
    public String getProcessName(Context cxt) {
        if(cxt==null){
            return null;
        }

        int pid = android.os.Process.myPid();
        android.app.ActivityManager mActivityManager = (android.app.ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);

        for(android.app.ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if(appProcess.pid == pid){
                return  appProcess.processName;
            }
        }

        return null;
    }

    // 非主进程时为 WebView 设置独立的数据目录后缀
    private void applyWebViewProcessSuffix(String packageName) {
        // From API 28, WebView accepts a data directory suffix. In a process whose name differs
        // from the package, for example "com.app:push" for package "com.app", the process name
        // becomes the suffix, so that process uses its own WebView data.
        if(Build.VERSION.SDK_INT  >= 28) {
            String processName = getProcessName(this);
            if(processName!=null){
                Log.i("OasisApplication","processName:"+processName);
            }

            if(!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Because getApplicationContext is overridden, the stored context is this application
        // itself.
        appContext = getApplicationContext();
        String packageName = appContext.getPackageName();
        Log.i("OasisApplication", "packageName:" + packageName);
        // The suffix has to be set before any WebView is used in the process, so this runs before
        // listeners get onApplicationCreate.
        applyWebViewProcessSuffix(packageName);

        // 执行所有监听器的onApplicationCreate
        for (ApplicationListener listener : listeners) {
            listener.onApplicationCreate(this);
        }

        // Activity lifecycle callbacks are registered last, after all listeners have handled
        // creation.
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 执行所有监听器的onLowMemory
        for (ApplicationListener listener : listeners) {
            listener.onLowMemory(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // 执行所有监听器的onTerminate
        for (ApplicationListener listener : listeners) {
            listener.onTerminate(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 执行所有监听器的onTrimMemory
        for (ApplicationListener listener : listeners) {
            // The trim level from the system is passed to each listener unchanged.
            listener.onTrimMemory(this, level);
        }
    }

}
