// Stands in for the location SDK's device-status upload: no upload server here, so the status goes to the log.
package com.bytedance.bdlocation.service;

import android.content.Context;
import android.util.Log;

import java.util.Locale;
import java.util.TimeZone;

public class SystemBaseLocationImpl {
    public static void uploadDeviceStatus(Context context) {
        Log.i("BDLocation", "device status: locale=" + Locale.getDefault() + " timezone=" + TimeZone.getDefault().getID()
                + " package=" + context.getPackageName());
    }
}
