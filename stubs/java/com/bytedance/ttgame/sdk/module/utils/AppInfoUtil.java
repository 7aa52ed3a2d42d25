// Stands in for the vendor SDK's app information helper.
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
