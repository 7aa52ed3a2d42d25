/*
 * Gathers login, binding, payment, age-gate, minor-limit, friend-chain, cookie and code-based
 * account operations behind one module API. Most operations return void and hand their result to a
 * callback whose type parameter names the result object. Only a few answer directly, such as
 * isLogin, queryAgeGateStatus and getLatestUserInfoSync.
 */
package com.bytedance.ttgame.rocketapi.account;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import java.util.List;

/**
 * Account and pay service of the SDK, implemented by AccountService.
 */
public interface IAccountService extends IModuleApi {
    void init(Context app);

    /**
     * Answers synchronously from a Context, unlike querySdkOpenIdWithUserId, which looks up a
     * given user id and answers through QuerySdkOpenIdCallback.
     */
    String getSdkOpenId(Context app);

    void login(Activity context, IAccountCallback<UserInfoResult> callback);

    void logout(Context context, IAccountCallback<UserInfoResult> callback);

    /**
     * Returns an int immediately and also reports the bind later through the callback, so a caller
     * has two outputs to handle.
     */
    int bindUser(Activity context, IAccountCallback<UserInfoResult> callback);

    boolean isLogin();

    void switchLogin(Activity context, ISwitchCallback<UserInfoResult> callback);

    void pay(Activity activity, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> payResultICallback);

    void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> callback);

    /**
     * loginType, like the type argument of authBindNoUI, unBindNoUI and forceRebindNoUI, is a
     * plain int code; forceRebindNoUI adds a second int, force.
     */
    void loginNoUI(Activity context, int loginType, IAccountCallback<UserInfoResult> callback);

    void createVisitor(Activity context, IAccountCallback<UserInfoResult> callback);

    /**
     * Delivers the history as a list of ExtraData; deleteHistoryAccount and switchAccountNoUI then
     * address one entry by its long userId.
     */
    void getHistoryAccount(IAccountCallback<List<ExtraData>> callback);

    void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback);

    void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback);

    boolean isCanAutoLoginNoUI();

    void autoLoginNoUI(IAccountCallback<UserInfoResult> callback);

    /**
     * The only login call here that answers with PeerNetworkUserInfoResult instead of
     * UserInfoResult.
     */
    void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback);

    void authBindNoUI(Activity context, int type, IAccountCallback<UserInfoResult> callback);

    void lastAccountLogin(IAccountCallback<UserInfoResult> callback);

    void connectAccount(Activity activity, int authType, IAccountCallback<UserInfoResult> callback);

    void unBindNoUI(Activity context, int type, IAccountCallback<UserInfoResult> callback);

    /**
     * The succession-code calls share SuccessionCodeResult, while loginNoUIWithSuccessionCode
     * takes a SuccessionCodeInfo and yields a UserInfoResult.
     */
    void createSuccessionCode(String successionCode, IAccountCallback<SuccessionCodeResult> callback);

    void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo successionCodeInfo, IAccountCallback<UserInfoResult> callback);

    void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback);

    void changeSuccessionCode(Activity activity, String successionCode, IAccountCallback<SuccessionCodeResult> callback);

    void forceRebindNoUI(Activity context, int type, int force, IAccountCallback<UserInfoResult> callback);

    void initOnHomeActivity(Context activity);

    void setupFacebookAutoEnabled(boolean autoEnabled);

    void verifyActivationCodeWithoutUI(String code, IAccountCallback<UserInfoResult> callback);

    void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback callback);

    void getLatestUserInfo(Activity activity, ILoginInfoCallback callback);

    /**
     * The age-gate status is read and written synchronously, while judgeAgeGate and ageGate
     * deliver their outcome through callbacks.
     */
    boolean queryAgeGateStatus();

    void modifyAgeGateStatus(boolean status);

    void judgeAgeGate(IAccountCallback<AgeGateResult> callback);

    void ageGate(Activity activity, IAgeGateCallback callback);

    void hasOpenFriendChainPermission(int platFormId, ICallback<ChainPermissionResult> iCallback);

    void showFriendChainInfo(int platFormId, boolean needRoleInfo, ICallback<FriendChainInfoResult> iCallback);

    /**
     * Minor limits are keyed by country and serverId here, and by country alone in the V2 pair
     * below.
     */
    void setMinorLimit(String country, String serverId, String content, IMinorsCallback callback);

    void getMinorLimit(String country, String serverId, IMinorsCallback callback);

    void setV2MinorLimit(String country, String content, IMinorsCallback callback);

    void getV2MinorLimit(String country, IMinorsCallback callback);

    void queryProducts(List<String> productIds, IQueryProductsCallback callback);

    /**
     * Takes a pay-result callback with no RocketPayInfo, of the same RocketPayResult type that pay
     * and receiveRewards report.
     */
    void registerExtraPayCallback(IPayCallback<RocketPayResult> payResultICallback);

    void receiveRewards(Context context, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback);

    BsdkUserInfoContext fetchBsdkUserInfoContext();

    /**
     * Synchronous counterpart of getLatestUserInfo that needs neither an Activity nor a callback.
     */
    LatestUserInfo getLatestUserInfoSync();

    void releaseGuest(ICallback<ReleaseResult> iCallback);

    void initAfterDidReady(Context app, String did);

    void queryCookieSwitchStatus(ICallback<CookieResult> result);

    void modifyCookieSwitchStatus(boolean status, ICallback<CookieResult> result);

    /**
     * Account-code calls answer through ICallback of AccountCodeResult, except accountCodeLogin,
     * which answers with IAccountCallback of UserInfoResult.
     */
    void createAccountCode(String accountPassword, ICallback<AccountCodeResult> callback);

    void queryAccountCode(ICallback<AccountCodeResult> callback);

    void modifyAccountPassword(Activity activity, String oldAccountPassword, String newAccountPassword, ICallback<AccountCodeResult> callback);

    void accountCodeLogin(Activity activity, String accountCode, String accountPassword, IAccountCallback<UserInfoResult> callback);
}
