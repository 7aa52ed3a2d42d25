/*
 * Adapts the monitoring interface onto the static ModuleLogger and SdkMonitorReporter entry
 * points. Every override passes its arguments through unchanged and the class keeps no state of
 * its own, so any required call order, such as initializing before reporting, is decided by
 * SdkMonitorReporter and not here.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig
import org.json.JSONObject
import sdk.main.ModuleLogger
import sdk.main.SdkMonitorReporter

class SdkMonitorLogService : ISdkMonitorLogService {
    override fun setModuleLoggerDebug(debug: Boolean) {
        ModuleLogger.setDebug(debug);
    }

    override fun newModuleLogger(moduleFilter: String): IModuleLogger {
        // A new ModuleLogger is built on every call with no caching, so two calls with the same
        // filter give two separate instances.
        return ModuleLogger(moduleFilter)
    }

    override fun initMonitor(
        context: Context,
        did: String,
        config: SdkConfig,
        ext: Map<String, String>?,
        dataProvider: ISdkMonitorLogService.DataProvider
    ) {
        SdkMonitorReporter.initMonitor(context, did, config, ext, dataProvider)
    }

    override fun monitorStatusAndDuration(
        serviceName: String?,
        status: Int,
        duration: JSONObject?,
        logExtr: JSONObject?
    ) {
        // Status-and-duration reports are the ones that go to reportEvent.
        SdkMonitorReporter.reportEvent(serviceName, status, duration, logExtr)
    }

    override fun monitorCommonLog(logType: String?, logExtr: JSONObject?) {
        SdkMonitorReporter.reportLog(logType, logExtr)
    }

    override fun monitorEvent(
        serviceName: String?,
        category: JSONObject?,
        metric: JSONObject?,
        logExtr: JSONObject?
    ) {
        // Despite its name, monitorEvent routes to reportLogWithExtras rather than reportEvent.
        SdkMonitorReporter.reportLogWithExtras(serviceName, category, metric, logExtr)
    }

    override fun getLogTypeSwitch(logType: String): Boolean {
        // The switch state comes straight from the reporter and is not cached here.
        return SdkMonitorReporter.isLogTypeEnabled(logType)
    }

    override fun monitorApiError(
        duration: Long,
        sendTime: Long,
        sendUrl: String?,
        sendIp: String?,
        traceCode: String?,
        status: Int,
        extJson: JSONObject?
    ) {
        SdkMonitorReporter.reportPerformance(
            duration,
            sendTime,
            sendUrl,
            sendIp,
            traceCode,
            status,
            extJson
        )
    }

    override fun monitorSLA(
        sendDuration: Long,
        sendTime: Long,
        sendUrl: String?,
        sendIp: String?,
        traceCode: String?,
        status: Int,
        extJson: JSONObject
    ) {
        // This differs from monitorApiError only in requiring a non-null extJson and in calling
        // reportPerformanceWithExt.
        SdkMonitorReporter.reportPerformanceWithExt(
            sendDuration,
            sendTime,
            sendUrl,
            sendIp,
            traceCode,
            status,
            extJson
        )
    }
}
