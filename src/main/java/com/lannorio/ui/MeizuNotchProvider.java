/*
 * Detects a notch from a global settings flag and a vendor feature field read by reflection. It
 * computes the safe area itself, using a framework dimension as the notch height. The area's
 * origin is always 0,0, and only the width or the height shrinks by the notch height, depending on
 * display rotation. Manual sizes are ignored.
 */
package com.lannorio.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Field;

final class MeizuNotchProvider implements NotchProvider {

    @Override
    public final void setManualSize(int width, int height) {}

    @Override
    public final boolean supportsSafeArea() {
        return true;
    }
    
    @Override
    public final boolean hasNotch(Context context) {
        boolean ret = false;

        Log.i("MeizuNotch", "SDK_VERSION:" + Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT >= 17){
            int fringeHide = Settings.Global.getInt(context.getContentResolver(), "mz_fringe_hide", 0);
            Log.i("MeizuNotch", "fringeHide:" + fringeHide);
            // When the global setting equals 1, no notch is reported and the feature field is
            // never read.
            ret = (fringeHide == 1);
            if (ret)
                return false;
        }

        try {
            Class<?> c = Class.forName("flyme.config.FlymeFeature");
            Field field = c.getDeclaredField("IS_FRINGE_DEVICE");
            // Reads a static boolean field; any failure, such as a missing class or field, leaves
            // ret false, since a true value has already returned above.
            ret = (boolean) field.get(null);
        } catch (Exception e) {
            Log.e("MeizuNotch", "hasNotch throw exception.", e);
        }

        return ret;
    }
    
    @Override
    public final int[] getNotchSize(Context context) {
        Resources resources = context.getResources();

        int resId = resources.getIdentifier("fringe_height",
                "dimen", "android");
        if (resId > 0) {
            int height = resources.getDimensionPixelSize(resId);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            Display window = wm.getDefaultDisplay();
            Point realSize = ScreenUtils.getRealScreenSize(window);
            int width = realSize.x;
            int realHeight = realSize.y;

            // In both portrait rotations the notch height comes off the height, and in both
            // landscape rotations it comes off the width; e.g. a 1080 by 2340 real size with an 80
            // pixel notch gives {0, 0, 1080, 2260} at rotation 0.
            switch (window.getRotation()) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    return new int[] {0, 0, width, realHeight - height};
                case Surface.ROTATION_90:
                    return new int[] {0, 0, width - height, realHeight};
                case Surface.ROTATION_270:
                    return new int[] {0, 0, width - height, realHeight};
                default:
                    return new int[] {0, 0, width, realHeight};
            }
        }

        // Null when the dimension resource does not exist.
        return null;
    }
}
