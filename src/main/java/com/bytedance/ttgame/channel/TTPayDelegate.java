package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.ttgame.channel.event.PayLogEventUtils;
import com.bytedance.ttgame.channel.pay.ActivityGoodsDataSource;
import com.bytedance.ttgame.channel.pay.OrderDataSource;
import com.bytedance.ttgame.channel.pay.PayInfoMapper;
import com.bytedance.ttgame.channel.pay.ProductsDataSource;
import com.bytedance.ttgame.channel.pay.entity.OrderParams;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;
import com.bytedance.ttgame.channel.pay.model.Product;
import com.bytedance.ttgame.channel.pay.monitor.CreateOrderMonitor;
import com.bytedance.ttgame.channel.pay.monitor.GooglePayMonitor;
import com.bytedance.ttgame.channelapi.ChannelPayResult;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.channelapi.IChannelPay;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.pay.api.I18nPayInfo;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayCallback;
import com.bytedance.ttgame.module.pay.api.PayResult;
import com.bytedance.ttgame.module.pay.api.ProductInfo;
import com.bytedance.ttgame.module.pay.api.ProductList;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TTPayDelegate {

    public static final String TAG = "{PayService}";

    private Context mContext;
    /**
     * This is true only from order request until the channel accepts the order or creation fails.
     */
    private volatile boolean mRequestingCreateOrder;
    private IPayCallback<RocketPayResult> mPayResultCallback;
    private IPayCallback<RocketGoods> mQueryGoodsCallback;
    private OrderDataSource mOrderDataSource;
    private ProductsDataSource mProductsDataSource;
    private ActivityGoodsDataSource mActivityGoodsDataSource;
    /**
     * Keyed by store product id. It is filled by both detail queries, never cleared here, and a
     * later entry for the same id replaces the earlier one.
     */
    private Map<String, ProductInfo> mProductInfoMap = new HashMap<>();
    private IChannelPay realChannel;
    /**
     * This is true from an accepted pay() until a final result is delivered to mPayResultCallback.
     */
    private volatile boolean mIsPaying = false;
    private String mPurchaseId = "";
    private String mPreRegisterPurchaseId = "";
    private long mStartTime;
    private long mLastPayMillis = 0;
    private IPayCallback<RocketPayResult> mRewardResultCallback;

    public TTPayDelegate(IChannelPay channelService) {
        this.realChannel = channelService;
    }

    /**
     * Any earlier products source is released first. Empty or failed responses leave the cached
     * details as they are, and products are split so one-time items and subscriptions are queried
     * separately.
     */
    public void fetchProducts() {
        if (this.mProductsDataSource != null) {
            mProductsDataSource.release();
        }
        this.mProductsDataSource = new ProductsDataSource();
        this.mProductsDataSource.fetchProducts(new ICallback<ProductsResponse>() {
            @Override
            public void onSuccess(@Nullable ProductsResponse response) {
                if (response != null && response.products != null && !response.products.isEmpty()) {
                    List<Product> products = new ArrayList<>();
                    ArrayList<Product> subscriptions = new ArrayList<>();
                    for (Product item : response.products) {
                        if (item.isSubscription()) {
                            subscriptions.add(item);
                        } else {
                            products.add(item);
                        }
                    }
                    fetchProductsInternal(products, subscriptions);
                }
            }

            @Override
            public void onFailed(@Nullable ProductsResponse errorData) {
                // do nothing
            }
        });
    }

    /**
     * Null products are skipped. Both detail queries run independently and write into the same
     * cache.
     */
    private void fetchProductsInternal(List<Product> products, ArrayList<Product> subscriptions) {
        ArrayList<String> productIds = new ArrayList<String>(products.size());
        ArrayList<String> subscriptionsIds = new ArrayList<String>(products.size());
        for (Product product : products) {
            if (product != null) {
                productIds.add(product.getProductId());
            }
        }

        for (Product product : subscriptions) {
            if (product != null) {
                subscriptionsIds.add(product.getProductId());
            }
        }

        IPayService iPayService = ModuleManager.INSTANCE.getService(IPayService.class);

        //获取商品的详细信息
        iPayService.queryProductDetails(productIds, new ICallback<ProductList>() {
            @Override
            public void onSuccess(@Nullable ProductList data) {
                if (data == null) {
                    return;
                }
                if (data.getProductInfoList() == null || data.getProductInfoList().isEmpty()) {
                    return;
                }
                for (ProductInfo productInfo : data.getProductInfoList()) {
                    if (productInfo != null) {
                        mProductInfoMap.put(productInfo.getProductId(), productInfo);
                    }
                }
            }

            @Override
            public void onFailed(@Nullable ProductList errorData) {
                // do nothing
            }
        });
        //获取订阅商品的详细信息，同上
        iPayService.querySubscriptionDetails(subscriptionsIds, new ICallback<ProductList>() {
            @Override
            public void onSuccess(@Nullable ProductList data) {
                if (data == null) {
                    return;
                }
                if (data.getProductInfoList() == null || data.getProductInfoList().isEmpty()) {
                    return;
                }
                for (ProductInfo productInfo : data.getProductInfoList()) {
                    if (productInfo != null) {
                        mProductInfoMap.put(productInfo.getProductId(), productInfo);
                    }
                }
            }

            @Override
            public void onFailed(@Nullable ProductList errorData) {
                // do nothing
            }
        });
    }

    public void pay(Activity activity, @NonNull RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> callback) {
        // Calls within 1000 ms of the last accepted pay, measured on the wall clock, are dropped
        // without invoking the callback.
        if (System.currentTimeMillis() - mLastPayMillis < 1000) {
            Timber.tag("GSDK_PAY").i("you are pay too frequently.");
            return;
        }

        // While a purchase is unfinished, the attempt is only logged with exist_unfinished=1 and
        // the previous purchase id, then dropped without a callback. mIsPaying is cleared only
        // where mPayResultCallback is non-null.
        if (mIsPaying) {
            Timber.tag("GSDK_PAY").e("The last is paying");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("exist_unfinished", "1");
                jsonObject.put("purchase_id", mPurchaseId);
                jsonObject.put("purchase_scene", "normal");
                logPayCall(rocketPayInfo, jsonObject);
            } catch (Exception e) {
            }
            return;
        }
        // Each accepted normal pay gets a fresh purchase id. Every log with scene "normal" reads
        // it from this field, so a newer pay changes the id later logs report.
        mPurchaseId = UUID.randomUUID().toString();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("exist_unfinished", "0");
            jsonObject.put("purchase_id", mPurchaseId);
            jsonObject.put("purchase_scene", "normal");
            logPayCall(rocketPayInfo, jsonObject);
        } catch (Exception e) {
        }

        // Both flags are set before the create-order check below, so an early return there still
        // counts as a started pay for the throttle and the mIsPaying guard.
        mIsPaying = true;
        mLastPayMillis = System.currentTimeMillis();

        if (mRequestingCreateOrder) {
            Timber.tag(TAG).i("current is requesting create order, ignore current request..");
            return;
        }
        mRequestingCreateOrder = true;
        this.mContext = activity;
        this.mPayResultCallback = callback;

        if (mOrderDataSource != null) {
            mOrderDataSource.release();
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("purchase_id", mPurchaseId);
            jsonObject.put("purchase_scene", "normal");
            PayLogEventUtils.payStartCreateOrder(rocketPayInfo, jsonObject);
        } catch (Exception e) {
        }

        mOrderDataSource = new OrderDataSource();
        final OrderParams orderParams = new OrderParams("bsdkintl", rocketPayInfo);
        ProductInfo productInfo = mProductInfoMap.get(rocketPayInfo.getProductId());
        orderParams.setPurchaseId(mPurchaseId);
        orderParams.setPurchaseScene("normal");

        if (productInfo != null) {
            Timber.tag(TAG).i("ProductInfo is not null");
            // Micros divided by 10000 gives hundredths of the currency unit, truncated. For
            // example, 1,990,000 micros becomes 199, meaning 1.99.
            orderParams.setActuallyPrice(productInfo.getPriceAmountMicros() / 10000);
            orderParams.setActuallyCurrency(productInfo.getCurrency());
        } else {
            Timber.tag(TAG).e("ProductInfo is null");
            // Without cached details, the order goes out without actual price and currency. A
            // refetch is started so that later pays can fill them in.
            fetchProducts();
        }
        CreateOrderMonitor createOrderMonitor = new CreateOrderMonitor(orderParams.getProductId(), orderParams.getSdkOpenId());
        createOrderMonitor.beginMonitorCreateOrder();
        mOrderDataSource.createOrder(activity, orderParams, new CreateOrderCallback(createOrderMonitor, rocketPayInfo));
        //上报风控 - 支付
        ISecureService securityService = ModuleManager.INSTANCE.getService(ISecureService.class);
        securityService.reportNow("pay");
    }

    private void logPayCall(@NonNull RocketPayInfo rocketPayInfo, @Nullable JSONObject extras) {
        if (extras == null) {
            extras = new JSONObject();
        }
        PayLogEventUtils.payCall(rocketPayInfo, extras);
    }

    private void logPayFail(int errorCode, int detailCode, String errorMsg, String orderId, RocketPayInfo rocketPayInfo, String purchaseScene) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_id", orderId);
            jsonObject.put("amount", rocketPayInfo.getAmount());
            jsonObject.put("pay_type", "google_play");
            jsonObject.put("error_code", errorCode);
            jsonObject.put("detail_code", detailCode);
            jsonObject.put("error_msg", errorMsg);
            jsonObject.put("is_replacement_order", "0");
            // purchaseScene must be non-null. Any scene other than "normal" reports
            // mPreRegisterPurchaseId.
            if (purchaseScene.equals("normal")) {
                jsonObject.put("purchase_id", mPurchaseId);
            } else {
                jsonObject.put("purchase_id", mPreRegisterPurchaseId);
            }
            jsonObject.put("purchase_scene", purchaseScene);
            PayLogEventUtils.payFailed(rocketPayInfo, jsonObject);
        } catch (JSONException e) {
            Timber.tag(TAG).e(e.getLocalizedMessage());
        }
    }

    private void logStartPay(RocketPayInfo rocketPayInfo, String orderId, String purchaseScene) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("amount", rocketPayInfo.getAmount());
            jsonObject.put("order_id", orderId);
            jsonObject.put("purchase_scene", purchaseScene);
            if (purchaseScene.equals("normal")) {
                jsonObject.put("purchase_id", mPurchaseId);
            } else {
                jsonObject.put("purchase_id", mPreRegisterPurchaseId);
            }
            PayLogEventUtils.payStart(rocketPayInfo, jsonObject);
        } catch (JSONException e) {
            Timber.tag(TAG).e(e.getLocalizedMessage());
        }
    }

    private void logPaySuccess(String googleOrderId, ProductInfo productInfo, RocketPayInfo rocketPayInfo, String purchaseScene) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_id", googleOrderId);
            jsonObject.put("amount", rocketPayInfo.getAmount());
            jsonObject.put("pay_type", "google_play");
            // When product details were not cached, the real amount is logged as 0 with an empty
            // currency. The amount uses the same /10000 scaling as the order price.
            jsonObject.put("real_pay_amount", productInfo == null ? 0L : productInfo.getPriceAmountMicros() / 10000);
            jsonObject.put("real_pay_currency", productInfo == null ? "" : productInfo.getCurrency());
            jsonObject.put("is_replacement_order", "0");
            if (purchaseScene.equals("normal")) {
                jsonObject.put("purchase_id", mPurchaseId);
            } else {
                jsonObject.put("purchase_id", mPreRegisterPurchaseId);
            }
            jsonObject.put("purchase_scene", purchaseScene);
            PayLogEventUtils.paySuccess(rocketPayInfo, jsonObject);
        } catch (JSONException e) {
            Timber.tag(TAG).e(e.getLocalizedMessage());
        }
    }

    private void logExtraPaySuccess(String googleOrderId, String productId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_id", googleOrderId);
            jsonObject.put("pay_type", "google_play");
            jsonObject.put("is_replacement_order", "1");
            RocketPayInfo rocketPayInfo = new RocketPayInfo();
            rocketPayInfo.setProductId(productId);
            PayLogEventUtils.paySuccess(rocketPayInfo, jsonObject);
        } catch (JSONException e) {
            Timber.tag(TAG).e(e.getLocalizedMessage());
        }
    }

    public void queryProductDetails(List<String> products, IQueryProductsCallback callback) {
        Timber.tag(TAG).i("queryProductDetails, productIds: %s", products);
        realChannel.queryProductDetails(products, new IChannelCallback<Map<String, Object>>() {
            @Override
            public void onResult(int code, Map<String, Object> extra) {
                if (callback == null) {
                    Timber.tag(TAG).i("callback is null");
                    return;
                }
                if (code == 0 && extra != null) {
                    // The "data" entry must hold a List<RocketProductInfo>. A nonzero code with a
                    // null extra reaches neither callback method.
                    List<RocketProductInfo> productInfoList = (List<RocketProductInfo>) extra.get("data");
                    callback.onSuccess(productInfoList);
                } else if (extra != null) {
                    // The "code" entry must hold an Integer, because it is unboxed here.
                    callback.onFailed((Integer) extra.get("code"), (String) extra.get("message"));
                }
            }
        });

    }

    /**
     * 通过兑换码进行求购
     *
     * @param context     上下文
     * @param rocketPayInfo     从CP方传递过来的透传订单信息
     * @param callback    支付渠道返回的回调监听
     */

    public void receiveRewards(Context context, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> callback) {
        // The callback is stored before the service check and results are delivered through this
        // field. A later receiveRewards call therefore redirects results still pending from an
        // earlier one.
        mRewardResultCallback = callback;
        IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
        if (payService == null) {
            Timber.tag(TAG).e("该功能只有字节支付才有");
            return;
        }

        payService.queryRewards(new PayCallback<List<String>>() {
            @Override
            public void onFailed(int i, String s) {

                if (callback != null) {
                    RocketPayResult rocketPayResult = RocketPayResult.newChannelErrorPayResult(i, s);
                    if (rocketPayInfo != null) {
                        rocketPayResult.setGameProductId(rocketPayInfo.getProductId());
                    }
                    callback.onFailed(rocketPayResult);
                }

            }

            @Override
            public void onSuccess(@Nullable List<String> data) {
                Timber.tag(TAG).v("query rewards, result:%s", data);
                if (data == null || data.isEmpty()) {
                    if (callback != null) {
                        RocketPayResult rocketPayResult = RocketPayResult.newChannelErrorPayResult(1001, "No reward.");
                        if (rocketPayInfo != null) {
                            rocketPayResult.setGameProductId(rocketPayInfo.getProductId());
                        }
                        callback.onFailed(rocketPayResult);
                    }
                } else {
                    //默认取第一个进行奖励发放

                    rocketPayInfo.setProductId(data.get(0));

                    // Redeem flows use their own purchase id, so normal-pay logs keep mPurchaseId.
                    // Log helpers choose between the two by purchase scene.
                    mPreRegisterPurchaseId = UUID.randomUUID().toString();

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("purchase_id", mPreRegisterPurchaseId);
                        jsonObject.put("purchase_scene", "redeem_code");
                        logPayCall(rocketPayInfo, jsonObject);
                    } catch (Exception e) {
                    }

                    // This data source is local and never stored, so release() does not reach it.
                    OrderDataSource orderDataSource = new OrderDataSource();
                    final OrderParams orderParams = new OrderParams("bsdkintl", rocketPayInfo);
                    ProductInfo productInfo = mProductInfoMap.get(rocketPayInfo.getProductId());
                    orderParams.setPurchaseId(mPreRegisterPurchaseId);
                    orderParams.setPurchaseScene("redeem_code");
                    if (productInfo != null) {
                        Timber.tag(TAG).i("ProductInfo is not null");
                        orderParams.setActuallyPrice(productInfo.getPriceAmountMicros() / 10000);
                        orderParams.setActuallyCurrency(productInfo.getCurrency());
                    }
                    CreateOrderMonitor createOrderMonitor = new CreateOrderMonitor(orderParams.getProductId(), orderParams.getSdkOpenId());
                    createOrderMonitor.beginMonitorCreateOrder();
                    // The application context is passed because this redeem path never needs an
                    // Activity.
                    orderDataSource.createOrder(context.getApplicationContext(), orderParams, new RewardCreateOrderCallback(createOrderMonitor, rocketPayInfo));
                    //上报风控 - 支付
                    ISecureService securityService = ModuleManager.INSTANCE.getService(ISecureService.class);
                    securityService.reportNow("pay");
                }
            }
        });
    }

    /**
     * A null i18nPayInfo stops here without notifying mRewardResultCallback. mStartTime is shared
     * with the normal pay flow and is used for the duration.
     */
    private void receiveRewardsInternal(RocketPayInfo rocketPayInfo, I18nPayInfo i18nPayInfo) {
        if (i18nPayInfo == null) {
            Timber.tag(TAG).d("i18nPayInfo is null, ignore to pay.");
            return;
        }
        logStartPay(rocketPayInfo, i18nPayInfo.getOrderId(), "redeem_code");
        mStartTime = SystemClock.uptimeMillis();
        IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
        GooglePayMonitor googlePayMonitor = new GooglePayMonitor(i18nPayInfo.getProductId(), i18nPayInfo.getOrderId());
        googlePayMonitor.beginMonitorGooglePay();
        ProductInfo productInfo = mProductInfoMap.get(i18nPayInfo.getProductId());
        payService.receiveRewards(i18nPayInfo, new ICallback<PayResult>() {
            @Override
            public void onSuccess(PayResult payResult) {
                rocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
                googlePayMonitor.monitorGooglePaySuccess();
                RocketPayResult rocketPayResult = RocketPayResult.newSuccessPayResult();
                rocketPayResult.setGameOrderId(payResult.getOrderId());
                rocketPayResult.setGameProductId(payResult.getProductId());
                logPaySuccess(i18nPayInfo.getOrderId(), productInfo, rocketPayInfo, "redeem_code");
                if (mRewardResultCallback != null) {
                    mRewardResultCallback.onSuccess(rocketPayResult);
                }
            }

            @Override
            public void onFailed(PayResult payResult) {
                rocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
                RocketPayResult rocketPayResult = RocketPayResult.newChannelErrorPayResult(payResult.getCode(), payResult.getMsg());
                rocketPayResult.setGameOrderId(payResult.getOrderId());
                rocketPayResult.setGameProductId(payResult.getProductId());
                logPayFail(payResult.getCode(), payResult.getDetailCode(), payResult.getMsg(), i18nPayInfo.getOrderId(), rocketPayInfo, "redeem_code");
                googlePayMonitor.monitorGooglePayFail(payResult.getCode(), payResult.getMsg());
                if (mRewardResultCallback != null) {
                    mRewardResultCallback.onFailed(rocketPayResult);
                }
            }
        });
    }


    /**
     * Only callbacks, the context and data sources are dropped. mIsPaying, both purchase ids, the
     * product cache and mRewardResultCallback are kept.
     */
    public void release() {
        this.mContext = null;
        this.mRequestingCreateOrder = false;
        this.mPayResultCallback = null;
        this.mQueryGoodsCallback = null;
        if (mOrderDataSource != null) {
            mOrderDataSource.release();
            mOrderDataSource = null;
        }
        if (mProductsDataSource != null) {
            mProductsDataSource.release();
            mProductsDataSource = null;
        }
        if (mActivityGoodsDataSource != null) {
            mActivityGoodsDataSource.release();
            mActivityGoodsDataSource = null;
        }
    }

    public void registerExtraPayCallback(IPayCallback<RocketPayResult> payResultICallback) {
        realChannel.registerExtraPayCallback(new IChannelCallback<Map<String, Object>>() {
            @Override
            public void onResult(int code, Map<String, Object> extra) {
                if (payResultICallback == null) {
                    return;
                }
                // extra must be non-null and hold a RocketPayResult under "data". Extra successes
                // are logged as replacement orders with is_replacement_order=1.
                RocketPayResult payResult = (RocketPayResult) extra.get("data");
                if (code == 0) {
                    logExtraPaySuccess(payResult.getGameOrderId(), payResult.getGameProductId());
                    payResultICallback.onSuccess(payResult);
                } else {
                    payResultICallback.onFailed(payResult);
                }
            }
        });
    }

    public void queryGoodsWithActivity(Context context, final QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> payResultICallback) {
        if (context == null) {
            Timber.tag(TAG).w("context = null, ignore queryGoodsWithActivity.");
            return;
        }
        mQueryGoodsCallback = payResultICallback;

        mActivityGoodsDataSource = new ActivityGoodsDataSource();
        mActivityGoodsDataSource.queryActivityGoods(context, queryGoodsParams, null, new ICallback<RocketGoods>() {
            @Override
            public void onSuccess(@Nullable RocketGoods result) {
                if (result == null || !result.isSuccess() || result.getRocketGoods() == null) {
                    if (mQueryGoodsCallback != null) {
                        mQueryGoodsCallback.onFailed(result);
                        // The callback is nulled after use so each query reports at most once.
                        mQueryGoodsCallback = null;
                    }
                    return;
                }
                // With currency adaptation, the result comes from the channel, and a failure
                // reports the unadapted goods.
                if (queryGoodsParams.isDoCurrencyAdapt()) {
                    realChannel.adaptGoodsForCurrency(result, new IChannelCallback<RocketGoods>() {
                        @Override
                        public void onResult(int code, RocketGoods data) {
                            if (code == 0) {
                                mQueryGoodsCallback.onSuccess(data);
                            } else {
                                mQueryGoodsCallback.onFailed(result);
                            }
                        }
                    });
                } else {
                    if (mQueryGoodsCallback != null) {
                        mQueryGoodsCallback.onSuccess(result);
                        mQueryGoodsCallback = null;
                    }
                }
            }

            @Override
            public void onFailed(@Nullable RocketGoods result) {
                if (mQueryGoodsCallback != null) {
                    mQueryGoodsCallback.onFailed(result);
                    mQueryGoodsCallback = null;
                }
            }
        });
    }


    /**
     * Returns an empty list for null or empty input and drops null entries.
     */
    private List<RocketProductInfo> transform(List<ProductInfo> list) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<RocketProductInfo>();
        }

        List<RocketProductInfo> result = new ArrayList<>(list.size());
        for (ProductInfo productInfo : list) {
            if (productInfo != null) {
                result.add(new RocketProductInfo(productInfo.getProductId(), productInfo.getPrice(), productInfo.getCurrency(), productInfo.getPriceAmountMicros()));
            }
        }
        return result;
    }

    /**
     * Normal pay flow: once the order is created, it is handed to the channel, and the channel's
     * staged results are relayed to mPayResultCallback.
     */
    class CreateOrderCallback implements ICallback<OrderResponse> {
        protected CreateOrderMonitor mMonitor;
        protected RocketPayInfo mRocketPayInfo;

        public CreateOrderCallback(CreateOrderMonitor monitor, RocketPayInfo rocketPayInfo) {
            mMonitor = monitor;
            mRocketPayInfo = rocketPayInfo;
        }

        @Override
        public void onSuccess(@Nullable OrderResponse response) {
            // A null response is converted into a failure with code -1, so the caller still gets a
            // result.
            if (response == null) {
                onFailed(new OrderResponse().setCode(-1).setMessage("success, but OrderResponse is null"));
                return;
            }

            // The Activity is read from mContext when this call is made, so clearing mContext
            // right after the call does not affect what the channel received. mContext must still
            // hold the Activity set by pay() at this point.
            realChannel.payOnSuccess(((Activity) mContext), response.data, mRocketPayInfo, new IChannelCallback<ChannelPayResult>() {

                // These fields live on this one listener and carry state across several onResult
                // calls. Code 103 fills them, and the later 0 or failure result reads them, so
                // logs only carry an order id when 103 arrived first.
                String orderId = "";
                String productId = "";
                GooglePayMonitor googlePayMonitor = null;
                ProductInfo productInfo = null;

                @Override
                public void onResult(int code, ChannelPayResult extra) {
                    RocketPayResult payResult = extra.rocketPayResult;
                    // Channel result codes: 101 is a local block and is turned into a create-order
                    // failure with -40001. 102 means the order was created, 103 means payment
                    // started, 0 means success, and anything else is a payment failure.
                    if (code == 101) {
                        OrderResponse orderResponse = new OrderResponse().setCode(-40001).setMessage("shark local blocking");
                        Timber.tag(TAG).e("shark local blocking");
                        onFailed(orderResponse);
                    } else if (code == 102) {
                        mMonitor.monitorCreateOrderSuccess();
                        logCreateOrderSuccess(payResult.getGameOrderId());
                    } else if (code == 103) {
                        orderId = payResult.getGameOrderId();
                        productId = payResult.getGameProductId();
                        logStartPay(mRocketPayInfo, orderId, "normal");
                        mStartTime = SystemClock.uptimeMillis();

                        if (realChannel.isBsdkPay()) {
                            googlePayMonitor = new GooglePayMonitor(productId, orderId);
                            googlePayMonitor.beginMonitorGooglePay();
                            productInfo = mProductInfoMap.get(productId);
                        }
                    } else if (code == 0) {
                        mRocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
                        if (realChannel.isBsdkPay()) {
                            logPaySuccess(orderId, productInfo, mRocketPayInfo, "normal");
                        }
                        if (mPayResultCallback != null) {
                            mIsPaying = false;
                            mPayResultCallback.onSuccess(payResult);
                        }
                    } else {
                        if (realChannel.isBsdkPay()) {
                            logPayFail(extra.code, extra.detailCode, extra.message, orderId, mRocketPayInfo, "normal");
                            int gamePayCode = payResult.getSdkCode();
                            if (gamePayCode == 206) {
                                // googlePayMonitor is only created under the same isBsdkPay check
                                // at code 103, so this branch relies on 103 having been delivered
                                // first. SDK code 206 is reported as a cancel rather than a
                                // failure.
                                googlePayMonitor.monitorGooglePayCancel();
                            } else {
                                googlePayMonitor.monitorGooglePayFail(gamePayCode, payResult.getSdkMessage());
                            }
                        }

                        if (mPayResultCallback != null) {
                            mIsPaying = false;
                            mPayResultCallback.onFailed(payResult);
                        }
                    }
                }

            });
            // This clears only the create-order guard once the channel has taken the order.
            // mIsPaying stays set until a final result reaches mPayResultCallback.
            mContext = null;
            mRequestingCreateOrder = false;
        }

        protected void logCreateOrderSuccess(String orderId) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("order_id", orderId);
                jsonObject.put("purchase_id", mPurchaseId);
                jsonObject.put("purchase_scene", "normal");
                PayLogEventUtils.payCreateOrder(mRocketPayInfo, jsonObject);
            } catch (JSONException e) {
                Timber.tag(TAG).e(e.getLocalizedMessage());
            }
        }

        @Override
        public void onFailed(@Nullable OrderResponse errorData) {
            // A null error becomes code -2 with message "Unknown".
            int errorCode = errorData == null ? -2 : errorData.code;
            String errorMsg = errorData == null ? "Unknown" : errorData.msg;
            RocketPayResult rocketPayResult = RocketPayResult.newRocketErrorPayResult(errorCode, errorMsg);
            if (mRocketPayInfo != null) {
                rocketPayResult.setGameProductId(mRocketPayInfo.getProductId());
            }

            mMonitor.monitorCreateOrderFail(errorCode, errorMsg);
            onCreateOderFailed(rocketPayResult);
            mContext = null;
            mRequestingCreateOrder = false;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("error_code", String.valueOf(errorCode));
                jsonObject.put("error_msg", errorMsg);
                jsonObject.put("purchase_id", mPurchaseId);
                jsonObject.put("purchase_scene", "normal");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PayLogEventUtils.payCreateOrderFail(mRocketPayInfo, jsonObject);
        }

        /**
         * Only this path clears mIsPaying on create-order failure, and only when a pay callback is
         * set.
         */
        protected void onCreateOderFailed(RocketPayResult rocketPayResult) {

            if (mPayResultCallback != null) {
                mIsPaying = false;
                mPayResultCallback.onFailed(rocketPayResult);
            }
        }
    }

    /**
     * Reward variant: the created order is mapped to I18nPayInfo and redeemed through the pay
     * service instead of the channel. Failures go to mRewardResultCallback and leave mIsPaying
     * untouched.
     */
    class RewardCreateOrderCallback extends CreateOrderCallback {

        public RewardCreateOrderCallback(CreateOrderMonitor monitor, RocketPayInfo rocketPayInfo) {
            super(monitor, rocketPayInfo);
        }

        @Override
        public void onSuccess(@Nullable OrderResponse response) {

            if (response == null) {
                onFailed(new OrderResponse().setCode(-1).setMessage("success, but OrderResponse is null"));
                return;
            }

            I18nPayInfo i18nPayInfo = PayInfoMapper.transfrom(response.data, mRocketPayInfo);
            // A null mapping is treated the same as a local block and reported as -40001.
            if (i18nPayInfo == null || i18nPayInfo.isLocalSharkBlock()) {
                OrderResponse orderResponse = new OrderResponse().setCode(-40001).setMessage("shark local blocking");
                Timber.tag(TAG).e("shark local blocking");
                onFailed(orderResponse);
            } else {
                mMonitor.monitorCreateOrderSuccess();
                logCreateOrderSuccess(i18nPayInfo.getOrderId());
                // The amount is replaced by the server price before the redeem is logged, so
                // success and failure logs report that price.
                mRocketPayInfo.setAmount(i18nPayInfo.getPrice());
                onCreateOrderSuccess(mRocketPayInfo, i18nPayInfo);
            }

            mContext = null;
            mRequestingCreateOrder = false;
        }

        private void onCreateOrderSuccess(RocketPayInfo rocketPayInfo, I18nPayInfo i18nPayInfo) {
            receiveRewardsInternal(rocketPayInfo, i18nPayInfo);
        }


        @Override
        protected void onCreateOderFailed(RocketPayResult rocketPayResult) {
            if (mRewardResultCallback != null) {
                mRewardResultCallback.onFailed(rocketPayResult);
            }
        }
    }
}
