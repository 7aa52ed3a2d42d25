/*
 * Reports the version of the core SDK and of each module registered with ModuleManager as
 * analytics log events, one event per component, all sent from a background executor.
 */
package com.bytedance.ttgame.channel

import android.content.Context

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil

import sdk.main.SdkSettings
import sdk.main.ExecutorProvider

import org.json.JSONObject

class OptionalModuleHelper(private val ctx: Context) {

    fun uploadOptionalModuleData(config: SdkSettings.Config) {
        // Runs on executor 0; "gsdk" is always sent first, then each registered module in the
        // order getAllModules returns them.
        ExecutorProvider.getInstance().getExecutor(0).execute {
            uploadModuleData("gsdk")
            for (module in ModuleManager.getAllModules()) {
                uploadModuleData(module.name)
            }
        }
    }

    private fun uploadModuleData(module: String) {
        // Every event reads the same SDK version from the config service, and the !! throws if
        // that service is not registered.
        val data = mapOf(
            "platform" to "android",
            "game_version" to AppInfoUtil.getAppVersionName(ctx),
            "component_name" to module,
            "component_version" to ModuleManager.getService(IGameSdkConfigService::class.java)!!.sdkVersion
        )

        val eventData = JSONObject(data)
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog(UPLOAD_EVENT, eventData)
    }

    companion object {
        const val T = "gsdk_optional_module"
        const val UPLOAD_EVENT = "gsdk_version_upload"
    }
}
