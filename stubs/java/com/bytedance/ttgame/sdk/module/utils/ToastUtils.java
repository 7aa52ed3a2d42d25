// Stands in for the vendor UI library's toast helper.
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
