// Stands in for the vendor billing module's service interface.
package com.bytedance.ttgame.module.pay.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.List;

public interface IPayService extends IModuleApi {
    void init(Context context, PayConfig config);

    void queryProductDetails(List<String> productIds, ICallback<ProductList> callback);

    void querySubscriptionDetails(List<String> productIds, ICallback<ProductList> callback);

    void setExtraPayCallback(ICallback<PayResult> callback);

    void pay(Activity activity, I18nPayInfo payInfo, ICallback<PayResult> callback);

    void queryRewards(PayCallback<List<String>> callback);

    void receiveRewards(I18nPayInfo payInfo, ICallback<PayResult> callback);
}
