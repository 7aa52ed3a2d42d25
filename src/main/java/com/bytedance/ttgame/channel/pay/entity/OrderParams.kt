/*
 * Collects the fields of an order request, and toMap flattens them into the parameter map that
 * PayApi.createOrder sends.
 */
package com.bytedance.ttgame.channel.pay.entity

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo

class OrderParams(private val channelOp: String, private val payInfo: RocketPayInfo) {
    var purchaseId: String? = null
    var purchaseScene: String? = null
    var actuallyPrice = 0L
    var actuallyCurrency: String? = null
    /**
     * productId and sdkOpenId are taken once, at construction. The amount, role, server and extra
     * info are read from payInfo when toMap runs.
     */
    val productId: String? = payInfo.productId
    val sdkOpenId: String? = ModuleManager.getService(IGameSdkConfigService::class.java)?.getUniqueId()

    /**
     * Every key is present even when its value is null. The purchase and actual-price fields must
     * be set before this call to be sent.
     */
    fun toMap(): Map<String, Any?> = mapOf("channel_op" to channelOp, "product_id" to productId,
        "sdk_open_id" to sdkOpenId, "amount" to payInfo.amount, "role_id" to payInfo.roleId,
        "server_id" to payInfo.serverId, "extra_info" to payInfo.extraInfo, "purchase_id" to purchaseId,
        "purchase_scene" to purchaseScene, "actually_price" to actuallyPrice, "actually_currency" to actuallyCurrency)
}
