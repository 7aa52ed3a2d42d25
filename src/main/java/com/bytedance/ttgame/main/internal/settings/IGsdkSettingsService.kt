/*
 * Settings service for the SDK and app scopes. The init and request calls return the service
 * itself, so they can be chained, and both getters return the settings as a JSONObject.
 */
package com.bytedance.ttgame.main.internal.settings

import com.bytedance.ttgame.framework.module.spi.IService
import org.json.JSONObject

/**
 * SDK 维度与 APP 维度的 Settings
 */
interface IGsdkSettingsService : IService {
    fun initSDKSettings(parmas: Map<String?, Any?>?): IGsdkSettingsService

    fun initAPPSettings(parmas: Map<String?, Any?>?): IGsdkSettingsService

    fun requestSDKSettings(callback: SettingsUpdateCallback?): IGsdkSettingsService

    fun requestAPPSettings(callback: SettingsUpdateCallback?): IGsdkSettingsService

    fun getAPPSettings(): JSONObject

    fun getSDKSettings(): JSONObject

    /**
     * A single-method interface, so a lambda can serve as the callback; data may be null.
     */
    fun interface SettingsUpdateCallback {
        fun onSettingsUpdate(data: JSONObject?)
    }
}
