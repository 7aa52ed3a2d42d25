package com.bytedance.ttgame.rocketapi.account;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import java.util.List;

/**
 * The account service that AccountService implements. So far it holds the members that the SDK
 * core hands on to it.
 */
public interface IAccountService extends IModuleApi {
    void login(Activity context, IAccountCallback<UserInfoResult> callback);

    void loginNoUI(Activity context, int loginType, IAccountCallback<UserInfoResult> callback);

    void autoLoginNoUI(IAccountCallback<UserInfoResult> callback);

    boolean isCanAutoLoginNoUI();

    void lastAccountLogin(IAccountCallback<UserInfoResult> callback);

    void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback);

    void logout(Context context, IAccountCallback<UserInfoResult> callback);

    void switchLogin(Activity context, ISwitchCallback<UserInfoResult> callback);

    void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback);

    boolean isLogin();

    void getHistoryAccount(IAccountCallback<List<ExtraData>> callback);

    void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback);

    int bindUser(Activity context, IAccountCallback<UserInfoResult> callback);

    void authBindNoUI(Activity context, int type, IAccountCallback<UserInfoResult> callback);

    void createSuccessionCode(String successionCode, IAccountCallback<SuccessionCodeResult> callback);

    void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo info, IAccountCallback<UserInfoResult> callback);

    void setMinorLimit(String country, String serverId, String content, IMinorsCallback callback);

    void getMinorLimit(String country, String serverId, IMinorsCallback callback);

    boolean queryAgeGateStatus();

    void modifyAgeGateStatus(boolean status);

    void judgeAgeGate(IAccountCallback<AgeGateResult> callback);

    void ageGate(Activity activity, IAgeGateCallback callback);

    void releaseGuest(ICallback<ReleaseResult> callback);

    void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback);

    void queryGoods(Context context, QueryGoodsParams params, IPayCallback<RocketGoods> callback);

    void queryProducts(List<String> productIds, IQueryProductsCallback callback);

    void registerExtraPayCallback(IPayCallback<RocketPayResult> callback);

    void receiveRewards(Context context, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback);
}
