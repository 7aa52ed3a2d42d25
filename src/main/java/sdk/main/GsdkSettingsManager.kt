/*
 * Wires two separate settings channels, one for SDK-level and one for app-level settings, each
 * held by the IndividualManager instance obtained under its own key. An init method builds a
 * GsdkSettingsProvider of the matching SettingsType, gives the manager a LazyConfig, optionally
 * seeds defaults and queues a log entry. A listener method registers a one-shot callback and then
 * calls updateSettings. The getters read the locally stored value and parse it into a JSONObject.
 * Instances come only from Factory.create, which initializes the cache service first.
 */
package sdk.main

import android.content.Context
import com.bytedance.news.common.settings.LazyConfig
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.settings.APPSettings
import com.bytedance.ttgame.main.internal.settings.ICacheService
import com.bytedance.ttgame.main.internal.settings.SDKSettings
import org.json.JSONObject
import sdk.wrapper_settings_manager.IndividualManager
import sdk.wrapper_settings_manager.SettingsData
import sdk.wrapper_settings_manager.SettingsManagerConfig
import sdk.wrapper_settings_manager.SettingsUpdateListener
import timber.log.Timber

/**
 * GSDK的Settings管理类
 */
class GsdkSettingsManager private constructor(private val appContext: Context) {

    /**
     * Returns this, so initSdkSettings and initAppSettings can be chained on the object from
     * create; a null or empty defaultMap leaves the provider without defaults.
     */
    fun initSdkSettings(defaultMap: Map<String?, Any?>? = null): GsdkSettingsManager {
        val sdkConfigJ = GsdkSettingsProvider(SettingsType.SDK)

        val sdkUltron = IndividualManager.obtainManager(SDK_KEY)
        // Wrapping the config in LazyConfig means the context, executor 0 and provider are only
        // assembled into a SettingsManagerConfig when create() is invoked, not during this call.
        val sdkConfig = object : LazyConfig {
            override fun create(): SettingsManagerConfig {
                return SettingsManagerConfig.Builder()
                    .context(appContext)
                    .executor(ExecutorProvider.getInstance().getExecutor(0))
                    .provider(sdkConfigJ)
                    .build()
            }
        }
        sdkUltron.setLazyConfig(sdkConfig)
        // Only non-empty maps are applied. Any Map type is copied into a HashMap first.
        if (defaultMap?.isEmpty() == false) {
            sdkConfigJ.setDefaultSettings(HashMap<String, Any?>(defaultMap as Map<String, Any?>))
        }
        SettingsLogger.logSdkInit()
        return this
    }

    /**
     * Same flow as initSdkSettings, but on APP_KEY with SettingsType.APP, and it logs the app-init
     * event instead.
     */
    fun initAppSettings(defaultMap: Map<String?, Any?>? = null): GsdkSettingsManager {
        val appConfigJ = GsdkSettingsProvider(SettingsType.APP)

        val appUltron = IndividualManager.obtainManager(APP_KEY)
        val appConfig = object : LazyConfig {
            override fun create(): SettingsManagerConfig {
                return SettingsManagerConfig.Builder()
                    .context(appContext)
                    .executor(ExecutorProvider.getInstance().getExecutor(0))
                    .provider(appConfigJ)
                    .build()
            }
        }
        appUltron.setLazyConfig(appConfig)
        if (defaultMap?.isEmpty() == false) {
            appConfigJ.setDefaultSettings(HashMap<String, Any?>(defaultMap as Map<String, Any?>))
        }
        SettingsLogger.logAppInit()
        return this
    }

    /**
     * The callback forwards one update to actionListener and then unregisters itself, so each call
     * delivers a single update; a null listener still registers a callback and triggers
     * updateSettings(true).
     */
    fun setSdkSettingsListener(actionListener: ((SettingsData) -> Unit)? = null) {
        val sdkUltron = IndividualManager.obtainManager(SDK_KEY)
        sdkUltron.registerListener(SdkSettingsCallback(actionListener), true)
        sdkUltron.updateSettings(true)
    }

    fun setAppSettingsListener(actionListener: ((SettingsData) -> Unit)? = null) {
        val appUltron = IndividualManager.obtainManager(APP_KEY)
        appUltron.registerListener(AppSettingsCallback(actionListener), true)
        appUltron.updateSettings(true)
    }

    /**
     * An empty stored value, or text that fails to parse, yields an empty JSONObject; parse errors
     * go to Timber rather than being thrown, so callers see no difference between the two cases.
     */
    fun getAppSettings(): JSONObject {
        val appConfig = IndividualManager.obtainManager(APP_KEY).obtain(APPSettings::class.java)
        // The raw string is queued for logging before parsing, so even an unparseable value is
        // recorded.
        SettingsLogger.logLocalAppSettings(appConfig.value)
        return if (appConfig.value.isEmpty()) {
            JSONObject()
        } else {
            try {
                JSONObject(appConfig.value)
            } catch (e: Throwable) {
                Timber.e("GSDKSettingsManager", e.toString())
                JSONObject()
            }
        }
    }

    /**
     * Mirror of getAppSettings, reading SDKSettings through SDK_KEY.
     */
    fun getSdkSettings(): JSONObject {
        val sdkConfig = IndividualManager.obtainManager(SDK_KEY).obtain(SDKSettings::class.java)
        SettingsLogger.logLocalSdkSettings(sdkConfig.value)
        return if (sdkConfig.value.isEmpty()) {
            JSONObject()
        } else {
            try {
                JSONObject(sdkConfig.value)
            } catch (e: Throwable) {
                Timber.e("GSDKSettingsManager", e.toString())
                JSONObject()
            }
        }
    }

    private class SdkSettingsCallback(private val actionListener: ((SettingsData) -> Unit)?) :
        SettingsUpdateListener {

        /**
         * The listener runs before unregisterListener, so if actionListener throws, the callback
         * stays registered and nothing is logged.
         */
        override fun onSettingsUpdate(settingsData: SettingsData) {
            actionListener?.invoke(settingsData)
            IndividualManager.obtainManager(SDK_KEY).unregisterListener(this)
            // Only a non-null appSettings is logged, and any error from toString or the logger is
            // swallowed so it cannot escape the callback after the listener has run.
            if (settingsData.appSettings != null) {
                try {
                    SettingsLogger.logRequestSdkSettings(settingsData.appSettings.toString())
                } catch (e: Throwable) {
                    // ignore
                }
            }
        }

    }

    private class AppSettingsCallback(private val actionListener: ((SettingsData) -> Unit)?) :
        SettingsUpdateListener {

        /**
         * Same one-shot pattern as SdkSettingsCallback, but removing itself from the APP_KEY
         * manager.
         */
        override fun onSettingsUpdate(settingsData: SettingsData) {
            actionListener?.invoke(settingsData)
            IndividualManager.obtainManager(APP_KEY).unregisterListener(this)
            if (settingsData.appSettings != null) {
                try {
                    SettingsLogger.logRequestAppSettings(settingsData.appSettings.toString())
                } catch (e: Throwable) {
                    // ignore
                }
            }
        }

    }

    companion object Factory {

        /**
         * Every method in this class reaches its manager through one of these two keys.
         */
        private const val SDK_KEY = "gsdk_settings_SDK"

        private const val APP_KEY = "gsdk_settings_APP"

        /**
         * The !! throws NullPointerException when no ICacheService is registered, so no instance
         * is returned without the cache being initialized.
         */
        fun create(context: Context): GsdkSettingsManager {
            val cacheService = ModuleManager.getService(ICacheService::class.java)
            cacheService!!.init(context)
            return GsdkSettingsManager(context)
        }

    }

}
