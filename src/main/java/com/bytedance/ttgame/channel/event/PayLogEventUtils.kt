/*
 * Sends pay-stage events through the main internal service, and the public methods differ only in
 * the event name. Each call writes into the caller's extra object, which also becomes the event
 * body. If the same object is reused across stages, it carries the earlier fields forward.
 */
package com.bytedance.ttgame.channel.event

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import org.json.JSONObject

/**
 * Pay events: the product and amount of the request plus the stage's own fields.
 */
object PayLogEventUtils {
    @JvmStatic
    fun payCall(info: RocketPayInfo, extra: JSONObject) = send("gsdk_pay_call", info, extra)

    @JvmStatic
    fun payStartCreateOrder(info: RocketPayInfo, extra: JSONObject) = send("gsdk_pay_start_create_order", info, extra)

    @JvmStatic
    fun payCreateOrder(info: RocketPayInfo, extra: JSONObject) = send("gsdk_pay_create_order", info, extra)

    @JvmStatic
    fun payCreateOrderFail(info: RocketPayInfo?, extra: JSONObject) = send("gsdk_pay_create_order_fail", info, extra)

    @JvmStatic
    fun payStart(info: RocketPayInfo, extra: JSONObject) = send("gsdk_pay_start", info, extra)

    @JvmStatic
    fun paySuccess(info: RocketPayInfo, extra: JSONObject) = send("gsdk_pay_success", info, extra)

    @JvmStatic
    fun payFailed(info: RocketPayInfo, extra: JSONObject) = send("gsdk_pay_fail", info, extra)

    private fun send(event: String, info: RocketPayInfo?, extra: JSONObject) {
        // product_id always overwrites any earlier value. With a null info, the put leaves no
        // product_id key.
        extra.put("product_id", info?.productId)
        // An amount the caller already put into extra is kept. Otherwise the request's amount is
        // added.
        if (!extra.has("amount")) {
            extra.put("amount", info?.amount)
        }
        // Without the main internal service, the event is dropped without notice.
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog(event, extra)
    }
}
