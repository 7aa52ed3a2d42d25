/*
 * Holds the current activity in a static field and passes every lifecycle, key, permission and
 * result event to a static list of listeners, in registration order. The hosting activity must
 * call onCreate or onCreateForEnder before anything uses getActivity, and must call onDestroy to
 * release it. Other classes reach the activity only through getActivity.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;

import com.lannorio.Logger.Logger;

import java.util.ArrayList;
import java.util.List;

public final class ActivityManager {
    /**
     * The single shared activity; it is set by the two create methods and cleared only by
     * onDestroy.
     */
    private static Activity activity = null;
    /**
     * This is a plain ArrayList, so duplicates are kept and each copy is called. Registering or
     * unregistering from inside a callback during dispatch throws ConcurrentModificationException.
     */
    private static final List<ActivityListener> listeners = new ArrayList();

    /**
     * Throws NullPointerException when no activity is set, so callers such as the dialogs and the
     * image picker stop before they use a missing context.
     */
    public static Activity getActivity() {
        if (activity == null) {
            Logger.e("ActivityManager", "activity is null!");
            throw new NullPointerException("The activity in ActivityManager is null.");
        }
        Logger.i("ActivityManager", "activity not null!");
        return activity;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityListener l : listeners) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onBackPressed() {
        for (ActivityListener l : listeners) {
            l.onBackPressed();
        }
    }

    public static void onConfigurationChanged(Configuration configuration) {
        for (ActivityListener l : listeners) {
            l.onConfigurationChanged(configuration);
        }
    }

    /**
     * The activity is stored before the listeners run, so a listener's onCreate can already call
     * getActivity.
     */
    public static void onCreate(Activity newActivity, Bundle bundle) {
        assert activity == null;

        activity = newActivity;
        for (ActivityListener l : listeners) {
            l.onCreate(bundle);
        }
    }

    /**
     * Works like onCreate but has no assertion, so it may replace an activity that was never
     * released.
     */
    public static void onCreateForEnder(Activity newActivity, Bundle bundle) {
        activity = newActivity;

        for (ActivityListener l : listeners) {
            l.onCreate(bundle);
        }
    }

    public static void onDestroy() {
        for (ActivityListener l : listeners) {
            l.onDestroy();
        }
        // Listeners are notified first, while getActivity still works. The field is cleared only
        // when isDestroyed is true; otherwise the old activity stays stored.
        if (activity != null && activity.isDestroyed()) {
            activity = null;
        }
    }

    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every listener sees the key, even after another has handled it. The result is true if at
        // least one listener returned true.
        boolean handled = false;
        for (ActivityListener l : listeners) {
            if (l.onKeyDown(keyCode, event)) {
                handled = true;
            }
        }
        return handled;
    }

    public static void onNewIntent(Intent intent) {
        for (ActivityListener l : listeners) {
            l.onNewIntent(intent);
        }
    }

    public static void onPause() {
        for (ActivityListener l : listeners) {
            l.onPause();
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityListener l : listeners) {
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onRestart() {
        for (ActivityListener l : listeners) {
            l.onRestart();
        }
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        for (ActivityListener l : listeners) {
            l.onRestoreInstanceState(savedInstanceState);
        }
    }

    public static void onResume() {
        for (ActivityListener l : listeners) {
            l.onResume();
        }
    }

    public static void onSaveInstanceState(Bundle outState) {
        for (ActivityListener l : listeners) {
            l.onSaveInstanceState(outState);
        }
    }

    public static void onStart() {
        for (ActivityListener l : listeners) {
            l.onStart();
        }
    }

    public static void onStop() {
        for (ActivityListener l : listeners) {
            l.onStop();
        }
    }

    public static void quitApplication() {
        // Kills this process at once, so no later callback, including onDestroy, reaches the
        // listeners.
        int pid = Process.myPid();
        Process.killProcess(pid);
    }

    public static void registerListener(ActivityListener l) {
        listeners.add(l);
    }

    public static void unregisterListener(ActivityListener l) {
        listeners.remove(l);
    }
}
