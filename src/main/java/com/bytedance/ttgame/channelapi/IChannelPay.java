/*
 * Declares the contract a pay channel implements, with results coming back through
 * IChannelCallback.
 */
package com.bytedance.ttgame.channelapi;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import java.util.List;
import java.util.Map;

/**
 * Pay side of a channel.
 */
public interface IChannelPay {
    void init(Context app, String extra, IChannelCallback<String> callback);

    void adaptGoodsForCurrency(RocketGoods rawGoods, IChannelCallback<RocketGoods> callback);

    void queryProductDetails(List<String> productIds, IChannelCallback<Map<String, Object>> callback);

    void registerExtraPayCallback(IChannelCallback<Map<String, Object>> payResultICallback);

    /**
     * Takes the same pair of inputs as PayInfoMapper.transfrom, the result text and the game's
     * RocketPayInfo, and reports the outcome as a ChannelPayResult.
     */
    void payOnSuccess(Activity activity, String result, RocketPayInfo rawPayInfo, IChannelCallback<ChannelPayResult> payResultCallback);

    boolean isBsdkPay();
}
