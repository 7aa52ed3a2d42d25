/*
 * Detects a notch by invoking a vendor feature query through reflection. It sizes the safe area
 * from a manual size or from a fixed size chosen by model string. That size is only compared with
 * the activity window's visible frame. When the frame is at least as large by summed sides, the
 * status bar height is used as the notch height. The reflected class is cached once found, and a
 * manual size always takes priority over the model table.
 */
package com.lannorio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Method;

final class VivoNotchProvider implements NotchProvider {

    private Class<?> notchClass;
    private int width;
    private int height;
    /**
     * Set by setManualSize and never reset, so every later getNotchSize call uses the stored size.
     */
    private boolean manualSizeSet;

    private static int[] computeSafeArea(WindowManager wm, Context context,
                                         Rect visibleRect, Point notchSize) {

        // Sides are summed rather than compared one by one, so the frame's orientation does not
        // matter; e.g. a 1080 by 2280 frame sums to 3360, equal to 2280 plus 1080, and passes.
        if (visibleRect.width() + visibleRect.height() < notchSize.x + notchSize.y) {
            return null;
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float density = dm.density;
            int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            // The fixed or manual size only decides whether an area is returned; the offset
            // applied is the status bar height.
            return ScreenUtils.getSafeAreaForWindow(wm, statusBarHeight);
        }
    }

    @SuppressLint("PrivateApi")
    private Class loadNotchClass(Context context) {
        if (notchClass != null)
            return notchClass;

        try {
            notchClass = context.getClassLoader()
                    .loadClass("android.util.FtFeature");
        } catch (ClassNotFoundException e) {
            Log.e("VivoNotch", "FtFeature ClassNotFoundException");
        }

        return notchClass;
    }

    @Override
    public final void setManualSize(int width, int height) {
        this.width = width;
        this.height = height;
        manualSizeSet = true;
    }

    @Override
    public final boolean supportsSafeArea() {
        return true;
    }

    @Override
    public final boolean hasNotch(Context context) {
        Class notchClass = loadNotchClass(context);
        if (notchClass == null)
            return false;

        try {
            Method getMethod = notchClass.getMethod("isFeatureSupport",
                    int.class);
            // The static query is invoked with one flag argument; a null or non-Boolean result
            // throws inside the try and yields false.
            Object result = getMethod.invoke(notchClass, 0x00000020);
            return (Boolean) result;
        } catch (NoSuchMethodException e) {
            Log.e("VivoNotch", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("VivoNotch", "Invoke method failed.", e);
        }

        return false;
    }

    @Override
    public final int[] getNotchSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null)
            return null;

        Rect visibleRect;
        Point notchSize;

        if (manualSizeSet) {
            visibleRect = ScreenUtils.getVisibleRect(context);
            notchSize = new Point(this.width, this.height);
        } else {
            String model = Build.MODEL;
            // Substring checks run in order, so a model string matching both groups takes the
            // first size.
            if (model.contains("V1813A") ||
                    model.contains("Z1") || model.contains("Y85")) {
                visibleRect = ScreenUtils.getVisibleRect(context);
                notchSize = new Point(2280, 1080);
            } else if (model.contains("Y93") ||
                    model.contains("V1818CA") || model.contains("V1818CT") ||
                    model.contains("V1732A") || model.contains("Y83")) {
                visibleRect = ScreenUtils.getVisibleRect(context);
                notchSize = new Point(1520, 720);
            } else {
                // Unlisted models without a manual size get no safe area.
                return null;
            }
        }

        return computeSafeArea(wm, context, visibleRect, notchSize);
    }
}
