/*
 * Supplies notch data when no brand-specific provider matches. A manual size set through
 * setManualSize, or a fixed size picked by model string, is compared with the activity window's
 * visible frame, and the safe area is then built from the status bar height. Once a manual size is
 * set, hasNotch always reports true and getNotchSize uses that size ahead of any model match.
 */
package com.lannorio.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;

public final class DefaultNotchProvider implements NotchProvider {

    private int height;
    private int width;
    /**
     * Set by setManualSize and never reset, so the manual size keeps priority over the model table
     * for the life of the instance.
     */
    private boolean manualSizeSet;

    private static int[] computeSafeArea(Context context, Point notchSize) {
        Rect visibleRect = ScreenUtils.getVisibleRect(context);
        // Returns null when the visible frame is smaller, by summed sides, than the notch size;
        // e.g. a 1080 by 2242 frame sums to 3322, equal to 2242 plus 1080, so it passes.
        if (visibleRect.width() + visibleRect.height() < notchSize.x + notchSize.y) {
            return null;
        } else {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            return ScreenUtils.getSafeAreaForContext(context, statusBarHeight);
        }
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
        if (manualSizeSet)
            return true;

        String model = Build.MODEL;
        return (model.contains("DE106") || model.contains("XT1943-1"));
    }

    @Override
    public final int[] getNotchSize(Context context) {
        Point notchSize;

        if (manualSizeSet) {
            notchSize = new Point(this.width, this.height);
        } else {
            String model = Build.MODEL;
            if (model.contains("DE106")) {
                notchSize = new Point(2242, 1080);
            } else if (model.contains("XT1943-1")) {
                notchSize = new Point(2246, 1080);
            } else {
                return null;
            }
        }

        return computeSafeArea(context, notchSize);
    }
}
