package com.bytedance.ttgame.channel.pay.entity

/**
 * The server's answer to an order; data is the created order as JSON text.
 */
class OrderResponse {
    @JvmField
    var code = 0

    @JvmField
    var msg: String? = null

    @JvmField
    var data: String? = null

    fun setCode(code: Int) = apply { this.code = code }

    fun setMessage(msg: String?) = apply { this.msg = msg }
}
