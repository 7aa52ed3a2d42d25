/*
 * Defines the gift plugin agent as a singleton whose class name comes from a string resource and
 * is instantiated by reflection in createInstance. DefaultGiftAgent is the fallback. Unlike the
 * other agents, it keeps no flag recording whether the fallback was used. The two gift requests
 * and all lifecycle callbacks are no-op defaults, and each constructed agent registers itself with
 * OasisApplication and ActivityManager.
 */
package com.lannorio.gift;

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
 * Gift Plugin Agent
 */
public abstract class GiftAgent implements ApplicationListener, ActivityListener {
    /**
     * 通过这个获取实例
     * @return GiftAgent
     */
    public static GiftAgent getInstance() {
        // Precondition: createInstance has run; otherwise this returns null when assertions are
        // off.
        assert instance != null;
        return instance;
    }

    /**
     * The base implementation never invokes listener, so callers get no result unless a subclass
     * overrides this method.
     */
    public void getLinkGift(String link, String roleId, GiftListener listener){}
    public void getCDKeyGift(String cdKey, String buttonName, String roleId, GiftListener listener){}

    /**
     * 向应用注册插件
     * @param context 应用程序上下文
     * @return GiftAgent 礼包插件代理类对象
     */
    public static GiftAgent createInstance(Context context) {
        // Meant to run once per process; the assert enforces this only when assertions are
        // enabled.
        assert instance == null;
        try {
            String giftAgentClass = context.getString(R.string.gift_agent_class);
            // An empty resource value means no plugin, so reflection is skipped.
            if (giftAgentClass.length() > 0) {
                Class<?> clazz = Class.forName(giftAgentClass);
                Logger.i("GiftAgent", "Create the GiftAgent:" + giftAgentClass);
                // A class that lacks a no-argument constructor or does not extend GiftAgent throws
                // here and is handled below.
                instance = (GiftAgent)clazz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("GiftAgent", "Create notice agent failed.", e);
        }
        // Covers both the empty-resource case and any caught exception.
        if (instance==null){
            Logger.i("GiftAgent", "Create default GiftAgent.");
            instance = new DefaultGiftAgent();
        }
        return instance;
    }

    /**
     * Runs for every subclass, so each agent is registered when it is built.
     */
    public GiftAgent(){
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        // Runs only on garbage-collector finalization and undoes the constructor's registration in
        // reverse order.
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * Static field declared after its uses, which Java permits; it holds the singleton.
     */
    private static GiftAgent instance = null;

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
