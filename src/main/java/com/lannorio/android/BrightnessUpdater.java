/*
 * Sets the brightness of an activity's window. It is a Runnable so the change can be posted to the
 * UI thread, where the window attributes are read, changed and written back.
 */
package com.lannorio.android;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

final class BrightnessUpdater implements Runnable
{
    final Activity activity;
    final float brightness;

    BrightnessUpdater(Activity activity, float brightness)
    {
        this.activity = activity;
        this.brightness = brightness;
    }

    @Override
    public void run()
    {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightness;
        window.setAttributes(layoutParams);
    }
}
