package com.lannorio.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lannorio.Logger.Logger;
import com.lannorio.unity.OasisPlayerActivity;

/**
 * Watches the activities of the application. When an activity started over the player (an SDK
 * page, a web view) goes away while the player is started but not resumed, the player is resumed
 * by hand if the application asks for it, so the Unity player gets its resume and focus even when
 * the system resumes nothing.
 */
final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final OasisApplication application;
    private OasisPlayerActivity player;
    private boolean playerStarted;
    private boolean playerResumed;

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
    public void onActivityStarted(Activity activity) {
        if (activity == player) {
            playerStarted = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == player) {
            playerResumed = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == player) {
            playerResumed = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == player) {
            playerStarted = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == player) {
            player = null;
        } else if (player != null && playerStarted && !playerResumed && application.mShouldManualResume) {
            Logger.i("AppLifecycleCallbacks", activity.getClass().getSimpleName() + " destroyed, resume the player");
            player.manualResumeOasisActivity();
        }
    }
}
