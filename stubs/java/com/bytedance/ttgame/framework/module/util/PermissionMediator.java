// Stands in for the vendor framework's permission-result handling in the transparent permission activities.
package com.bytedance.ttgame.framework.module.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class PermissionMediator {
    /**
     * Tells the player why a refused permission matters (refused, or permanent once the system no
     * longer asks) and closes the permission activity.
     */
    public static void dispatchPermissionResult(Activity activity, String[] permissions, int[] grantResults,
                                                String refused, String refusedPermanent) {
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                boolean permanent = !activity.shouldShowRequestPermissionRationale(permissions[i]);
                Toast.makeText(activity.getApplicationContext(), permanent ? refusedPermanent : refused, Toast.LENGTH_LONG).show();
                break;
            }
        }
        activity.finish();
    }

    /** A result for one of the SDK's own permission requests; none is made outside this project, so it has no one to go to. */
    public static void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
