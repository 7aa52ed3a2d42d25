/*
 * Base class for relationship features, plus the process-wide singleton holder. createInstance
 * builds the concrete class named by a string resource, or falls back to DefaultRelationshipAgent,
 * and getInstance returns that object afterwards. Each instance registers itself for application
 * and activity lifecycle callbacks when it is constructed. The callbacks here are empty, so a
 * subclass overrides only the ones it needs.
 */
package com.lannorio.relationship;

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

public abstract class RelationshipAgent implements ApplicationListener, ActivityListener {
    private static RelationshipAgent instance = null;
    /**
     * Set only when the fallback is created. It is static, so isUseDefault reports the same value
     * from any instance.
     */
    private static boolean usingDefault = false;

    public static RelationshipAgent createInstance(Context context) {
        // The asserts here are checked only when Java assertions are enabled; otherwise a second
        // createInstance call is not blocked.
        assert instance == null;

        try {
            String className = context.getString(R.string.relationship_agent_class);
            // An empty resource value skips reflection and goes straight to the fallback. A class
            // that cannot be found, a class that is not a RelationshipAgent (the cast throws) or a
            // failing no-arg constructor all land in the catch, and also end in the fallback.
            if (className.length() > 0) {
                Class<?> clazz = Class.forName(className);
                Logger.i("RelationshipAgent", "Create the RelationshipAgent:" + className);
                instance = (RelationshipAgent) clazz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("RelationshipAgent", "Create notice agent failed.", e);
        }

        if (instance == null) {
            Logger.i("RelationshipAgent", "Create default RelationshipAgent.");
            instance = new DefaultRelationshipAgent();
            usingDefault = true;
        }

        return instance;
    }

    public static RelationshipAgent getInstance() {
        assert instance != null;
        return instance;
    }

    /**
     * Registration happens in the constructor, so the reflective newInstance call in
     * createInstance already hooks the new object into lifecycle dispatch.
     */
    public RelationshipAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * The base version never calls the listener; subclasses supply the answer.
     */
    public void hasOpenFriendChainPermission(int value, RelationshipListener listener){}

    public boolean isUseDefault() {
        return usingDefault;
    }

    @Override
    public void attachBaseContext(Context base) {
    }
    @Override
    public void onTrimMemory(Application application, int level) {
    }
    @Override
    public void onTerminate(Application application) {
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
    @Override
    public void onLowMemory(Application application) {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
    }
    @Override
    public void onBackPressed() {
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
    /**
     * Returning false leaves the key event unconsumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
    @Override
    public void onNewIntent(Intent intent) {
    }
    @Override
    public void onApplicationCreate(Application application) {
    }
}
