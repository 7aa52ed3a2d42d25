/*
 * Reports timed pay stages. A subclass calls begin when a stage starts and end with a status when
 * it finishes, and end sends the ids, status, error fields and elapsed time as one event. The
 * subclasses use status 0 for success, 1 for failure and 2 for cancel.
 */
package com.bytedance.ttgame.channel.pay.monitor

import android.os.SystemClock
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import org.json.JSONObject

/**
 * Times one pay stage and reports its outcome through the SDK's event log.
 */
open class PayMonitor(private val event: String, private val ids: Map<String, String?>) {
    /**
     * Holds the uptime in ms at begin, so one monitor times one stage at a time; a second begin
     * overwrites it.
     */
    private var start = 0L

    protected fun begin() {
        start = SystemClock.uptimeMillis()
    }

    protected fun end(status: Int, code: Int = 0, message: String? = null) {
        // A null message leaves error_msg out. If begin was never called, start is 0 and duration
        // is the whole uptime. Example: begin at 10000 ms and end at 10350 ms give 350.
        val data = JSONObject(ids).put("status", status).put("error_code", code).put("error_msg", message)
            .put("duration", SystemClock.uptimeMillis() - start)
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog(event, data)
    }
}

class CreateOrderMonitor(productId: String?, sdkOpenId: String?) :
    PayMonitor("gsdk_create_order_monitor", mapOf("product_id" to productId, "sdk_open_id" to sdkOpenId)) {
    fun beginMonitorCreateOrder() = begin()

    fun monitorCreateOrderSuccess() = end(0)

    fun monitorCreateOrderFail(code: Int, message: String?) = end(1, code, message)
}

class GooglePayMonitor(productId: String?, orderId: String?) :
    PayMonitor("gsdk_google_pay_monitor", mapOf("product_id" to productId, "order_id" to orderId)) {
    fun beginMonitorGooglePay() = begin()

    fun monitorGooglePaySuccess() = end(0)

    fun monitorGooglePayFail(code: Int, message: String?) = end(1, code, message)

    fun monitorGooglePayCancel() = end(2)
}
