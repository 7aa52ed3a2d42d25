/*
 * Sends login events through the main internal service, adding the config's login id and UI flag.
 */
package com.bytedance.ttgame.channel.event

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import org.json.JSONObject

/**
 * Login events, sent through the SDK's event log.
 */
object AppLogEventUtils {
    @JvmStatic
    fun sendLoginCall() = send("gsdk_login_call")

    @JvmStatic
    fun sendBsdkLoginCall() = send("bsdk_login_call")

    private fun send(event: String) {
        val config = ModuleManager.getService(IGameSdkConfigService::class.java)
        // A missing config gives null values, and a null put adds no key. A missing main service
        // drops the event.
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog(event, JSONObject().apply {
            put("login_id", config?.getLoginId())
            put("ui_flag", config?.getUiFlag())
        })
    }
}
