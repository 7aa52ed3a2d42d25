/*
 * Records settings lifecycle events as debug entries on a module logger tagged gsdk_settings, each
 * under its own event name. Each public method wraps its message in a Runnable and submits it to
 * executor 1, so the write runs in a task and not inline in the caller. The two init tasks are
 * stateless singletons, while the other tasks capture the settings string passed in. The logger
 * and executor are set up when the object is first accessed.
 */
package sdk.main

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService

/**
 * Settings日志上报
 */
internal object SettingsLogger {

    private const val LOG_TAG = "gsdk_settings"

    private const val SDK_INIT_EVENT = "settings_sdk_init"
    private const val APP_INIT_EVENT = "settings_app_init"
    private const val REQUEST_SDK_EVENT = "request_settings_sdk"
    private const val REQUEST_APP_EVENT = "request_settings_app"
    private const val LOCAL_APP_EVENT = "local_settings_app"
    private const val LOCAL_SDK_EVENT = "local_settings_sdk"

    /**
     * The !! throws if ISdkMonitorLogService is not registered; since this runs while the object
     * initializes, the error reaches whichever caller first touches SettingsLogger, such as
     * initSdkSettings.
     */
    private val logger =
        ModuleManager.getService(ISdkMonitorLogService::class.java)!!.newModuleLogger(
            LOG_TAG
        )
    private val executor =
        ExecutorProvider.getInstance().getExecutor(1)

    fun logSdkInit() {
        executor.submit(
            SdkInitLogTask
        )
    }

    fun logAppInit() {
        executor.submit(
            AppInitLogTask
        )
    }

    /**
     * The string is captured at submit time and written later by the task.
     */
    fun logRequestSdkSettings(settingsData: String) {
        executor.submit(
            RequestSdkSettingsLogTask(settingsData)
        )

    }

    fun logRequestAppSettings(settingsData: String) {
        executor.submit(
            RequestAppSettingsLogTask(settingsData)
        )
    }

    fun logLocalSdkSettings(settingsData: String) {
        executor.submit(
            LocalSdkSettingsLogTask(settingsData)
        )

    }

    fun logLocalAppSettings(settingsData: String) {
        executor.submit(
            LocalAppSettingsLogTask(settingsData)
        )
    }

    /**
     * Holds no state, so one shared instance serves every submit.
     */
    private object AppInitLogTask : Runnable {

        override fun run() {
            logger.d(APP_INIT_EVENT, "初始化APP维度Settings")
        }

    }

    private object SdkInitLogTask : Runnable {

        override fun run() {
            logger.d(SDK_INIT_EVENT, "初始化SDK维度Settings")
        }

    }

    private class LocalAppSettingsLogTask(private val settingsData: String) :
            Runnable {

        override fun run() {
            logger.d(LOCAL_APP_EVENT, settingsData)
        }

    }

    private class LocalSdkSettingsLogTask(private val settingsData: String) :
            Runnable {

        override fun run() {
            logger.d(LOCAL_SDK_EVENT, settingsData)
        }

    }

    private class RequestAppSettingsLogTask(private val settingsData: String) :
        Runnable {

        override fun run() {
            logger.d(REQUEST_APP_EVENT, settingsData)
        }

    }

    private class RequestSdkSettingsLogTask(private val settingsData: String) :
        Runnable {

        override fun run() {
            logger.d(REQUEST_SDK_EVENT, settingsData)
        }

    }

}
