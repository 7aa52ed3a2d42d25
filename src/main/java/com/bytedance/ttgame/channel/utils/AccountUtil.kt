package com.bytedance.ttgame.channel.utils

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.util.SpUtil

object AccountUtil {
    private const val KEY_ENV = "account_env"

    /**
     * True when the server environment (sandbox or production) differs from the one the stored
     * accounts were made in. The current environment is stored for the next start.
     */
    @JvmStatic
    fun isEnvironmentChanged(sdkConfig: SdkConfig?, context: Context): Boolean {
        val env = if (sdkConfig?.mIsSandBox == true) "sandbox" else "production"
        val last = SpUtil.getString(KEY_ENV, env, context)
        SpUtil.setSharedPreferences(KEY_ENV, env, context)
        return last != env
    }
}
