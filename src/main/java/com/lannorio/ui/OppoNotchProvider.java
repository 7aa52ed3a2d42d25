package com.lannorio.ui;

import android.content.Context;

/**
 * Detects the notch through the vendor's system feature. The notch is as tall as the status bar
 * unless a manual size is set.
 */
final class OppoNotchProvider implements NotchProvider {

    private int height;
    private boolean manualSizeSet;

    @Override
    public final void setManualSize(int width, int height) {
        this.height = height;
        manualSizeSet = true;
    }

    @Override
    public final boolean supportsSafeArea() {
        return true;
    }

    @Override
    public final boolean hasNotch(Context context) {
        return context.getPackageManager()
                .hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    public final int[] getNotchSize(Context context) {
        int notchHeight = manualSizeSet ? height : ScreenUtils.getStatusBarHeight(context);
        return ScreenUtils.getSafeAreaForContext(context, notchHeight);
    }
}
