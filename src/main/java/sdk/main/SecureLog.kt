/*
 * Logs security-module messages and sends emulator detection reports as JSON to the SDK monitor
 * log service. markServerStart and markClientStart store start times, and the matching server and
 * client reports attach them. Each mark therefore comes before its report; without one, the start
 * field is 0. report and the nested Reporter send no start time, and any report is dropped when
 * the monitor service is absent.
 */
package sdk.main

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject

/**
 * 安全模块的日志与模拟器检测耗时上报
 */
object SecureLog {
    private const val TAG = "gsdk_secure"

    @JvmField
    val reporter = Reporter()

    @Volatile
    private var serverStart = 0L

    @Volatile
    private var clientStart = 0L

    @JvmStatic
    fun log(msg: String) {
        android.util.Log.i(TAG, msg)
    }

    @JvmStatic
    fun markServerStart() {
        serverStart = System.currentTimeMillis()
    }

    @JvmStatic
    fun markClientStart() {
        clientStart = System.currentTimeMillis()
    }

    @JvmStatic
    fun reportServer(duration: Long, type: String, result: Int) =
        send("secure_emulator_server", JSONObject().put("duration", duration).put("type", type).put("result", result)
            .put("start", serverStart))

    @JvmStatic
    fun reportClient(duration: Long, type: String, result: Int) =
        send("secure_emulator_client", JSONObject().put("duration", duration).put("type", type).put("result", result)
            .put("start", clientStart))

    @JvmStatic
    fun report(duration: Long, type: String, result: Int, source: String) =
        send("secure_emulator", JSONObject().put("duration", duration).put("type", type).put("result", result)
            .put("source", source))

    private fun send(logType: String, json: JSONObject) {
        ModuleManager.getService(ISdkMonitorLogService::class.java)?.monitorCommonLog(logType, json)
    }

    /**
     * Nested so that it can call the private send; callers reach it through the shared reporter
     * field.
     */
    class Reporter {
        /** Reports the emulator result that the visitor decision rests on. */
        fun report(isEmulator: Int) = send("secure_visitor_emulator", JSONObject().put("is_emulator", isEmulator))
    }
}
