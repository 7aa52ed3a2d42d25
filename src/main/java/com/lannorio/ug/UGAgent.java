/*
 * Creates one process-wide UG agent and caches configuration read from app resources: URL schemes,
 * app links, a base URL, an app id and two flags parsed from strings. The agent class is loaded
 * reflectively from a resource name, with DefaultUGAgent as the fallback. This class is concrete,
 * so its invitation, attribution and fission methods are do-nothing defaults. The static getters
 * return values cached by createInstance, so it must run first.
 */
package com.lannorio.ug;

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

import java.util.ArrayList;
import java.util.List;

public class UGAgent implements ApplicationListener,ActivityListener {
    private static UGAgent instance;

    /**
     * Resources are read inside the try before the class loads, so a missing resource stops the
     * remaining reads: later fields keep their initial values and the default agent is used.
     */
    public static UGAgent createInstance(Context context) {
        assert (instance == null);
        try {
            String className = context.getString(R.string.ug_agent_class);
            schemes = context.getResources().getStringArray(R.array.ug_scheme);
            appLinks = context.getResources().getStringArray(R.array.app_link);
            baseUrl = context.getResources().getString(R.string.base_url);

            String autoStr = context.getResources().getString(R.string.ug_auto_check);
            // Only the exact string "1" enables a flag here; "true" or " 1" leave it false, and
            // clearClipboard below uses the same test.
            autoCheck = autoStr.equals("1");

            String clearStr = context.getResources().getString(R.string.ug_clear_clipboard);
            clearClipboard = clearStr.equals("1");

            appId = context.getString(R.string.appId);

            // An empty name keeps the built-in default, while the configuration above is still
            // loaded.
            if (className.length() > 0) {
                Class agentClass = Class.forName(className);

                Logger.i("UGAgent",  "Create the UGAgent:" + className);
                instance = (UGAgent) agentClass.newInstance();
            }
        } catch (Exception e) {
            Logger.e("UGAgent",  "Create ug agent failed.", e);
        }

        // Reached on an empty name or any caught failure, including a class that does not extend
        // UGAgent.
        if (null == instance) {
            Logger.i("UGAgent",  "Create default UGAgent.");
            instance = new DefaultUGAgent();
        }


        return instance;
    }

    public static UGAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    /**
     * Reflectively created subclasses run this too, so each becomes an application and activity
     * listener.
     */
    public UGAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * False until createInstance reads the auto-check resource.
     */
    private static boolean autoCheck = false;
    public static boolean getAutoCheck() {
        return autoCheck;
    }

    /**
     * Null until createInstance loads them; getSchemes and getAppLinks iterate these arrays
     * directly.
     */
    private static String[] schemes;
    private static String[] appLinks;
    private static String appId;
    private static String baseUrl;
    public static String getAppId() {
        return appId;
    }
    /**
     * Returns a new list on each call, so callers' edits never reach the cached array. Example:
     * resource {"a","b"} gives [a, b]. Call it only after createInstance has loaded the array.
     */
    public static List<String> getSchemes() {
        List<String> list = new ArrayList<>();
        for (String scheme : schemes) {
            list.add(scheme);
        }
        return list;
    }
    /**
     * Same copying as getSchemes, applied to the app link array.
     */
    public static List<String> getAppLinks() {
        List<String> list = new ArrayList<>();
        for (String appLink : appLinks) {
            list.add(appLink);
        }
        return list;
    }
    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Starts true, but createInstance overwrites it with whether the resource equals "1".
     */
    private static boolean clearClipboard = true;
    public static boolean getClearClipboard(){
        return clearClipboard;
    }

    public static void initialize(){

    }

    public void setUgInitListener(UGInitListener callback) {

    }

    public void ugInit(Application application) {

    }

    public void checkFissionWithCode(String invitationCode,String platform) {

    }

    public void doAttribution() {

    }
    public void doAttribution(String customparams) {

    }

    public void getInvitationCode(String invitationUrl) {

    }

    public void autoCheckFission(String platform) {

    }

    /**
     * The default returns an empty string rather than null.
     */
    public String getInvitationUrl(String invitationCode, String customparams, String platform){
        return "";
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

        // By default the key event is not consumed.
        return false;
    }


    /**
     * Releases the constructor's two registrations at garbage collection.
     */
    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

}
