// Stand-in for the vendor SDK's process helper: the main process carries the package's name.
package com.bytedance.ttgame.sdk.module.utils;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {
    public static boolean isInMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
