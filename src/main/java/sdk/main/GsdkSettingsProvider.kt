/*
 * Supplies the default settings for one settings type. The defaults start empty, and each
 * setDefaultSettings call replaces them whole instead of merging.
 */
package sdk.main

import org.json.JSONObject
import sdk.wrapper_settings_manager.SettingsProvider

/**
 * 某一维度 Settings 的默认值
 */
class GsdkSettingsProvider(private val type: SettingsType) : SettingsProvider {
    private var defaults = JSONObject()

    fun setDefaultSettings(defaultMap: HashMap<String, Any?>) {
        defaults = JSONObject(defaultMap as Map<*, *>)
    }

    override fun getDefaultSettings(): JSONObject = defaults
}
