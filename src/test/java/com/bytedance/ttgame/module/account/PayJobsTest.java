/*
 * Before each test the SDK is started, a resumed activity is built, type 41 is logged in, and two
 * store products are registered with display price, currency and an integer price. The tests then
 * pay, query or merge goods. Most check the newest record that Calls took, by a prefix or
 * substring of its JSON.
 */
package com.bytedance.ttgame.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ttgame.channel.pay.MergeGoodsKt;
import com.bytedance.ttgame.channel.pay.PayServer;
import com.bytedance.ttgame.module.pay.api.GooglePlayBilling;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The pay jobs as the channel agent calls them: Rocket, AccountService, TTPayDelegate, the channel
 * pay adapter, the order server and the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private final Rocket rocket = Rocket.getInstance();
    private final Calls calls = new Calls();
    private Activity activity;

    @Before
    public void start() {
        Calls.startSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rocket.loginNoUI(activity, 41, calls.of(IAccountCallback.class));
        GooglePlayBilling.addProduct("gem_a", "$0.99", "USD", 990000);
        GooglePlayBilling.addProduct("gem_b", "$1.99", "USD", 1990000);
    }

    private static RocketPayInfo payInfo(String productId) {
        // Builds the pay info from JSON with a fixed amount of 99, so only the product id varies
        // between tests.
        return new Gson().fromJson("{\"productId\":\"" + productId + "\",\"amount\":99}", RocketPayInfo.class);
    }

    private IPayCallback pay() {
        return calls.of(IPayCallback.class);
    }

    @Test
    public void unpaidFailsAndASecondPayWithinTheThrottleIsDropped() throws Exception {
        // Sleeps 1.1 s before paying. The second pay, made right after the first, is the one
        // expected to be dropped, leaving a single onFailed whose message is unpaid with sdkCode
        // 1.
        Thread.sleep(1100);
        rocket.pay(activity, payInfo("gem_a"), pay());
        rocket.pay(activity, payInfo("gem_a"), pay());
        Calls.idle();
        assertEquals(1, calls.stream().filter(c -> c.startsWith("onFailed")).count());
        assertTrue(calls.last().contains("\"sdkCode\":1,\"sdkMessage\":\"unpaid\""));
    }

    @Test
    public void aPurchaseTheTestSetsSucceeds() throws Exception {
        Thread.sleep(1100);
        // setPurchase gives gem_b a purchase, so the pay succeeds and answers a gameOrderId
        // beginning with order-.
        GooglePlayBilling.setPurchase("gem_b");
        rocket.pay(activity, payInfo("gem_b"), pay());
        assertTrue(calls.last().startsWith("onSuccess {\"gameOrderId\":\"order-"));
    }

    @Test
    public void queryGoodsAnswersTheServersGoods() {
        PayServer.addGoods("gem_a", 1, 99);
        QueryGoodsParams params = new QueryGoodsParams();
        params.setRoleId("role");
        params.setServerId("s1");
        params.setSdkOpenId("open");
        rocket.queryGoods(RuntimeEnvironment.getApplication(), params, pay());
        assertTrue(calls.last().startsWith("onSuccess {\"code\":0") && calls.last().contains("\"productId\":\"gem_a\""));
        // An empty role id is expected to fail with code -1.
        params.setRoleId("");
        rocket.queryGoods(RuntimeEnvironment.getApplication(), params, pay());
        assertTrue(calls.last().startsWith("onFailed {\"code\":-1"));
    }

    @Test
    public void queryProductsKeepsTheRequestedOrder() {
        rocket.queryProducts(Arrays.asList("gem_b", "unknown", "gem_a"), calls.of(IQueryProductsCallback.class));
        String products = calls.last();
        assertTrue(products.indexOf("gem_b") < products.indexOf("gem_a"));
        // Results follow the requested order, gem_b before gem_a, and an id with no store product
        // is left out.
        assertTrue(!products.contains("unknown"));
    }

    @Test
    public void preregisterAwardsWithNoRewardFailWith1001() {
        rocket.receiveRewards(activity, payInfo("gem_a"), pay());
        // receiveRewards with nothing to reward fails with sdkCode 1001 and the message No reward.
        assertEquals("onFailed {\"gameProductId\":\"gem_a\",\"sdkCode\":1001,\"sdkMessage\":\"No reward.\"}", calls.last());
    }

    @Test
    public void extraPayCallbackGetsAnUnfinishedPurchase() {
        // The purchase is set before the callback is registered, so registering alone delivers it,
        // with a gameOrderId of extra- plus the product id.
        GooglePlayBilling.setPurchase("gem_b");
        rocket.registerExtraPayCallback(pay());
        assertEquals("onSuccess {\"gameOrderId\":\"extra-gem_b\",\"gameProductId\":\"gem_b\",\"sdkCode\":0,\"sdkMessage\":\"success\"}",
                calls.last());
    }

    @Test
    public void mergeGoodsTakesTheStorePrices() {
        RocketGoods goods = new Gson().fromJson("{\"rocketGoods\":{\"goods\":[{\"productId\":\"gem_b\",\"goodsType\":1},"
                + "{\"productId\":\"gem_a\",\"goodsType\":3},{\"productId\":\"other\",\"goodsType\":1,\"price\":5}]}}", RocketGoods.class);
        int[] merged = {0};
        MergeGoodsKt.mergeGoods(goods, () -> {
            merged[0]++;
            return null;
        });
        // The callback is expected once for the whole list, not once per good.
        assertEquals(1, merged[0]);
        RocketGoods.Goods b = goods.rocketGoods.goods.get(0);
        // gem_b takes the store's currency USD, display $1.99 and price 199, which is the 1990000
        // registered in start divided by 10000. gem_a, given no price, gets 99 the same way, and
        // other, with no store product, keeps 5.
        assertEquals("USD 199 $1.99", b.currencyType + " " + b.price + " " + b.priceDesc);
        assertEquals(99, goods.rocketGoods.goods.get(1).price);
        assertEquals(5, goods.rocketGoods.goods.get(2).price);
    }
}
