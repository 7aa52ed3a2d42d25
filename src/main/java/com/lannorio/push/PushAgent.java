/*
 * Chooses and holds the app's single push agent, following the same pattern as the ad agent.
 * createInstance reads the class name from the push_agent_class string resource, instantiates it
 * by reflection, falls back to DefaultPushAgent, and records that choice in usingDefault.
 * Subclasses must supply setPushCallback. The methods for one-off, dated, interval, daily, weekly
 * and monthly local notifications, and for removing them, have empty default bodies, so an agent
 * that does not override them ignores those requests. Each agent registers for application and
 * activity callbacks when built and unregisters in finalize; every lifecycle hook here is empty.
 */
package com.lannorio.push;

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

public abstract class PushAgent implements ApplicationListener, ActivityListener
{
    /**
     * Private and written only in createInstance, so getInstance returns null if called before it.
     * The assert there only fires when assertions are enabled.
     */
    private static PushAgent agentInstance = null;
    private static boolean usingDefault = false;

    /**
     * Registration happens in the base constructor, so every subclass receives lifecycle callbacks
     * without doing it itself.
     */
    public PushAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    public static PushAgent createInstance(Context context)
    {
        assert agentInstance == null;
        try {
            String pushClass = context.getString(R.string.push_agent_class);
            // An empty resource value skips reflection entirely and goes straight to the default
            // agent below.
            if (pushClass.length() > 0)
            {
                Class cls = Class.forName(pushClass);
                Logger.i("PushAgent", "Create the PushAgent:" + pushClass);
                // Class.newInstance needs an accessible no-argument constructor. A missing class,
                // an inaccessible constructor or a class that is not a PushAgent ends in an
                // Exception, which the catch logs. agentInstance then stays null, so the fallback
                // runs.
                agentInstance = (PushAgent) cls.newInstance();
            }
        } catch (Exception e) {
            Logger.e("PushAgent", "Create push agent failed.", e);
        }

        if (agentInstance == null)
        {
            Logger.i("PushAgent", "Create default PushAgent.");
            agentInstance = new DefaultPushAgent();
            usingDefault = true;
        }
        return agentInstance;
    }

    public static PushAgent getInstance()
    {
        assert agentInstance != null;
        return agentInstance;
    }

    /** 注册 Push 回调 */
    public abstract void setPushCallback(PushListener callback);

    /** 注册一次性的本地推送
     *
     * @param title 标题
     * @param content 通知栏内容
     * @param delay 延迟多久之后通知
     * @param extra 推送DATA
     */
    public void localNotifyAfter(String title, String content, long delay, String extra, LocalPushListener listener){};

    /** 注册给定时间点的本地推送
     *
     * @param title 标题
     * @param content 通知栏内容
     * @param timeString 具体时间
     * @param extra 推送DATA
     */
    public void localNotifyAt(String title, String content, String timeString, String extra, LocalPushListener listener){};

    /** 注册固定间隔重复的本地推送
     *
     * @param title 标题
     * @param content 通知栏内容
     * @param intervalMinutes 间隔
     * @param extra 推送DATA
     */
    public void repeatLocalNotify(String title, String content, long intervalMinutes, String extra, LocalPushListener listener){};


    /** 注册每天定时刻重复调用
     *
     * @param title 标题
     * @param content 通知栏内容
     * @param minute 时刻
     * @param extra 推送DATA
     */
    public void repeatDayLocalNotify(String title, String content, String minute, String extra, LocalPushListener listener){};

    /** 注册每周定时刻重复调用
     *
     * @param title 标题
     * @param content 通知栏内容
     * @param dayOfWeek 周的某一天
     * @param minute 时刻
     * @param extra 推送DATA
     */
    public void repeatWeekLocalNotify(String title, String content, String dayOfWeek, String minute, String extra, LocalPushListener listener){};

    /** 注册每月定时刻重复调用
     *
     * @param day 每月的某一天
     * @param title 标题
     * @param content 通知栏内容
     * @param minute 时刻
     * @param extra 推送DATA
     */
    public void repeatMonthLocalNotify(int day, String title, String content, String minute, String extra, LocalPushListener listener){};

    /** 移除给定id的push
     *
     * @param pushId 推送id
     */
    public void removeLocalNotification(String pushId){};

    /**
     * 移除所有本地推送
     */
    public void removeAllLocalNotification(){};

    /** 是否使用默认的 PushAgent */
    public boolean isUseDefault()
    {
        // Reads the static flag, so every instance gives the same answer. It is true only after
        // createInstance fell back to DefaultPushAgent.
        return usingDefault;
    }

    @Override
    public void finalize()
    {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * Unlike the ad agent, the base push agent does not keep the Application; a subclass that
     * needs it must store it in an override.
     */
    @Override
    public void onApplicationCreate(Application application)
    {

    }

    @Override
    public void onTerminate(Application application)
    {

    }

    @Override
    public void onLowMemory(Application application)
    {

    }

    @Override
    public void onTrimMemory(Application application, int level)
    {

    }

    @Override
    public void onCreate(Bundle bundle)
    {

    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onRestart()
    {

    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onStop()
    {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void onBackPressed()
    {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void onNewIntent(Intent intent)
    {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {

    }

    /**
     * Empty here; subclasses that need the base context override it.
     */
    @Override
    public void attachBaseContext(Context context)
    {

    }
}
