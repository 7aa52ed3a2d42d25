/*
 * Wraps a GsdkSettingsManager that is created once, at construction, from the application context
 * of IMainInternalService. Each method delegates to that manager, and the mutating ones return
 * this so calls can be chained. Construction throws if ModuleManager has no IMainInternalService
 * registered, because of the non-null assertion.
 */
package com.bytedance.ttgame.main.internal.settings

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import org.json.JSONObject
import sdk.main.GsdkSettingsManager

class GsdkSettingsService :
    IGsdkSettingsService {

    private val gsdkSettingsManager: GsdkSettingsManager;

    init {
        gsdkSettingsManager = GsdkSettingsManager.Factory
            .create(ModuleManager.getService(IMainInternalService::class.java)!!.getAppContext())
    }

    override fun initSDKSettings(parmas: Map<String?, Any?>?): IGsdkSettingsService {
        // The nullable parameter map is passed to the manager unchanged.
        gsdkSettingsManager.initSdkSettings(parmas)
        return this
    }

    override fun initAPPSettings(parmas: Map<String?, Any?>?): IGsdkSettingsService {
        gsdkSettingsManager.initAppSettings(parmas)
        return this
    }

    override fun requestSDKSettings(callback: IGsdkSettingsService.SettingsUpdateCallback?): IGsdkSettingsService {
        // The callback is wrapped in a listener that forwards result.appSettings. A null callback
        // still installs a listener, one that does nothing.
        gsdkSettingsManager.setSdkSettingsListener { result ->
            callback?.onSettingsUpdate(result.appSettings)
        }
        return this
    }

    override fun requestAPPSettings(callback: IGsdkSettingsService.SettingsUpdateCallback?): IGsdkSettingsService {
        // This uses the same wrapping as requestSDKSettings, but installs it as the app settings
        // listener.
        gsdkSettingsManager.setAppSettingsListener { result ->
            callback?.onSettingsUpdate(result.appSettings)
        }
        return this
    }

    override fun getAPPSettings(): JSONObject {
        return gsdkSettingsManager.getAppSettings()
    }


    override fun getSDKSettings(): JSONObject {
        return gsdkSettingsManager.getSdkSettings()
    }

}
