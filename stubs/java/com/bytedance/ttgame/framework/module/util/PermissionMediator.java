// Stand-in for the vendor framework's permission result handler: tells the player of a refusal (the permanent text
// once the system stops asking) and closes the permission activity.
package com.bytedance.ttgame.framework.module.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class PermissionMediator {
    public static void dispatchPermissionResult(Activity activity, String[] permissions, int[] grantResults,
                                                String refused, String refusedPermanent) {
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                boolean permanent = !activity.shouldShowRequestPermissionRationale(permissions[i]);
                Toast.makeText(activity, permanent ? refusedPermanent : refused, Toast.LENGTH_LONG).show();
                break;
            }
        }
        activity.finish();
    }
}
