/*
 * Reads notch presence and size from framework resources looked up by name in the android package.
 * It returns false or null when a resource id is not found. Only the notch height reaches the
 * safe-area computation, and manual sizes are ignored.
 */
package com.lannorio.ui;

import android.content.Context;
import android.content.res.Resources;

final class LenovoNotchProvider implements NotchProvider {

    @Override
    public final void setManualSize(int width, int height) {}

    @Override
    public final boolean supportsSafeArea() {
        return true;
    }

    @Override
    public final boolean hasNotch(Context context) {
        Resources resources = context.getResources();

        int resId = resources.getIdentifier("config_screen_has_notch",
                "bool", "android");
        // getIdentifier returns 0 when no resource has that name, so a missing flag means no
        // notch.
        if (resId <= 0)
            return false;

        return resources.getBoolean(resId);
    }

    @Override
    public final int[] getNotchSize(Context context) {
        Resources resources = context.getResources();

        int resIdNotchWidth = resources.getIdentifier("notch_w",
                "integer", "android");
        int resIdNotchHeight = resources.getIdentifier("notch_h",
                "integer", "android");

        if ((resIdNotchWidth <= 0) || (resIdNotchHeight <= 0))
            return null;

        int width = resources.getInteger(resIdNotchWidth);
        int height = resources.getInteger(resIdNotchHeight);

        return ScreenUtils.getSafeAreaForContext(context, height);
    }
}
