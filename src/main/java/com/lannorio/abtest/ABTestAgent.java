/*
 * Supplies one process-wide A/B test agent, chosen by a class name held in a string resource.
 * createInstance must run before getInstance. It builds the named class by reflection, or falls
 * back to DefaultABTestAgent and records that fallback for isUseDefault. Every agent registers
 * itself with the application and activity listener hubs when constructed, and unregisters when
 * finalized. The base lifecycle callbacks and experiment methods do nothing, so a loaded subclass
 * has to supply real behaviour.
 */
package com.lannorio.abtest;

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

public class ABTestAgent implements ApplicationListener, ActivityListener {
    /**
     * Set by createInstance and returned by getInstance; it stays null until createInstance runs.
     */
    private static ABTestAgent instance = null;
    /**
     * This flag is static, so it describes the current instance rather than any one object. Only
     * the fallback branch sets it to true, and nothing resets it.
     */
    private static boolean useDefault = false;

    /**
     * This constructor also runs for reflectively created subclasses and for the fallback. As a
     * result, every agent object ever constructed is registered with both hubs.
     */
    public ABTestAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * Every Exception is caught here, so several cases all leave instance null and lead to the
     * default agent: an empty name, a missing class, a failed construction, or a class that is not
     * an ABTestAgent.
     */
    public static ABTestAgent createInstance(Context context) {
        // This check runs only when assertions are enabled; otherwise a repeat call is not stopped
        // here.
        assert (instance == null);
        try {
            String agentClassName = context.getString(R.string.abtest_agent_class);
            if (agentClassName.length() > 0) {
                Class<?> agentClass = Class.forName(agentClassName);
                Logger.i("ABTestAgent", "Create the ABTestAgent:" + agentClassName);
                // newInstance needs an accessible no-argument constructor; otherwise it throws,
                // and the catch below handles it.
                instance = (ABTestAgent) agentClass.newInstance();
            }
        } catch (Exception e) {
            Logger.e("ABTestAgent", "Create ABTest agent failed.", e);
        }
        // Reached whenever the configured class produced no agent, so a first call never returns
        // null.
        if (instance == null) {
            Logger.i("ABTestAgent", "Create default ABTestAgent.");
            instance = new DefaultABTestAgent();
            useDefault = true;
        }

        return instance;
    }

    /**
     * Returns null if createInstance has not run and assertions are disabled.
     */
    public static ABTestAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    /**
     * Reads the static flag, so every agent object gives the same answer.
     */
    public boolean isUseDefault() {
        return useDefault;
    }

    @Override
    public void onApplicationCreate(Application app) {
    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onLowMemory(Application app) {

    }

    @Override
    public void onTrimMemory(Application app, int level) {

    }

    @Override
    public void onTerminate(Application app) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Undoes the two registrations made in the constructor once the object is finalized.
     */
    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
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
    public void onStop() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    /**
     * Does nothing in the base class; the listener is neither stored nor called.
     */
    public void setABTestListener(ABTestListener listener) {
    }


    /**
     * The base version returns an empty string whatever its arguments are, so DefaultABTestAgent
     * gives "" for every experiment.
     */
    public String getExperimentValue(String bu, String name, String experimentName, String defaultValue) {
        return "";
    }


    /**
     * Does nothing in the base class or in DefaultABTestAgent.
     */
    public void registerExperiment(String baseName, String abtestName, String abtestType, String abtestColor) {
    }
}
