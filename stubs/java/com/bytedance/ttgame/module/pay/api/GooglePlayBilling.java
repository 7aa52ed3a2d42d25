// Stands in for Google Play billing behind IPayService: a store catalogue and purchases that only a test's own call sets.
package com.bytedance.ttgame.module.pay.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GooglePlayBilling implements IPayService {
    private static final Map<String, ProductInfo> catalogue = new LinkedHashMap<>();
    private static final List<String> purchases = new ArrayList<>();
    private static final List<String> rewards = new ArrayList<>();

    public static void addProduct(String productId, String price, String currency, long priceAmountMicros) {
        catalogue.put(productId, new ProductInfo(productId, price, currency, priceAmountMicros));
    }

    /** A test's own call: the next pay or extra-pay check for this product finds it bought. */
    public static void setPurchase(String productId) {
        purchases.add(productId);
    }

    public static void setReward(String productId) {
        rewards.add(productId);
    }

    @Override
    public void init(Context context, PayConfig config) {
    }

    @Override
    public void queryProductDetails(List<String> productIds, ICallback<ProductList> callback) {
        ProductList list = new ProductList();
        list.productInfoList = new ArrayList<>();
        for (String id : productIds) {
            if (catalogue.containsKey(id)) {
                list.productInfoList.add(catalogue.get(id));
            }
        }
        callback.onSuccess(list);
    }

    /**
     * Reads the one catalogue used for products, so any added product is returned, unlike Google
     * Play billing, which keeps subscriptions apart.
     */
    @Override
    public void querySubscriptionDetails(List<String> productIds, ICallback<ProductList> callback) {
        queryProductDetails(productIds, callback);
    }

    @Override
    public void setExtraPayCallback(ICallback<PayResult> callback) {
        for (String id : new ArrayList<>(purchases)) {
            purchases.remove(id);
            callback.onSuccess(result(0, "success", "extra-" + id, id));
        }
    }

    /**
     * Shows no purchase screen and ignores the activity, unlike Google Play billing, which
     * launches its purchase flow there; the answer comes at once from what setPurchase listed.
     */
    @Override
    public void pay(Activity activity, I18nPayInfo payInfo, ICallback<PayResult> callback) {
        if (purchases.remove(payInfo.getProductId())) {
            callback.onSuccess(result(0, "success", payInfo.getOrderId(), payInfo.getProductId()));
        } else {
            callback.onFailed(result(1, "unpaid", payInfo.getOrderId(), payInfo.getProductId()));
        }
    }

    @Override
    public void queryRewards(PayCallback<List<String>> callback) {
        callback.onSuccess(new ArrayList<>(rewards));
    }

    @Override
    public void receiveRewards(I18nPayInfo payInfo, ICallback<PayResult> callback) {
        if (rewards.remove(payInfo.getProductId())) {
            callback.onSuccess(result(0, "success", payInfo.getOrderId(), payInfo.getProductId()));
        } else {
            callback.onFailed(result(1, "no reward", payInfo.getOrderId(), payInfo.getProductId()));
        }
    }

    private static PayResult result(int code, String msg, String orderId, String productId) {
        PayResult result = new PayResult();
        result.code = code;
        result.msg = msg;
        result.orderId = orderId;
        result.productId = productId;
        return result;
    }
}
