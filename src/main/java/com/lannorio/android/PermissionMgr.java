/*
 * Checks and requests runtime permissions through ActivityCompat. A null or empty permission name
 * counts as already granted, and so does a null activity in the two-argument check, so no request
 * is made for them.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.lannorio.Logger.Logger;

import java.util.ArrayList;

public class PermissionMgr {
    public static final String TAG = "PermissionMgr";

    public static boolean haveAuthorized(Activity activity, String permission) {
        return (permission == null || permission.length() <= 0 || activity == null)
                || PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(activity, permission);
    }

    public static boolean haveAuthorized(String permission) {
        Logger.d(TAG, "haveAuthorized:" + permission);

        // Checks against the activity from ActivityManager rather than a passed one; only a null
        // or empty name short-circuits to true.
        return (permission == null || permission.length() <= 0)
                || PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(
                ActivityManager.getActivity(),
                permission);
    }

    /**
     * Returns true when the permission is already held or the request was sent, and false only
     * when the call threw. The user's answer arrives later through the activity's permission
     * callback with requestCode.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        try {
            if (!haveAuthorized(activity, permission)) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            return false;
        }

        return true;
    }

    public static boolean requestPermissions(Activity activity, String[] permission, int requestCode) {
        try {
            ArrayList<String> requests = new ArrayList<>();
            // Collects only permissions not yet granted. For {CAMERA, RECORD_AUDIO} with CAMERA
            // already held, only RECORD_AUDIO is requested.
            for (String permStr : permission) {
                if (!haveAuthorized(activity, permStr)) {
                    requests.add(permStr);
                }
            }

            String[] backPerm = new String[requests.size()];
            for (int i = 0; i < backPerm.length; i++) {
                backPerm[i] = requests.get(i);
            }
            ActivityCompat.requestPermissions(
                    activity,
                    backPerm,
                    requestCode);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            return false;
        }

        return true;
    }
}
