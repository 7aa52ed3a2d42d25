/*
 * Reads a system property through reflection to detect a notch. The notch height comes from the
 * status bar when a manual size was requested or for two listed model strings, and from framework
 * dimensions otherwise. That height then feeds the shared rotation-aware safe-area computation.
 * setManualSize only switches the status bar path on, and the width and height passed to it are
 * not stored.
 */
package com.lannorio.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

final class XiaomiNotchProvider implements NotchProvider {

    private boolean manualSizeSet;

    @Override
    public final void setManualSize(int width, int height) {
        manualSizeSet = true;
    }

    @Override
    public final boolean supportsSafeArea() {
        return true;
    }
    
    @Override
    public final boolean hasNotch(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            // The static getInt is called with default 0, so an unset property reads as no notch;
            // only the value 1 counts.
            Object result = get.invoke(c, "ro.miui.notch", 0);
            if (result == null)
                return false;

            return ((Integer) result == 1);
        } catch (Exception e) {
            Log.e("XiaomiNotch", "hasNotch throw exception.", e);
            return false;
        }
    }

    @Override
    public final int[] getNotchSize(Context context) {
        int width;
        int height;

        String model = Build.MODEL;
        if (manualSizeSet ||
                model.contains("PLAY") || model.contains("Redmi 6 Pro")) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display window = wm.getDefaultDisplay();

            Point realSize = ScreenUtils.getRealScreenSize(window);

            Rect visibleRect = ScreenUtils.getVisibleRect(context);
            // The visible frame is compared with the full real screen size, so an area is returned
            // only when the frame covers the display by summed sides; e.g. a 1080 by 2160 frame on
            // a 1080 by 2246 screen gives 3240, below 3326, and null.
            if (visibleRect.width() + visibleRect.height() < realSize.x + realSize.y) {
                return null;
            } else {
                height = ScreenUtils.getStatusBarHeight(context);
            }
        } else {
            Resources resources = context.getResources();

            int resIdWidth = resources.getIdentifier("notch_width", "dimen", "android");
            int resIdHeight = resources.getIdentifier("notch_height", "dimen", "android");
            // Both dimension ids must exist, or no safe area is given.
            if ((resIdWidth <= 0) || (resIdHeight <= 0))
                return null;

            width = resources.getDimensionPixelSize(resIdWidth);
            height = resources.getDimensionPixelSize(resIdHeight);
        }

        return ScreenUtils.getSafeAreaForContext(context, height);
    }
}
