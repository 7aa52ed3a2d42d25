// Stand-in for Keva's SharedPreferences adapter: hands out the platform SharedPreferences of that name.
package com.bytedance.keva.adapter;

import android.content.Context;
import android.content.SharedPreferences;

public class KevaSpFastAdapter {
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode, boolean multiProcess) {
        return context.getSharedPreferences(name, mode);
    }
}
