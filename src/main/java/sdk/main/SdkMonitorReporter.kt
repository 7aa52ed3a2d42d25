/*
 * Sends SDK monitoring events, logs and API timings to a SdkMonitorManager instance obtained
 * through a fixed monitor aid. initMonitor builds the common parameter JSON and reads a domain
 * switch from app settings. It then sets the manager's config and collect URLs, choosing hosts by
 * build flavor, region and that switch, and initializes the manager with a MonitorExtraProvider
 * that adds extra fields. The report methods look the manager up by the same aid and pass their
 * arguments through; only reportEvent changes one, turning a null status into 0. domainSwitch is
 * shared state, written in initMonitor and later by MonitorSettingsCallback when new settings
 * arrive.
 */
package sdk.main

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.main.internal.settings.IGsdkSettingsService
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import org.json.JSONObject
import sdk.wrapper_sdk_monitor.SdkMonitorManager
import sdk.wrapper_sdk_monitor.SdkMonitorParams

/**
 * SDK统计上报类
 */
object SdkMonitorReporter {

    /**
     * Every SdkMonitorManager call in this object passes this same aid.
     */
    private const val monitorAid = "2292"

    private const val DOMAIN_SWITCH_KEY = "monitor_domain_switch"
    /**
     * Stays true until initMonitor reads the setting; true selects the first host in each URL
     * helper and false the second.
     */
    private var domainSwitch: Boolean = true

    /**
     * The getI18n helpers use this host when I18nUtils.isAmerica() is true and the getSgHost one
     * otherwise.
     */
    private fun getVaHost(): String {
        return if (domainSwitch) "https://gpm-mon-va.byteoversea.com" else "https://mon.isnssdk.com"
    }

    private fun getSgHost(): String {
        return if (domainSwitch) "https://gpm-mon-sg.byteoversea.com" else "https://mon.byteoversea.com"
    }

    private fun getI18nSettingsUrl(): String {
        return if (I18nUtils.isAmerica()) {
            getVaHost() + "/monitor/appmonitor/v2/settings"
        } else {
            getSgHost() + "/monitor/appmonitor/v2/settings"
        }
    }

    private fun getI18nCollectUrl(): String {
        return if (I18nUtils.isAmerica()) {
            getVaHost() + "/monitor/collect/"
        } else {
            getSgHost() + "/monitor/collect/"
        }
    }

    /**
     * CN URLs depend only on domainSwitch, not on region.
     */
    private fun getCnSettingsUrl(): String {
        return if (domainSwitch) {
            "https://gpm-mon.snssdk.com/monitor/appmonitor/v2/settings"
        } else {
            "https://mon.snssdk.com/monitor/appmonitor/v2/settings"
        }
    }

    private fun getCnCollectUrl(): String {
        return if (domainSwitch) {
            "https://gpm-mon.snssdk.com/monitor/collect/"
        } else {
            "https://mon.snssdk.com/monitor/collect/"
        }
    }

    fun initMonitor(
        context: Context,
        did: String,
        config: SdkConfig,
        enabledMap: Map<String, String>?,
        dataProvider: ISdkMonitorLogService.DataProvider
    ) {
        if (!isMonitorEnabled()) {
            return
        }
        val commonParams = JSONObject()
        commonParams.put("device_id", did)
        commonParams.put("channel", config.channel)
        commonParams.put("host_aid", config.appId)

        // 获取 sdkVersion
        val sdkVersion = if (isCnFlavor()) {
            ModuleManager.getService<IGameSdkConfigService>(IGameSdkConfigService::class.java)!!.sdkVersion
        } else {
            ModuleManager.getService<IGameSdkConfigService>(IGameSdkConfigService::class.java)!!.globalSdkVersion
        }

        // app_version: 使用 sdkVersion
        commonParams.put("app_version", sdkVersion)
        // update_version_code: 优先使用 config 中的 updateVersionCode，否则使用当前 app 的 versionCode
        val versionCode = if (config.updateVersionCode != 0) {
            config.updateVersionCode
        } else {
            AppInfoUtil.getAppVersionCode(context)
        }
        commonParams.put("update_version_code", versionCode)

        commonParams.put("git_sha", "180a956")
        commonParams.put("git_branch", "release_3.3.0.0")
        // Unlike app_version, this field is always the CN sdkVersion, whatever the flavor.
        commonParams.put(
            "sdkVersion",
            ModuleManager.getService<IGameSdkConfigService>(IGameSdkConfigService::class.java)!!.sdkVersion
        )
        // Uses ?. here, so a missing service gives null, and JSONObject.put with a null value
        // removes the key instead of storing it.
        commonParams.put(
            "gm_patch_version",
            ModuleManager.getService<IGameSdkConfigService>(IGameSdkConfigService::class.java)?.gmPatchVersion
        )
        // Entries are written after the fixed fields, so a key such as "channel" in enabledMap
        // replaces the value set above.
        if (enabledMap != null) {
            for (entry in enabledMap.entries) {
                commonParams.put(entry.key, entry.value)
            }
        }

        // 初始化域名切换配置
        val settingsService = ModuleManager.getService<IGsdkSettingsService>(IGsdkSettingsService::class.java)!!
        // Reads the locally available app settings, defaulting to true when the key is absent;
        // requestAPPSettings then registers MonitorSettingsCallback, which may change domainSwitch
        // later.
        val settingsData = settingsService.initAPPSettings(null)
        domainSwitch = settingsData.getAPPSettings().optBoolean(DOMAIN_SWITCH_KEY, true)
        settingsData.requestAPPSettings(MonitorSettingsCallback)

        // URLs are computed once here from the current domainSwitch; a later change by
        // MonitorSettingsCallback does not update the lists already given to the manager, because
        // initMonitor is the only caller of these helpers.
        if (isI18nFlavor()) {
            SdkMonitorManager.setConfigUrls(monitorAid, mutableListOf(getI18nSettingsUrl()))
            SdkMonitorManager.setCollectUrls(monitorAid, mutableListOf(getI18nCollectUrl()))
        } else {
            SdkMonitorManager.setConfigUrls(monitorAid, mutableListOf(getCnSettingsUrl()))
            SdkMonitorManager.setCollectUrls(monitorAid, mutableListOf(getCnCollectUrl()))
        }
        // If applicationContext is null the manager is not initialized, although the URLs above
        // have already been set.
        if (context.applicationContext != null) {
            SdkMonitorManager.init(
                context, monitorAid, commonParams,
                MonitorExtraProvider(context, commonParams, dataProvider, config)
            )
        }
    }

    fun reportEvent(
        service: String?, status: Int?, categoryData: JSONObject?, metricData: JSONObject?
    ) {
        if (!isMonitorEnabled()) {
            return
        }

        // A null status is sent as 0.
        SdkMonitorManager.getInstance(monitorAid).monitorEvent(service, status ?: 0, categoryData, metricData)
    }

    /**
     * 上报日志
     *
     * @param logType 日志类型
     * @param logJson 数据
     */
    fun reportLog(logType: String?, logJson: JSONObject?) {
        if (!isMonitorEnabled()) {
            return
        }

        SdkMonitorManager.getInstance(monitorAid).monitorLog(logType, logJson)
    }

    fun reportLogWithExtras(
        logType: String?,
        logJson: JSONObject?,
        commonParams: JSONObject?,
        categoryFilter: JSONObject?,
    ) {
        if (!isMonitorEnabled()) {
            return
        }
        SdkMonitorManager.getInstance(monitorAid).monitorLogWithExtras(logType, logJson, commonParams, categoryFilter)

    }

    /**
     * Unlike the report methods, this has no isMonitorEnabled check and asks the manager directly.
     */
    fun isLogTypeEnabled(logType: String): Boolean {
        return SdkMonitorManager.getInstance(monitorAid).getLogTypeSwitch(logType)
    }

    fun reportPerformance(
        startTs: Long,
        endTs: Long,
        duration: String?,
        status: String?,
        source: String?,
        code: Int,
        categoryFilter: JSONObject?
    ) {
        if (!isMonitorEnabled()) {
            return
        }

        SdkMonitorManager.getInstance(monitorAid).monitorApi(startTs, endTs, duration, status, source, code, categoryFilter)
    }

    fun reportPerformanceWithExt(
        startTs: Long,
        endTs: Long,
        duration: String?,
        status: String?,
        source: String?,
        code: Int,
        extJson: JSONObject
    ) {
        if (!isMonitorEnabled()) {
            return
        }

        SdkMonitorManager.getInstance(monitorAid)
        val monitor = SdkMonitorManager.getInstance(monitorAid)
        monitor.monitorApiWithExt(startTs, endTs, duration, status, source, code, extJson)
    }

    // 监控上报总开关，当前始终开启
    private fun isMonitorEnabled(): Boolean {
        return true
    }

    /**
     * Only a non-null payload changes the switch, and a payload without the key sets it back to
     * true.
     */
    private object MonitorSettingsCallback : IGsdkSettingsService.SettingsUpdateCallback {
        override fun onSettingsUpdate(data: JSONObject?) {
            data?.let {
                domainSwitch = it.optBoolean(DOMAIN_SWITCH_KEY, true)
            }
        }
    }

    /**
     * Gives the manager values it asks for when it reports; getSessionId asks dataProvider on
     * every call, so each report gets the current session id.
     */
    private class MonitorExtraProvider constructor(
        val mContext: Context,
        val mCommonParams: JSONObject,
        val mDataProvider: ISdkMonitorLogService.DataProvider,
        private val mConfig: SdkConfig
    ) : SdkMonitorParams.CommonParams, SdkMonitorParams.ParamsProvider {

        override fun getSessionId(): String {
            return mDataProvider.provideSessionId()
        }

        /**
         * A new map is built on each call. For example, the i18n flavor yields gm_region "oversea"
         * plus oversea "1", while CN yields "domestic" with no oversea key; a null appId is sent
         * as "".
         */
        override fun getExtraParams(): Map<String, String> {
            val mParams = mutableMapOf<String, String>();
            mParams["gm_region"] = if (isI18nFlavor()) "oversea" else "domestic"

            val sdkVersion = if (isCnFlavor()) {
                ModuleManager.getService<IGameSdkConfigService>(IGameSdkConfigService::class.java)!!.sdkVersion
            } else {
                ModuleManager.getService<IGameSdkConfigService>(IGameSdkConfigService::class.java)!!.globalSdkVersion
            }

            mParams["gm_version"] = sdkVersion
            mParams["host_appid"] = mConfig.appId ?: ""
            if (isI18nFlavor()) {
                mParams["oversea"] = "1"
            }
            return mParams
        }
    }
}
