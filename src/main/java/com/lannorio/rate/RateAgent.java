/*
 * Chooses and holds the app's single rating agent from the rate_agent_class string resource. It
 * falls back to DefaultRateAgent when the name is empty or reflection fails. Unlike the ad and
 * push agents, this base class is concrete and has no abstract members, so the default behaves as
 * a plain RateAgent. The lifecycle hooks, the customView hooks, initialize and showRatingView all
 * do nothing until a subclass overrides them. No flag records whether the default was chosen.
 */
package com.lannorio.rate;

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

public class RateAgent implements ApplicationListener, ActivityListener
{
    private static RateAgent agentInstance = null;

    /**
     * Every instance registers for application and activity callbacks here and is removed again in
     * finalize.
     */
    public RateAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    public static RateAgent createInstance(Context context)
    {
        assert agentInstance == null;
        try {
            // pushClass holds the rate agent class name. An empty value skips reflection, and the
            // default agent is created below.
            String pushClass = context.getString(R.string.rate_agent_class);
            if (pushClass.length() > 0)
            {
                Class cls = Class.forName(pushClass);
                Logger.i("RateAgent", "Create the RateAgent:" + pushClass);
                // The class must extend RateAgent and have an accessible no-argument constructor.
                // Failures throw an Exception that is logged, and agentInstance stays null.
                agentInstance = (RateAgent) cls.newInstance();
            }
        } catch (Exception e) {
            Logger.e("RateAgent", "Create RateAgent failed.", e);
        }

        if (agentInstance == null)
        {
            Logger.i("RateAgent", "Create default RateAgent.");
            agentInstance = new DefaultRateAgent();
        }
        return agentInstance;
    }

    public static RateAgent getInstance()
    {
        assert agentInstance != null;
        return agentInstance;
    }


    /**
     * Static and empty, so it touches no instance state and may be called before createInstance.
     */
    public static void initialize(){

    }


    @Override
    public void finalize()
    {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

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

    @Override
    public void attachBaseContext(Context context)
    {

    }

    /**
     * The customView hooks take no arguments and do nothing here; a subclass overrides the ones
     * its rating view needs.
     */
    public void customViewShow(){

    }

    public void customViewDismiss(){

    }

    public void customViewCancel(){

    }

    public void customViewFeedback(){

    }

    public void customViewPraise(){

    }

    /** 弹出评分View
     *
     * @param appSecret 应用密钥
     * @param listener 反馈回调
     */
    public void showRatingView(String appSecret, FeedbackListener listener){};
}
