/*
 * Holds one process-wide update agent, created by loading a class named in a string resource, or a
 * no-op default when the name is empty or loading fails. Each agent registers itself for
 * application and activity lifecycle callbacks when constructed. Every callback here does nothing,
 * so subclasses override only those they need. createInstance must run before getInstance.
 */
package com.lannorio.thanos;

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

public abstract class ThanosAgent implements ApplicationListener,ActivityListener {
    /**
     * Set by createInstance and null until then, so getInstance returns null when assertions are
     * off.
     */
    private static ThanosAgent instance;
    /**
     * Static flag, set true only when createInstance falls back to DefaultThanosAgent, and never
     * cleared.
     */
    private static boolean useDefault = false;
    public boolean isUseDefault(){
        return useDefault;
    }

    /**
     * Example: an empty resource string skips reflection. A name that fails, such as a class with
     * no public no-arg constructor or one not extending ThanosAgent, is logged. Either way
     * DefaultThanosAgent is built.
     */
    public static ThanosAgent createInstance(Context context) {
        // Only checked when assertions are enabled; otherwise a second call replaces the agent if
        // a class name is configured, or returns the existing one if not.
        assert (instance == null);
        try {
            String className = context.getString(R.string.Thanos_agent_class);

            if (className.length() > 0) {
                Class agentClass = Class.forName(className);

                Logger.i("ThanosAgent",  "Create the ThanosAgent:" + className);
                // newInstance runs the constructor, so the loaded agent registers itself as a
                // listener before it is stored.
                instance = (ThanosAgent) agentClass.newInstance();
            }
        } catch (Exception e) {
            Logger.e("ThanosAgent",  "Create Thanos agent failed.", e);
        }

        if (null == instance) {
            Logger.i("ThanosAgent",  "Create default ThanosAgent.");
            instance = new DefaultThanosAgent();
            useDefault = true;
        }


        return instance;
    }

    public static ThanosAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    /**
     * Registering here means every agent, default or reflective, receives application and activity
     * callbacks from creation on.
     */
    public ThanosAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * 注册监听，用于接收来自 SDK 的信息
     * */
    public abstract void registerThanosListener(ThanosStatusListener listener);

    /**
     * 手动检测是否有安装包/资源包更新
     * */
    public abstract void manualRequest();
    /**
     * 通知执行手动安装
     * @param tempPath 暂存地址
     */
    public void replaceInstall(String tempPath) {

    }
    /**
     * 重启应用
     */
    public void restartApp() {

    }

    public void download(boolean reset, boolean zip, String hash, ThanosDownloadListener downloadListener){

    }

    public void queryForOwnRule(ThanosCommonListener listener) {

    }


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

        // Returning false reports the key as not consumed.
        return false;
    }


    /**
     * Undoes the constructor's registrations when the agent is garbage collected.
     */
    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

}
