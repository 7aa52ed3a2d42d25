/*
 * Fills in currency, price and price text on each RocketGoods entry by asking IPayService for
 * store details, then runs the callback once both queries are finished. Goods are split by
 * goodsType into one-time ids and subscription ids, and each group goes to its own query; an empty
 * group counts as finished at once. Two file-level flags record which group is done, and
 * notifyResult calls back only when both are set, so mergeGoods resets them on entry.
 */
package com.bytedance.ttgame.channel.pay

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.pay.api.IPayService
import com.bytedance.ttgame.module.pay.api.ProductList
import com.bytedance.ttgame.rocketapi.pay.RocketGoods

const val SUBSCRIPTION_PRODUCT = 3

fun mergeGoods(rocketGoods: RocketGoods, callback: () -> Unit) {
    merged1 = false
    merged2 = false
    val goods = rocketGoods.rocketGoods?.goods
    // 按是否为订阅商品分组
    val goodsMap = goods?.groupBy { it.goodsType == SUBSCRIPTION_PRODUCT } ?: mapOf()
    val productList =
        goodsMap[false]?.mapNotNull { it.productId }?.filter { it.isNotEmpty() } ?: listOf()
    val subscriptionProducts =
        goodsMap[true]?.mapNotNull { it.productId }?.filter { it.isNotEmpty() } ?: listOf()
    val payService = ModuleManager.getService(IPayService::class.java)!!
    if(productList.isNotEmpty()) {
        payService.queryProductDetails(productList, object : ICallback<ProductList> {
            override fun onSuccess(result: ProductList?) {
                merged1 = true
                mergeRocketGoods(rocketGoods, result)
                notifyResult(callback)
            }

            // A failed query still marks its group finished and leaves those goods unchanged, so
            // the callback still runs once the other group is done.
            override fun onFailed(exception: ProductList?) {
                merged1 = true
                notifyResult(callback)
            }
        })
    }else {
        merged1 = true
        notifyResult(callback)
    }
    if(subscriptionProducts.isNotEmpty()) {
        payService.querySubscriptionDetails(subscriptionProducts,object :ICallback<ProductList>{
            override fun onSuccess(result: ProductList?) {
                merged2 = true
                mergeRocketGoods(rocketGoods, result)
                notifyResult(callback)
            }

            override fun onFailed(exception: ProductList?) {
                merged2 = true
                notifyResult(callback)
            }

        })
    }else {
        merged2 = true
        notifyResult(callback)
    }
}

private fun mergeRocketGoods(rocketGoods: RocketGoods, productList: ProductList?) : RocketGoods{
    val goods = rocketGoods.rocketGoods?.goods
    goods?.forEach {
        // Each query's result is applied to the whole goods list, but only goods whose productId
        // appears in that result are changed.
        val productInfoList = productList?.productInfoList?.firstOrNull { pit ->
            pit.productId == it.productId
        }
        if(productInfoList != null){
            it.currencyType = productInfoList.currency
            // Integer division of micros by 10000 gives hundredths of the currency unit, e.g.
            // 1990000 micros becomes 199.
            it.price = productInfoList.priceAmountMicros/10000
            it.priceDesc = productInfoList.price
        }
    }
    return rocketGoods
}

// 普通商品与订阅商品都查询结束后才回调
private fun notifyResult(callback: () -> Unit) {
    if (merged1 && merged2) {
        callback()
    }
}

private var merged1 = false

private var merged2 = false
