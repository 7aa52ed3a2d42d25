/*
 * Common contract for the per-brand notch detectors that NotchUtils chooses between by device
 * brand.
 */
package com.lannorio.ui;

import android.content.Context;

interface NotchProvider {

    void setManualSize(int width, int height);

    boolean supportsSafeArea();
    
    boolean hasNotch(Context context);

    int[] getNotchSize(Context context);
}
