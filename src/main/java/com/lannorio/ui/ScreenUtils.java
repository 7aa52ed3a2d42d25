/*
 * Shared screen helpers for the providers. They give the status bar height from a framework
 * dimension, the full display size, the window's visible frame, and a rotation-aware safe area
 * built from a single notch height. Safe areas are four ints: x and y offsets followed by width
 * and height.
 */
package com.lannorio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

final class ScreenUtils {

    static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();

        int resId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        // 0 when the dimension is absent, which makes callers compute an area with no notch
        // offset.
        return (resId > 0) ? resources.getDimensionPixelSize(resId) : 0;
    }

    static Point getRealScreenSize(Display display) {
        // From API 17 the real size includes system bars; older releases only offer metrics, which
        // can leave them out.
        if (Build.VERSION.SDK_INT >= 17) {
            Point realSize = new Point();
            display.getRealSize(realSize);
            return realSize;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            return new Point(dm.widthPixels, dm.heightPixels);
        }
    }

    static int[] getSafeAreaForContext(Context context, int notchHeight) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        if (wm == null)
            return null;

        return getSafeAreaForWindow(wm, notchHeight);
    }

    static int[] getSafeAreaForWindow(WindowManager window, int notchHeight) {
        Display display = window.getDefaultDisplay();

        Point realSize = getRealScreenSize(display);
        
        int width = realSize.x;
        int realHeight = realSize.y;

        // At rotation 0 the notch height shifts y and shrinks the height, at 90 it shifts x and
        // shrinks the width, and at 180 and 270 only the size shrinks; e.g. 1080 by 2340 with 80
        // gives {0, 80, 1080, 2260} at rotation 0 and {0, 0, 1080, 2260} at 180.
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                return new int[] {0, notchHeight,
                        width, realHeight - notchHeight};
            case Surface.ROTATION_90:
                return new int[] {notchHeight, 0,
                        width - notchHeight, realHeight};
            case Surface.ROTATION_180:
                return new int[] {0, 0,
                        width, realHeight - notchHeight};
            case Surface.ROTATION_270:
                return new int[] {0, 0, width - notchHeight, realHeight};
            default:
                return new int[] {0, 0, width, realHeight};
        }
    }

    static Rect getVisibleRect(Context context) {
        // Requires an Activity context; the rectangle is the decor view's visible part in the
        // view's own coordinates.
        Activity activity = (Activity) context;

        Rect frame = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getLocalVisibleRect(frame);

        return frame;
    }
}
