/*
 * Provides one process-wide translation agent, loading the class named by a string resource, or a
 * logging-only default when the name is empty or creation fails. Each agent registers for
 * application and activity lifecycle callbacks on construction. The callbacks here do nothing, and
 * translation and the result callback are abstract.
 */
package com.lannorio.translate;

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

public abstract  class  TranslateAgent implements ApplicationListener,ActivityListener{
    /**
     * Assigned by createInstance; getInstance returns it unchecked unless assertions are enabled.
     */
    private static TranslateAgent instance;
    /**
     * Static, so isUseDefault answers for the whole process; it is set true only on fallback and
     * never reset.
     */
    private static boolean useDefault = false;
    public boolean isUseDefault(){
        return useDefault;
    }

    /**
     * Example: a configured class lacking a public no-arg constructor throws, is logged and leaves
     * instance null, so DefaultTranslateAgent is returned with useDefault true.
     */
    public static TranslateAgent createInstance(Context context) {
        // With assertions disabled, a repeat call either replaces the agent when a name is
        // configured or returns the existing one when the name is empty.
        assert (instance == null);
        try {
            String className = context.getString(R.string.translate_agent_class);

            if (className.length() > 0) {
                Class agentClass = Class.forName(className);

                Logger.i("PushAgent",  "Create the TranslateAgent:" + className);
                // The cast throws ClassCastException for a class outside this hierarchy; the catch
                // below absorbs it.
                instance = (TranslateAgent) agentClass.newInstance();
            }
        } catch (Exception e) {
            Logger.e("TranslateAgent",  "Create translate agent failed.", e);
        }

        if (null == instance) {
            Logger.i("TranslateAgent",  "Create default TranslateAgent.");
            instance = new DefaultTranslateAgent();
            useDefault = true;
        }


        return instance;
    }

    public static TranslateAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    /**
     * Every instance registers, including the fallback, so callbacks flow from the moment of
     * creation.
     */
    public TranslateAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * 注册监听，用于接收来自 SDK 的信息
     * */
    public abstract void setTranslateCallback(TranslateListener listener);

    public abstract void needTranslate(String message);


    public abstract void doTranslate(String message);


    @Override
    public void onApplicationCreate(Application application) {

    }


    @Override
    public void attachBaseContext(Context applicationContext) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory(Application application) {

    }

    @Override
    public void onTrimMemory(Application application, int level) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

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
    public void onDestroy() {

    }


    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Key events pass through unconsumed unless a subclass overrides this.
        return false;
    }


    /**
     * Removes the constructor's registrations once the agent is garbage collected.
     */
    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

}
