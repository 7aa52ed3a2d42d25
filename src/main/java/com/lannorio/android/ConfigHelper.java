/*
 * Reads one entry from the application's manifest meta-data and returns it as a string.
 */
package com.lannorio.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ConfigHelper {
    public static String getConfig(Context context, String key) {
        try {
            String packageName = context.getPackageName();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // There are three outcomes. A present key gives the toString of its value, so an
            // integer entry 3 becomes "3". A present key with a null value gives null. A missing
            // key, missing meta-data or a NameNotFoundException gives the empty string.
            if (bundle != null && bundle.containsKey(key)) {
                Object value = bundle.get(key);
                return value != null ? value.toString() : null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
