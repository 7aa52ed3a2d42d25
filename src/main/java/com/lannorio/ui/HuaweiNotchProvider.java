/*
 * Queries a vendor notch helper class through reflection. The class is loaded with the context's
 * class loader and cached along with its getNotchSize method, and a failed lookup is retried on
 * later calls. hasNotch calls the helper's hasNotchInScreen. getNotchSize takes the second element
 * of the helper's array as the notch height for the shared rotation-aware safe-area computation. A
 * reflection failure is logged and reported as no notch or a null safe area.
 */
package com.lannorio.ui;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

final class HuaweiNotchProvider implements NotchProvider {

    private Class<?> notchClass;
    private Method notchSizeMethod;

    private Method getNotchSizeMethod(Class<?> notchClass) {
        if (notchSizeMethod != null)
            return notchSizeMethod;

        try {
            // Left null when lookup fails, so the next call tries again.
            notchSizeMethod = notchClass.getMethod("getNotchSize");
        } catch (NoSuchMethodException e) {
            Log.e("HuaweiNotch", "getNotchSize NoSuchMethodException");
        }

        return notchSizeMethod;
    }

    private Class loadNotchClass(Context context) {
        if (notchClass != null)
            return notchClass;

        try {
            notchClass = context.getClassLoader()
                    .loadClass("com.huawei.android.util.HwNotchSizeUtil");
        } catch (ClassNotFoundException e) {
            Log.e("HuaweiNotch", "HwNotchSizeUtil ClassNotFoundException");
        }

        return notchClass;
    }

    /**
     * Manual sizes are ignored; the size always comes from the helper class.
     */
    @Override
    public final void setManualSize(int width, int height) {
    }

    @Override
    public final boolean supportsSafeArea() {
        String model = Build.MODEL;
        // Returns false for any model string containing this name, which keeps NotchUtils on the
        // provider path instead of the platform cutout path.
        return !model.contains("nova 4");
    }
    
    @Override
    public final boolean hasNotch(Context context) {
        Class notchClass = loadNotchClass(context);
        if (notchClass == null)
            return false;

        try {
            Method inScreenMethod = notchClass.getMethod("hasNotchInScreen");
            // The static method is invoked with the class object as receiver; a null or
            // non-Boolean result throws when cast and unboxed, is caught below, and yields false.
            Object result = inScreenMethod.invoke(notchClass);
            return (Boolean) result;
        } catch (NoSuchMethodException e) {
            Log.e("HuaweiNotch", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("HuaweiNotch", "Invoke method failed.", e);
        }

        return false;
    }

    @Override
    public final int[] getNotchSize(Context context) {
        Class notchClass = loadNotchClass(context);
        if (notchClass == null)
            return null;

        Method method = getNotchSizeMethod(notchClass);
        if (method == null)
            return null;

        try {
            Object result = method.invoke(notchClass);
            int[] notchSize = (int[]) result;
            if (notchSize == null)
                return null;

            // Index 1 of the helper's array is taken as the notch height; an array shorter than
            // two elements throws and is caught below.
            return ScreenUtils.getSafeAreaForContext(context, notchSize[1]);
        } catch (Exception e) {
            Log.e("HuaweiNotch", "Invoke method failed.", e);
        }

        return null;
    }
}
