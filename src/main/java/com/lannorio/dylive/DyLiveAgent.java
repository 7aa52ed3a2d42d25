/*
 * Defines the live-streaming plugin agent as a process-wide singleton whose concrete class is
 * named in a string resource and loaded by reflection. createInstance must run once before
 * getInstance is used. If the named class cannot be found, built or cast, DefaultDyLiveAgent
 * stands in and useDefault is set. Every live-streaming operation and lifecycle callback has an
 * empty or false-returning default, so a subclass overrides only what it supports.
 */
package com.lannorio.dylive;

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

/**
 * 直播插件代理类
 */
public abstract class DyLiveAgent implements ApplicationListener, ActivityListener {
    /**
     * Singleton slot written only by createInstance and read by getInstance; it stays null until
     * createInstance runs.
     */
    private static DyLiveAgent instance = null;
    /**
     * Static, so it records for the whole process whether createInstance fell back to
     * DefaultDyLiveAgent.
     */
    private static boolean useDefault = false;

    /**
     * 获取后台有效状态
     * @return 是否在后台有效状态
     */
    public boolean isAvailable(){
        // The base answer is false, and DefaultDyLiveAgent keeps it, so the fallback always
        // reports unavailable.
        return false;
    }

    /**
     * 获取直播状态
     * @return 是否在直播
     */
    public boolean isLiving(){
        return false;
    }

    /**
     * 设置更新token回调
     * @param listener 回调监听器
     */
    public void setUpdateTokenListener(UpdateTokenListener listener){
        /* 用于接收请求授权结果的回调 */
    }

    /**
     * 接收sdk 相关信息变化回调
     * @param listener 回调监听器
     */
    public void setStateListener(StateChangeListener listener) {
        /* 接收sdk 状态变化回调  */
    }

    /**
     * 初始化
     */
    public void initialize(){
        /* sdk 初始化调用  */
    }

    public void updateUserInfo(String info){
        /* 更新用户信息 */
    }

    /**
     * 开始直播功能
     */
    public void startLive() {
        /* 开始直播相关调用 */
    }

    /**
     * 停止直播功能
     */
    public void stopLive() {
        /* 停止直播相关调用 */
    }

    /**
     * 暂停直播功能
     */
    public void pauseLive() {
        /* 退出应用后可能需要暂停直播 */
    }

    /**
     * 恢复直播功能
     */
    public void resumeLive() {
        /* 返回应用重新恢复直播 */
    }

    /**
     * 注销授权(后台取消授权)
     */
    public void revokeAccountAuth(RevokeAuthListener revokeAuthListener) {
        /* 撤销授权回调 */
    }

    /**
     * 设置DyLive是否使用debug模式
     */
    public void setDebug(boolean isDebug){
        /* 是否开启debug调试 */
    }

    public boolean isUseDefault() {
        // Reads the static flag, so every instance gives the same answer; it stays false unless
        // createInstance took the fallback path.
        return useDefault;
    }

    public static DyLiveAgent createInstance(Context context) {
        // Precondition: this is called once per process; the assert enforces that only when
        // assertions are enabled.
        assert instance == null;
        try {
            // The resource holds a fully qualified class name; an empty value skips reflection and
            // goes straight to the default.
            String dyLiveAgentClass = context.getString(R.string.dylive_agent_class);
            if (dyLiveAgentClass.length() > 0) {
                Class<?> clazz = Class.forName(dyLiveAgentClass);
                Logger.i("DyLiveAgent", "Create the DyLiveAgent:" + dyLiveAgentClass);
                // newInstance needs an accessible no-argument constructor, and the cast throws
                // ClassCastException if the named class does not extend DyLiveAgent; for example,
                // naming an unrelated class ends in the catch and then the default.
                instance = (DyLiveAgent)clazz.newInstance();
            }
        } catch (Exception e) {
            // Every failure is swallowed after logging, so the caller always gets an instance
            // back.
            Logger.e("DyLiveAgent", "Create dyLive agent failed.", e);
        }
        if (instance == null) {
            Logger.i("DyLiveAgent", "Create default DyLiveAgent.");
            instance = new DefaultDyLiveAgent();
            // Set only on this fallback path, which lets callers tell the stub apart from a real
            // plugin.
            useDefault = true;
        }
        return instance;
    }

    public static DyLiveAgent getInstance() {
        // Precondition: createInstance has already run; with assertions off, this returns null
        // instead of failing.
        assert instance != null;
        return instance;
    }

    /**
     * Runs for every subclass, including DefaultDyLiveAgent and reflectively created ones, so each
     * agent is registered as soon as it is built.
     */
    public DyLiveAgent(){
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        // Unregisters in the reverse order of registration; this runs only if the garbage
        // collector finalizes the object.
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    @Override
    public void attachBaseContext(Context base) { }

    @Override
    public void onApplicationCreate(Application application) { }

    @Override
    public void onTerminate(Application application) { }

    @Override
    public void onLowMemory(Application application) { }

    @Override
    public void onTrimMemory(Application application, int level){}

    @Override
    public void onCreate(Bundle savedInstanceState) { }

    @Override
    public void onRestart() { }

    @Override
    public void onStart() { }

    @Override
    public void onResume() { }

    @Override
    public void onPause() { }

    @Override
    public void onStop() { }

    @Override
    public void onDestroy() { }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }

    @Override
    public void onConfigurationChanged(Configuration newConfig){}

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){}

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){}

    @Override
    public void onBackPressed(){}

    @Override
    public void onNewIntent(Intent intent) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
