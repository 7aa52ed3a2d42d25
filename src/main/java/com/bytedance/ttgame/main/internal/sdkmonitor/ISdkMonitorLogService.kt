/*
 * Service contract for creating module loggers and reporting monitor data: status with durations,
 * common logs, events, API errors and SLA samples. Payloads travel as JSONObject, and initMonitor
 * takes the context, device id, config, optional string extras and a session-id provider.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.spi.IService
import org.json.JSONObject

/**
 * 模块日志与 SDK 监控上报
 */
interface ISdkMonitorLogService : IService {
    fun setModuleLoggerDebug(debug: Boolean)

    /**
     * Returns an IModuleLogger bound to the given module filter string.
     */
    fun newModuleLogger(moduleFilter: String): IModuleLogger

    /**
     * The session id comes through a DataProvider rather than as a string argument.
     */
    fun initMonitor(
        context: Context,
        did: String,
        config: SdkConfig,
        ext: Map<String, String>?,
        dataProvider: DataProvider
    )

    fun monitorStatusAndDuration(serviceName: String?, status: Int, duration: JSONObject?, logExtr: JSONObject?)

    fun monitorCommonLog(logType: String?, logExtr: JSONObject?)

    fun monitorEvent(serviceName: String?, category: JSONObject?, metric: JSONObject?, logExtr: JSONObject?)

    fun getLogTypeSwitch(logType: String): Boolean

    fun monitorApiError(
        duration: Long, sendTime: Long, sendUrl: String?, sendIp: String?, traceCode: String?,
        status: Int, extJson: JSONObject?
    )

    /**
     * Unlike monitorApiError, extJson must be non-null here.
     */
    fun monitorSLA(
        sendDuration: Long, sendTime: Long, sendUrl: String?, sendIp: String?, traceCode: String?,
        status: Int, extJson: JSONObject
    )

    /**
     * A single-method interface, so a lambda can supply the session id.
     */
    fun interface DataProvider {
        fun provideSessionId(): String
    }
}
