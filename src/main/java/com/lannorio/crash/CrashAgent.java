/*
 * Chooses the crash-reporting back end at startup and gives callers one agent to log through.
 * createInstance reads class names from a string-array resource and builds each one with
 * reflection. It links them into a chain through nextAgent, and the first agent built becomes the
 * shared instance. If none can be built, a DefaultCrashAgent is used and useDefault is set. Each
 * agent registers for application and activity lifecycle callbacks when constructed, and the hooks
 * here do nothing until a subclass overrides them.
 */
package com.lannorio.crash;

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
import com.lannorio.channel.CrashListener;

public abstract class CrashAgent implements ApplicationListener, ActivityListener {
    /**
     * 创建CrashAgent实例
     *
     * @param context
     * @return
     */
    static public CrashAgent createInstance(final Context context) {
        // Precondition: called once, before any getInstance call; the assert only checks this when
        // assertions are enabled, and a second call would build and register a fresh chain and
        // replace instance.
        assert instance == null;

        CrashAgent agent = null;
        // Entries are tried in array order, which fixes both the head of the chain and the order
        // calls are forwarded in.
        final String[] classes = context.getResources().getStringArray(R.array.crash_agent_class);
        for (String crashClass : classes) {
            Logger.i(TAG, "Start to create the CrashAgent: " + crashClass);
            try {
                // Null or empty entries are skipped without logging an error.
                if (crashClass != null && crashClass.length() > 0) {
                    // Needs an accessible no-argument constructor; for a class that is not a
                    // CrashAgent the cast throws ClassCastException, which is not among the
                    // exceptions caught below.
                    CrashAgent ka = (CrashAgent) Class.forName(crashClass).newInstance();
                    // agent holds the tail of the chain: for names A, B, C, A becomes instance,
                    // A.nextAgent is B and B.nextAgent is C.
                    if (null != agent) {
                        agent.nextAgent = ka;
                    } else {
                        instance = ka;
                        Logger.i(TAG, crashClass + " is instance");
                    }
                    // 每个新创建的agent接在链表末尾
                    agent = ka;
                    Logger.i(TAG, "Create the CrashAgent:" + crashClass + " success");
                }
            } catch (ClassNotFoundException e) {
                Logger.e(TAG, "Throw ClassNotFoundException :" + crashClass, e);
            } catch (IllegalAccessException e) {
                Logger.e(TAG, "Throw IllegalAccessException :" + crashClass, e);
            } catch (InstantiationException e) {
                Logger.e(TAG, "Throw InstantiationException :" + crashClass, e);
            } catch (NoClassDefFoundError e) {
                Logger.e(TAG, "Throw InstantiationException :" + crashClass, e);
            }
        }

        // Reached only when no entry produced an agent, including when the array is empty; the
        // default agent's nextAgent stays null, so it only writes to Logger.
        if (null == instance) {
            Logger.i(TAG, "Create default CrashAgent.");
            instance = new DefaultCrashAgent();
            useDefault = true;
        }

        return instance;
    }

    /**
     * Returns the head set by createInstance; before that call it returns null when assertions are
     * disabled.
     */
    static public CrashAgent getInstance() {
        assert instance != null;
        return instance;
    }

    /**
     * Reports the static flag, so every agent in the chain gives the same answer.
     */
    public boolean isUseDefault() {
        return useDefault;
    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onApplicationCreate(Application app) {
    }

    @Override
    public void onTerminate(Application app) {
    }

    @Override
    public void onLowMemory(Application app) {
    }

    @Override
    public void onTrimMemory(Application app, int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key event as not consumed.
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Every agent built, including those further down the chain and the default, registers itself
     * with both OasisApplication and ActivityManager as soon as it is constructed.
     */
    public CrashAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        // Undoes both constructor registrations, in reverse order.
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * DefaultCrashAgent forwards each call to nextAgent after logging it; a subclass that does not
     * forward ends the chain at itself.
     */
    abstract public void debug(final String tag, final String content);

    abstract public void info(final String tag, final String content);

    abstract public void verbose(final String tag, final String content);

    abstract public void error(final String tag, final String content);

    abstract public void warn(final String tag, final String content);

    /**
     * 上传自定义异常
     *
     * @param exceptionName
     * @param strBody
     * @param strType
     */
    abstract public void postException(final String exceptionName, final String strBody, final String strType);

    /**
     * 设置user id.
     *
     * @param userId
     */
    abstract public void setUserID(final String userId);

    abstract public void removeUserData(final String key);
    /**
     * 设置上报的自定义参数.
     *
     * @param strKey ：自定义参数的KEY值.
     * @param strValue :自定义参数值
     */
    abstract public void putUserData(final String strKey, final String strValue);

    /**
     * 设置用户在游戏中的场景状态tag
     * @param tag
     */
    abstract public void setUserSceneTag(final int tag);
    /**
     * 上报自定义参数.
     *
     * @param params 用户自定义参数
     */
    public void addCustomCrashParams(final String params) {
    }

    /**
     * 上传文件.
     *
     * @param strFilePath
     * @param strFileName
     * @param strUploadAddr
     * @param filekey
     * @param listener
     */
    public void uploadFileAtPath(final String strFilePath, final String strFileName, final String strUploadAddr, final String filekey, final CrashListener listener) {
    }

    private static final String TAG = "CrashAgent";

    /**
     * Set only when createInstance falls back to DefaultCrashAgent; static, so it is shared by all
     * agents.
     */
    private static boolean useDefault = false;

    /**
     * Head of the agent chain; null until createInstance runs.
     */
    private static CrashAgent instance = null;
    /**
     * Next agent in the chain, or null at the tail; protected so subclasses can forward calls
     * along it.
     */
    protected CrashAgent nextAgent = null;
};
