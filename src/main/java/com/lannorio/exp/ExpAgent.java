/*
 * Defines the experience plugin agent as a singleton chosen at runtime. createInstance reads a
 * class name from a string resource and instantiates it by reflection. On an empty name or any
 * failure it falls back to DefaultExpAgent and records that in useDefault. Subclasses must
 * implement the two sampling markers, StartManually and EndManually, while all application and
 * activity callbacks are empty defaults. Each constructed agent registers itself with
 * OasisApplication and ActivityManager.
 */
package com.lannorio.exp;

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

public abstract class ExpAgent implements ApplicationListener, ActivityListener {
    /**
     * Written by createInstance and returned by getInstance; it is null until createInstance runs.
     */
    private static ExpAgent instance = null;
    /**
     * Process-wide flag that becomes true only after the fallback path in createInstance.
     */
    private static boolean useDefault = false;


    /**
     * 开始内容取样标志
     * @param contentID 内容id
     * @param qualityID 质量id
     */
    public abstract void StartManually(String contentID,  String qualityID);

    /**
     * 结束内容取样标志
     */
    public abstract void EndManually();

    /**
     * 是否使用默认的实现
     * @return false:不使用 true：使用
     */
    public boolean isUseDefault() {
        // Returns the same static value whichever instance answers.
        return useDefault;
    }

    /**
     * 创建体验插件代理类 这里根据配置文件中相关信息设置动态加载
     */
    public static ExpAgent createInstance(Context context) {
        // Meant to run once; the assert checks this only when assertions are enabled.
        assert instance == null;
        try {
            String expAgentClass = context.getString(R.string.exp_agent_class);
            // An empty resource value skips reflection and goes straight to the default.
            if (expAgentClass.length() > 0) {
                Class<?> clazz = Class.forName(expAgentClass);
                Logger.i("ExpAgent", "Create the ExpAgent:" + expAgentClass);
                // Requires a no-argument constructor; a class that does not extend ExpAgent fails
                // the cast and falls back.
                instance = (ExpAgent)clazz.newInstance();
            }
        } catch (Exception e) {
            // Exceptions are only logged, so creation never fails outright.
            Logger.e("ExpAgent", "Create Exp agent failed.", e);
        }
        if (instance == null) {
            Logger.i("ExpAgent", "Create default expAgent.");
            instance = new DefaultExpAgent();
            useDefault = true;
        }
        return instance;
    }

    /**
     * 获取体验插件实例 单例化
     * @return ExpAgent
     */
    public static ExpAgent getInstance() {
        // Returns null if createInstance has not run and assertions are disabled.
        assert instance != null;
        return instance;
    }

    /**
     * 构造函数的调用
     */
    public ExpAgent(){
        // Every subclass, DefaultExpAgent included, registers here at construction.
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * 释放监听器
     */
    @Override
    public void finalize() {
        // Reverses the registration order; this runs only if the garbage collector finalizes the
        // object.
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
