package com.bytedance.ttgame.channel.pay

import com.bytedance.ttgame.module.pay.api.I18nPayInfo
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import org.json.JSONObject

object PayInfoMapper {
    /**
     * Maps the order the server created (JSON text) onto the store's pay request. Null or
     * unreadable text gives null.
     */
    @JvmStatic
    fun transfrom(result: String?, rawPayInfo: RocketPayInfo): I18nPayInfo? {
        val order = try {
            JSONObject(result ?: return null)
        } catch (e: Exception) {
            return null
        }
        return I18nPayInfo().apply {
            orderId = order.optString("order_id")
            productId = order.optString("product_id", rawPayInfo.productId)
            price = order.optInt("price", rawPayInfo.amount)
            localSharkBlock = order.optBoolean("shark_block")
        }
    }
}
