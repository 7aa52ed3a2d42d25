/*
 * Abstract base for a pluggable upgrade service kept as one static instance. createInstance reads
 * a class name from the upgrade_agent_class string resource and instantiates it by reflection. It
 * falls back to DefaultUpgradeAgent and sets usingDefault when the name is empty or creation
 * throws. Every constructed agent registers itself with OasisApplication and ActivityManager, so
 * the empty lifecycle hooks below are where subclasses react to app and activity events.
 * createInstance must run before getInstance, which only returns the stored object.
 */
package com.lannorio.upgrade;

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

public abstract class UpgradeAgent implements ApplicationListener, ActivityListener {
    /**
     * Set only by createInstance; null until then.
     */
    private static UpgradeAgent instance;
    /**
     * Static, so isUseDefault gives the same answer on any instance; true only after the fallback
     * path ran.
     */
    private static boolean usingDefault = false;

    /**
     * Runs for reflective subclasses too, so any agent, including the default, receives lifecycle
     * events once constructed.
     */
    public UpgradeAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    public static UpgradeAgent createInstance(Context ctx) {
        // The assert is checked only when assertions are enabled; otherwise a second call with a
        // non-empty name replaces the stored agent.
        assert (UpgradeAgent.instance == null);

        try {
            String className = ctx.getString(R.string.upgrade_agent_class);
            // An empty name skips reflection and leads straight to the default agent.
            if (className.length() > 0) {
                Class<?> clazz = Class.forName(className);
                Logger.i("UpgradeAgent", "Create the UpgradeAgent:" + className);
                // newInstance needs an accessible no-argument constructor; a class that is not an
                // UpgradeAgent throws ClassCastException, which the catch below logs.
                UpgradeAgent.instance = (UpgradeAgent) clazz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("UpgradeAgent", "Create Upgrade agent failed.", e);
        }

        if (UpgradeAgent.instance == null) {
            Logger.i("UpgradeAgent", "Create default UpgradeAgent.");
            UpgradeAgent.instance = new DefaultUpgradeAgent();
            usingDefault = true;
        }

        return UpgradeAgent.instance;
    }

    public static UpgradeAgent getInstance() {
        assert (UpgradeAgent.instance != null);
        return UpgradeAgent.instance;
    }

    /**
     * Undoes both constructor registrations.
     */
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * the sdk use default UpgradeAgent
     *
     * @return state
     */
    public boolean isUseDefault() {
        return usingDefault;
    }

    /**
     * set the upgrade callback
     *
     * @param listener listener
     */
    public abstract void setUpgradeCallback(UpgradeListener listener);

    /**
     * 开始强更
     */
    public abstract void startForceUpgrade();

    /**
     * 尝试强更
     */
    public abstract void tryForceUpgrade();

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }


    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onTerminate(Application application) {
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key unconsumed by this agent.
        return false;
    }

}
