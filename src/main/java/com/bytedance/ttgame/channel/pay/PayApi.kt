/*
 * Declares the requests that PayDataSource builds against the game server URL. Order creation and
 * activity goods take a parameter map, while the product list takes none.
 */
package com.bytedance.ttgame.channel.pay

import com.bytedance.retrofit2.Call
import com.bytedance.ttgame.channel.pay.entity.OrderResponse
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse
import com.bytedance.ttgame.rocketapi.pay.RocketGoods

/**
 * The game server's pay endpoints.
 */
interface PayApi {
    fun createOrder(params: Map<String, Any?>): Call<OrderResponse>

    fun fetchProducts(): Call<ProductsResponse>

    fun queryActivityGoods(params: Map<String, Any?>): Call<RocketGoods>
}
