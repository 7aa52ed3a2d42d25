/*
 * Bridges the channel pay interface to the SDK's pay service. init configures the service from the
 * "pay" section of a JSON string. queryProductDetails and registerExtraPayCallback convert the
 * service's ProductList and PayResult objects into code-keyed maps. payOnSuccess turns a server
 * response into pay info, reports progress codes, starts a purchase monitor and then launches the
 * purchase. Every outcome goes through IChannelCallback, with 0 for success, 1 for failure and 101
 * to 103 for the payOnSuccess stages.
 */
package com.bytedance.ttgame.channel.adapter

import android.app.Activity
import android.content.Context
import android.util.Log

import com.bytedance.ttgame.channel.pay.PayInfoMapper
import com.bytedance.ttgame.channel.pay.mergeGoods
import com.bytedance.ttgame.channel.pay.monitor.GooglePayMonitor
import com.bytedance.ttgame.channelapi.ChannelPayResult
import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.channelapi.IChannelPay
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.pay.api.IPayService
import com.bytedance.ttgame.module.pay.api.PayConfig
import com.bytedance.ttgame.module.pay.api.PayResult
import com.bytedance.ttgame.module.pay.api.ProductInfo
import com.bytedance.ttgame.module.pay.api.ProductList
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo
import com.google.gson.Gson

import org.json.JSONObject

class ChannelAdapterPay : IChannelPay {
    override fun init(app: Context, extra: String?, callback: IChannelCallback<String>?) {
        // extra must hold a "pay" JSON object; a missing key throws JSONException before the
        // service is touched.
        val config = Gson().fromJson(
            JSONObject(extra).getJSONObject("pay").toString(),
            PayConfig::class.java
        )
        ModuleManager.getService(IPayService::class.java)!!.init(app, config)
        callback?.onResult(0, "")
    }

    override fun adaptGoodsForCurrency(
        rawGoods: RocketGoods,
        callback: IChannelCallback<RocketGoods>?
    ) {
        // The callback receives the same rawGoods instance it was given, from inside the block
        // handed to mergeGoods, so it fires only when and as often as mergeGoods runs that block.
        mergeGoods(rawGoods) {
            callback?.onResult(0, rawGoods)
        }
    }

    override fun queryProductDetails(
        productIds: MutableList<String>?,
        callback: IChannelCallback<Map<String, Any>>?
    ) {
        ModuleManager.getService(IPayService::class.java)!!
            .queryProductDetails(productIds, object : ICallback<ProductList> {
                override fun onSuccess(result: ProductList?) {
                    // A success with a null product list is reported with empty data.
                    if (result?.productInfoList != null) {
                        Log.d(TAG, "queryProductDetails success")
                        val data = transform(result.productInfoList)
                        val map = mutableMapOf("code" to 0, "data" to data)
                        callback?.onResult(0, map)
                    } else {
                        callback?.onResult(0, mutableMapOf("code" to 0, "data" to transform(null)))
                    }
                }

                override fun onFailed(result: ProductList?) {
                    // A failure with a null result is reported with code -1.
                    if (result != null) {
                        // Failures carry the service's own code and message inside the map, with
                        // the outer code 1.
                        callback?.onResult(
                            1, mutableMapOf(
                                "code" to result.code,
                                "message" to result.message
                            )
                        )
                    } else {
                        callback?.onResult(1, mutableMapOf("code" to -1, "message" to "ProductList is null"))
                    }
                }

            })
    }

    /**
     * Converts service products to rocket products in order, dropping null entries; null or empty
     * input gives a new empty list. For example [A, null, B] yields two items, so the output can
     * be shorter than the input.
     */
    private fun transform(infos: List<ProductInfo?>?): List<RocketProductInfo?> {
        if (infos.isNullOrEmpty()) {
            return ArrayList()
        }

        // Capacity is sized to the input, which is an upper bound because nulls are skipped.
        val rets = ArrayList<RocketProductInfo>(infos.size)
        for (info in infos) {
            if (info != null) {
                val rProduct = RocketProductInfo(
                    info.productId,
                    info.price,
                    info.currency,
                    info.priceAmountMicros
                )
                rets.add(rProduct)
            }
        }
        return rets
    }

    override fun registerExtraPayCallback(payResultICallback: IChannelCallback<Map<String, Any>>?) {
        // With ?., no callback is installed when IPayService is not registered, so
        // payResultICallback is then never invoked.
        ModuleManager.getService(IPayService::class.java)
            ?.setExtraPayCallback(object : ICallback<PayResult> {
                override fun onSuccess(result: PayResult?) {
                    val map = mutableMapOf<String, Any>("code" to 0)
                    // The ids may be null here, since they are read from a possibly null result
                    // with ?.
                    map["data"] = RocketPayResult.newSuccessPayResult().apply {
                        gameOrderId = result?.orderId
                        gameProductId = result?.productId
                    }
                    payResultICallback?.onResult(0, map)
                }

                override fun onFailed(result: PayResult?) {
                    val map = mutableMapOf<String, Any>()
                    // A null failure result still reports code 1, but with an empty map.
                    if (result != null) {
                        map["code"] = result.code
                        map["message"] = result.msg
                        map["data"] = RocketPayResult.newChannelErrorPayResult(result.code, result.msg)
                    }
                    payResultICallback?.onResult(1, map)
                }
            })
    }

    override fun payOnSuccess(
        activity: Activity,
        result: String?,
        rawPayInfo: RocketPayInfo,
        payResultCallback: IChannelCallback<ChannelPayResult>?
    ) {
        // A null mapping result or a local block ends the flow with code 101 and an empty
        // ChannelPayResult, and no pay call is made.
        val payInfo = PayInfoMapper.transfrom(result, rawPayInfo)
        if (payInfo == null || payInfo.isLocalSharkBlock) {
            Log.e("{PayService}", "shark local blocking")
            payResultCallback?.onResult(101, ChannelPayResult())
        } else {
            // On this path the callback fires in order: 102 with the order id, 103 with order and
            // product ids, then 0 or 1 when the pay service answers.
            payResultCallback?.onResult(102,
                ChannelPayResult().apply {
                    rocketPayResult = RocketPayResult().apply {
                        gameOrderId = payInfo.orderId
                    }
                })
            // Writes the mapped price back into the caller's rawPayInfo, between the 102 and 103
            // reports.
            rawPayInfo.amount = payInfo.price
            payResultCallback?.onResult(103,
                ChannelPayResult().apply {
                    rocketPayResult = RocketPayResult().apply {
                        gameOrderId = payInfo.orderId
                        gameProductId = payInfo.productId
                    }
                })
            ModuleManager.getService(IPayService::class.java)!!
                .also {
                    val googlePayMonitor = GooglePayMonitor(payInfo.productId, payInfo.orderId)
                    googlePayMonitor.beginMonitorGooglePay()
                }
                .pay(activity, payInfo, object : ICallback<com.bytedance.ttgame.module.pay.api.PayResult> {
                    override fun onSuccess(result: com.bytedance.ttgame.module.pay.api.PayResult?) {
                        val rocketPayResult = RocketPayResult.newSuccessPayResult()
                        if (result != null) {
                            rocketPayResult.gameOrderId = result.orderId
                            rocketPayResult.gameProductId = result.productId
                        }
                        payResultCallback?.onResult(0,
                            ChannelPayResult().apply {
                                this.rocketPayResult = rocketPayResult
                            })
                    }

                    override fun onFailed(result: com.bytedance.ttgame.module.pay.api.PayResult?) {
                        // A null failure result yields code 1 with a -1 channel error and no ids.
                        if (result == null) {
                            payResultCallback?.onResult(1, ChannelPayResult().apply {
                                rocketPayResult = RocketPayResult.newChannelErrorPayResult(-1, "PayResult is null")
                            })
                            return
                        }
                        // Otherwise the error, ids, code, detailCode and message are all copied
                        // from the service result.
                        val rocketPayResult = RocketPayResult.newChannelErrorPayResult(result.code, result.msg)
                        rocketPayResult.gameOrderId = result.orderId
                        rocketPayResult.gameProductId = result.productId
                        payResultCallback?.onResult(1,
                            ChannelPayResult().apply {
                                this.rocketPayResult = rocketPayResult
                                this.code = result.code
                                this.detailCode = result.detailCode
                                this.message = result.msg
                            })
                    }
                })

        }
    }

    override fun isBsdkPay(): Boolean {
        return true
    }

    companion object {
        val TAG = "ChannelAdapterPay"
    }
}
