package com.lannorio.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lannorio.Logger.Logger;
import com.lannorio.unity.OasisPlayerActivity;

/**
 * Watches the activities of the application. When an activity started over the player (an SDK
 * page, a web view) goes away, the player is resumed by hand if the application asks for it, so
 * the Unity player gets its resume and focus even when the system resumes nothing.
 */
final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final OasisApplication application;
    private OasisPlayerActivity player;

    AppLifecycleCallbacks(OasisApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof OasisPlayerActivity) {
            player = (OasisPlayerActivity) activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == player) {
            player = null;
        } else if (player != null && application.mShouldManualResume) {
            Logger.i("AppLifecycleCallbacks", activity.getClass().getSimpleName() + " destroyed, resume the player");
            player.manualResumeOasisActivity();
        }
    }
}
