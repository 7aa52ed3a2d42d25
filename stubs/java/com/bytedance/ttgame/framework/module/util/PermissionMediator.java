// Stand-in for the vendor SDK's permission mediator, which hands permission results to the SDK's own permission requests;
// none is made outside this project, so a result has no one to go to.
package com.bytedance.ttgame.framework.module.util;

import android.app.Activity;

public class PermissionMediator {
    public static void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
