/*
 * A product counts as a subscription when its goodsType equals SUBSCRIPTION_PRODUCT.
 */
package com.bytedance.ttgame.channel.pay.model

import com.bytedance.ttgame.channel.pay.SUBSCRIPTION_PRODUCT

class Product(val productId: String, val goodsType: Int) {
    val isSubscription: Boolean
        get() = goodsType == SUBSCRIPTION_PRODUCT
}
