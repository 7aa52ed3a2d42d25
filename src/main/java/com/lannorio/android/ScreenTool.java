/*
 * Reads and sets the current activity's window brightness. The setter posts a BrightnessUpdater to
 * the UI thread, while the getter reads directly on the caller's thread.
 */
package com.lannorio.android;

import android.app.Activity;

public final class ScreenTool
{
    public static void setScreenBrightness(float value)
    {
        Activity activity = ActivityManager.getActivity();
        activity.runOnUiThread(new BrightnessUpdater(activity, value));
    }

    public static float getScreenBrightness()
    {
        Activity activity = ActivityManager.getActivity();

        return activity.getWindow().getAttributes().screenBrightness;
    }
}
