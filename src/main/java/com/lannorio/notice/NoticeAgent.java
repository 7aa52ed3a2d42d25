/*
 * Base for notice fetching with a single process-wide instance: createInstance loads the subclass
 * named in the notice_agent_class string resource by reflection and falls back to
 * DefaultNoticeAgent, recording that fallback, and getInstance then returns the stored object.
 * Each instance registers itself with OasisApplication and ActivityManager on construction and
 * unregisters from both in finalize. The lifecycle callbacks are empty, so a subclass overrides
 * only the ones it needs, plus fetchNotice.
 */
package com.lannorio.notice;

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

public abstract class NoticeAgent implements ApplicationListener, ActivityListener {

    private static boolean usingDefault = false;

    public NoticeAgent() {
        OasisApplication.registerListener(this);
        com.lannorio.android.ActivityManager.registerListener(this);
    }

    public static NoticeAgent createInstance(Context context){
        // Expects a single call; the assert is checked only when assertions are enabled.
        assert instance == null;
        try
        {
            String className = context.getString(R.string.notice_agent_class);
            // An empty class name skips reflection and leads straight to the default.
            if (className.length() > 0) {
                Class clazz = Class.forName(className);
                Logger.i("NoticeAgent", "Create the NoticeAgent:" + className);
                // Needs an accessible no-argument constructor; that constructor registers the new
                // agent as a listener.
                instance = (NoticeAgent)clazz.newInstance();
            }
        }
        catch (Exception exception)
        {
            // Any failure, such as an unknown class or one that is not a NoticeAgent, leaves
            // instance null so the default is built below.
            Logger.e("NoticeAgent", "Create notice agent failed.", exception);
        }

        if (instance == null){
            Logger.i("NoticeAgent", "Create default NoticeAgent.");
            instance = new DefaultNoticeAgent();
            // Static flag, so isUseDefault gives the same answer on any instance.
            usingDefault = true;
        }
        return instance;
    }

    /**
     * Null until createInstance runs; getInstance before that returns null when assertions are
     * off.
     */
    private static NoticeAgent instance = null;
    public static NoticeAgent getInstance() {
        assert instance != null;
        return instance;
    }

    /**
     * 获取最新的公告
     */
    public abstract void fetchNotice(String url, NoticeListener delegate);

    @Override
    public void attachBaseContext(Context newBase) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onTrimMemory(Application application, int level) {

    }

    @Override
    public void onLowMemory(Application application) {

    }

    @Override
    public void onConfigurationChanged(Configuration config) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onDestroy() {

    }

    public boolean isUseDefault(){
        return usingDefault;
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

}
