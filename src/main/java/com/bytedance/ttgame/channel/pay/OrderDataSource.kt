/*
 * Sends the order built from OrderParams and turns the server's answer into success or failure for
 * the caller.
 */
package com.bytedance.ttgame.channel.pay

import android.content.Context
import com.bytedance.ttgame.channel.pay.entity.OrderParams
import com.bytedance.ttgame.channel.pay.entity.OrderResponse
import com.bytedance.ttgame.framework.module.callback.ICallback

class OrderDataSource : PayDataSource() {
    /**
     * A server code other than 0 is a failure carrying the server's code and message.
     */
    fun createOrder(context: Context?, params: OrderParams, callback: ICallback<OrderResponse>) {
        api.createOrder(params.toMap()).answer(object : ICallback<OrderResponse> {
            override fun onSuccess(result: OrderResponse?) {
                // A null body goes to onSuccess as null, so the caller must check it. A network
                // failure reaches onFailed(null) through answer.
                if (result != null && result.code != 0) callback.onFailed(result) else callback.onSuccess(result)
            }

            override fun onFailed(result: OrderResponse?) = callback.onFailed(result)
        })
    }
}
