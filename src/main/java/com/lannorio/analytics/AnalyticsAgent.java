/*
 * Builds a chain of analytics agents from a string-array resource of class names. createInstance
 * must run before getInstance. The first agent created becomes the singleton, and each later one
 * is linked through nextAgent. When none can be created, a DefaultAnalyticsAgent is used and
 * flagged for isUseDefault. Each constructed agent registers itself with the application and
 * activity listener hubs. Subclasses implement the abstract report methods and decide whether to
 * pass each report along the chain.
 */
package com.lannorio.analytics;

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

public abstract class AnalyticsAgent implements ApplicationListener, ActivityListener {
    private static AnalyticsAgent instance = null;
    private static boolean useDefault = false;

    /**
     * Runs for every agent in the chain, so each one is registered with both hubs on its own, not
     * only the head.
     */
    public AnalyticsAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * Empty in the base class, so the listener is never called unless a subclass overrides this.
     */
    public void isEmulator(EmulatorListener listener){
    }

    /**
     * Works through the names in array order and skips null or empty entries. Example: with {"A",
     * "", "B", "C"} where class B is missing, instance becomes A, A.nextAgent becomes C, and B is
     * only logged.
     */
    public static AnalyticsAgent createInstance(Context context) {
        // This check runs only when assertions are enabled.
        assert (instance == null);


        // agent tracks the tail of the chain built so far, so each new agent is appended after the
        // last one added.
        String[] agentClassNames = context.getResources().getStringArray(R.array.analytics_agent_class);
        AnalyticsAgent agent = null;
        for (String analyticsAgentClassName : agentClassNames) {
            Logger.i("AnalyticsAgent", "Start to create the AnalyticsAgent:" + analyticsAgentClassName);
            try {
                if (analyticsAgentClassName != null && analyticsAgentClassName.length() > 0) {
                    Class<?> agentClass = Class.forName(analyticsAgentClassName);
                    AnalyticsAgent tempInstance = (AnalyticsAgent) agentClass.newInstance();
                    // The first agent created successfully becomes the singleton head.
                    if (agent == null){
                        instance = tempInstance;
                        agent = instance;
                        Logger.i("AnalyticsAgent", analyticsAgentClassName + " is instance");
                    } else {
                        // Links the new agent after the current tail, then makes it the tail.
                        agent.nextAgent = tempInstance;
                        agent = tempInstance;
                    }
                }
            } catch (ClassNotFoundException e) {
                Logger.e("AnalyticsAgent", "Throw ClassNotFoundException :" + analyticsAgentClassName, e);
            } catch (IllegalAccessException e) {
                Logger.e("AnalyticsAgent", "Throw IllegalAccessException :" + analyticsAgentClassName, e);
            } catch (InstantiationException e) {
                Logger.e("AnalyticsAgent", "Throw InstantiationException :" + analyticsAgentClassName, e);
            }
            Logger.i("AnalyticsAgent", "Create the AnalyticsAgent:" + analyticsAgentClassName + " success");
        }
        // Reached only when no name produced an agent. The fallback's nextAgent stays null, so it
        // forwards nothing.
        if (instance == null) {
            Logger.i("AnalyticsAgent", "Create default AnalyticsAgent.");
            instance = new DefaultAnalyticsAgent();
            useDefault = true;
        }
        return instance;
    }

    /**
     * Returns null if createInstance has not run and assertions are disabled.
     */
    public static AnalyticsAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    /**
     * Static flag shared by the whole chain; it is true only after the fallback branch.
     */
    public boolean isUseDefault() {
        return useDefault;
    }

    public void onLaunchEvent() {

    }

    /**
     * Next agent in the chain; createInstance sets it on every agent except the last. The base
     * class never reads it, so forwarding depends on each subclass.
     */
    protected AnalyticsAgent nextAgent = null;

    public void openDebug(){

    }

    public void closeDebug(){

    }

    /**
     * Always false in the base class; openDebug and closeDebug do not change it.
     */
    public boolean getDebugStatus(){
        return false;
    }

    /**
     * 自定义启动事件
     * @param eventToken 事件标识
     */
    public void customizeLaunchEvent(String eventToken){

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
     * Each report method is abstract, so every concrete agent must handle it and choose whether to
     * forward it to nextAgent.
     */
    public abstract void reportEvent(String eventId);

    public abstract void reportCreateRole(String roleId);

    public abstract void reportLoginRole(String roleId);

    public abstract void reportLogoutRole(String roleId);

    public abstract void reportEnterZone(String zoneId);

    public abstract void reportRoleLevelUp(String roleLevel);
}
