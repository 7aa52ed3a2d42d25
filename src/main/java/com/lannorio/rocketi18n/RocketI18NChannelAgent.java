/*
 * Connects the game's generic channel contract to the Rocket SDK singleton. Most overrides forward
 * a request to Rocket.getInstance() or one of its components, then turn the SDK's typed callbacks
 * into JSON strings for the game's listener interfaces. Startup has an order: attachBaseContext
 * prepares the SDK, onApplicationCreate stores the Application and starts init with the optional
 * modules that string resources enable, and initialize later either reports the settled result or
 * waits for it. The init flags and the account listener are shared state that SDK callbacks read
 * and write. Methods that use thisAppIns need onApplicationCreate to have run first, and Gson
 * turns a null result into the text null.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.abtest.api.ABSettingUpdateListener;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.rtc.api.IRtcService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService;
import com.bytedance.ttgame.module.webview.api.ErrorResponse;
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.abtest.ABTestListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.FileUtil;
import com.lannorio.channel.AccountHistoryListener;
import com.lannorio.channel.AccountListener;
import com.lannorio.channel.AgeGateListener;
import com.lannorio.channel.AgeGateStatusListener;
import com.lannorio.channel.BindAccountListener;
import com.lannorio.channel.ChannelAgent;
import com.lannorio.channel.ChannelCommonListener;
import com.lannorio.channel.DeleteAccountListener;
import com.lannorio.channel.ExitListener;
import com.lannorio.channel.InitializeListener;
import com.lannorio.channel.MinorLimitListener;
import com.lannorio.channel.PayListener;
import com.lannorio.channel.QueryGoodsListener;
import com.lannorio.channel.SuccessionCodeListener;
import com.lannorio.channel.WebviewListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RocketI18NChannelAgent extends ChannelAgent {

    /**
     * Receives every login, login-failure and logout result from the helper methods below; while
     * it is null those results are only logged.
     */
    private AccountListener accountListener = null;
    /**
     * Together with initState and initErrorMsg this records init progress. hasCalledInit false
     * means init never started. True with initState false means init is in flight. initState true
     * with initErrorMsg null means success, and initState true with a JSON error string means the
     * last init failed. initGsdk sets hasCalledInit, and the SDK callbacks set the other two under
     * the instance lock.
     */
    private boolean hasCalledInit = false;
    private boolean initState = false;
    private String initErrorMsg = null;
    /**
     * Placeholder text that getDeviceID returns until the init success callback replaces it with
     * the SDK's device id.
     */
    private String deviceID = "Initialize not yet";
    /**
     * Fixed text; nothing in this class replaces it, so getInstallID returns it unchanged.
     */
    private String installID = "Not Support OverSea";
    /**
     * Listener from the most recent initialize call. The init callbacks read it under the instance
     * lock, so a listener registered while init is running still gets the result.
     */
    private InitializeListener initializeListener = null;
    /**
     * Application stored by onApplicationCreate and null before then; the debug, BOE, sandbox,
     * toast, queryGoods and changeLanguage paths rely on onApplicationCreate having run.
     */
    private Application thisAppIns = null;
    /**
     * Bound to the main looper so initialize can start SDK init on the main thread whatever thread
     * the game calls it from.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached region from getServerRegion; null until the first lookup settles on a value.
     */
    private Integer serverRegion = null;

    @Override
    public int queryChannel() {
        return 1;
    }

    @Override
    public void setDebug(boolean debug) {
        Rocket.getInstance().setDebug(thisAppIns, debug);
    }

    @Override
    public boolean isDebugEnable() {
        return Rocket.getInstance().isDebugEnable();
    }

    @Override
    public void setBOEEnable(boolean isBOE, String header) {
        Rocket.getInstance().setBOEEnable(thisAppIns, isBOE, header);
    }

    @Override
    public boolean isBOEEnable() {
        Toast.makeText(thisAppIns, "请重启客户端!", Toast.LENGTH_LONG).show();
        return Rocket.getInstance().isBOEEnable(thisAppIns);
    }

    @Override
    public void setSandboxEnable(boolean isSandbox) {
        Toast.makeText(thisAppIns, "请重启客户端!", Toast.LENGTH_LONG).show();
        Rocket.getInstance().setSandboxEnable(thisAppIns, isSandbox);
    }

    @Override
    public boolean isSandboxEnable() {
        return Rocket.getInstance().isSandboxEnable(thisAppIns);
    }

    @Override
    public synchronized void initialize(InitializeListener initializeListener) {
        Logger.i("RocketI18N", "game call initialize");
        // The listener is replaced before any branch, so an init callback still pending in
        // initGsdk reports to the newest listener and not to an older one.
        RocketI18NChannelAgent.this.initializeListener = initializeListener;
        // Three cases once init has been started. A finished success is reported at once. A
        // finished failure re-runs initGsdk on the main thread, and that run's callback reports to
        // this listener. An init still in flight does nothing here, because its callback reports
        // later.
        if (hasCalledInit) {
            if (initState) {
                if (initErrorMsg == null) {
                    RocketI18NChannelAgent.this.initializeListener.onInitializeSuccess();
                } else {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            initGsdk(RocketI18NChannelAgent.this.thisAppIns);
                        }
                    });
                }
            }
        } else {
            // Init never started, meaning onApplicationCreate did not run initGsdk, so it is
            // started now on the main thread with the stored Application.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    initGsdk(RocketI18NChannelAgent.this.thisAppIns);
                }
            });
        }
    }

    @Override
    public int getServerRegion() {
        // The file is read at most until a value is cached; after that every call returns the
        // cached region.
        if(serverRegion == null) {
            try {
                // Reads the bundled asset config.json through the context field inherited from
                // ChannelAgent and expects an object such as {"app":{"server_region":"2"}}, which
                // yields 2.
                InputStream inputStream = context.getResources().getAssets().open("config.json");
                String config = FileUtil.readToString(inputStream);
                // A null read returns -1 without caching it, so the next call tries the file
                // again.
                if (config == null) {
                    return -1;
                }
                JSONObject jsonObject = new JSONObject(config);
                JSONObject app = jsonObject.getJSONObject("app");
                // optString returns a numeric value as text, so {"server_region":3} also yields 3;
                // a missing key falls back to "-1" and gives -1.
                serverRegion = Integer.parseInt(app.optString("server_region", "-1"));
            } catch (Exception e){
                // A missing file, a missing "app" object, bad JSON or a non-numeric region such as
                // "eu" all cache -1, and the file is not read again.
                serverRegion = -1;
            }
        }

        return serverRegion;
    }

    @Override
    public String getChannelID() {
        return "RocketI18N";
    }

    @Override
    public void setAccountListener(AccountListener accountListener) {
        this.accountListener = accountListener;
    }

    @Override
    public void login(String extraParam) {
        Logger.i("RocketI18N", "login.");
        // Takes the activity held by ActivityManager to host the SDK's login UI. Both outcomes
        // pass through onLoginSuccess or onLoginFail, which serialize the result for
        // accountListener.
        Activity unityActivity = ActivityManager.getActivity();
        Rocket.getInstance().login(unityActivity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                Logger.i("RocketI18N", "login onSuccess: userInfoResult: " + userInfoResult);
                onLoginSuccess(userInfoResult);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                Logger.d("RocketI18N", "login onFailed: userInfoResult:" + userInfoResult);
                onLoginFail(userInfoResult);
            }
        });
    }

    @Override
    public boolean canAutoLogin() {
        // Asks the SDK synchronously whether a stored session allows login without UI; autoLogin
        // is the matching call that performs it.
        boolean autoLogin = Rocket.getInstance().isCanAutoLoginNoUI();
        Logger.i("RocketI18NSDK Agent", "canAutoLogin " + autoLogin);
        return autoLogin;
    }

    @Override
    public void autoLogin(String extraParam) {
        Activity activity = ActivityManager.getActivity();
        // The SDK call is posted to the activity's UI thread, so this method returns before login
        // starts; the result still reaches accountListener through the shared helpers.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Rocket.getInstance().autoLoginNoUI( new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                        Logger.i("RocketI18NSDK Agent", "autoLogin onSuccess: userInfoResult: " + userInfoResult);
                        onLoginSuccess(userInfoResult);
                    }

                    @Override
                    public void onFailed(@Nullable UserInfoResult userInfoResult) {
                        Logger.d("RocketI18NSDK Agent", "autoLogin onFailed: userInfoResult:" + userInfoResult);
                        onLoginFail(userInfoResult);
                    }
                });
            }
        });
    }

    @Override
    public void guestLogin(String extraParam) {
        Activity activity = ActivityManager.getActivity();
        // Passes the constant login type 1 to the SDK's no-UI login.
        Rocket.getInstance().loginNoUI(activity, 1, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                Logger.i("RocketI18NSDK Agent", "guestLogin onSuccess: userInfoResult: " + userInfoResult);
                onLoginSuccess(userInfoResult);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                Logger.d("RocketI18NSDK Agent", "guestLogin onFailed: userInfoResult:" + userInfoResult);
                onLoginFail(userInfoResult);
            }
        });
    }

    @Override
    public void authLogin(String extraParam) {
        try {
            Logger.i("RocketI18N", "authLogin: " + extraParam);
            // extraParam must be JSON with a "loginType" field. getString also returns a number as
            // text, so both {"loginType":"5"} and {"loginType":5} pass 5 to the SDK.
            JSONObject jsonObject = new JSONObject(extraParam);
            int loginType = Integer.parseInt(jsonObject.getString("loginType"));
            Activity activity = ActivityManager.getActivity();

            Rocket.getInstance().loginNoUI(activity, loginType, new IAccountCallback<UserInfoResult>() {
                @Override
                public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                    Logger.i("RocketI18NSDK Agent", "authLogin onSuccess: userInfoResult: " + userInfoResult);
                    onLoginSuccess(userInfoResult);
                }

                @Override
                public void onFailed(@Nullable UserInfoResult userInfoResult) {
                    Logger.d("RocketI18NSDK Agent", "authLogin onFailed: userInfoResult:" + userInfoResult);
                    onLoginFail(userInfoResult);
                }
            });
        } catch (JSONException e) {
            // Malformed JSON or a missing loginType is only printed; no login starts and
            // accountListener gets no callback.
            e.printStackTrace();
        }
    }

    @Override
    public void lastAccountLogin(String extraParam) {
        // Needs no activity; results reach accountListener the same way as on the other login
        // paths.
        Rocket.getInstance().lastAccountLogin(new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                Logger.i("RocketI18NSDK Agent", "lastAccountLogin onSuccess: userInfoResult: " + userInfoResult);
                onLoginSuccess(userInfoResult);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                Logger.d("RocketI18NSDK Agent", "lastAccountLogin onFailed: userInfoResult:" + userInfoResult);
                onLoginFail(userInfoResult);
            }
        });
    }

    @Override
    public void logout(String extraParam) {
        Logger.i("RocketI18N", "logout ");
        // Success and failure both end in onLogoutFinish. The game therefore sees a logout event
        // either way and must read the serialized result to tell which one happened.
        Rocket.getInstance().logout(ActivityManager.getActivity(), new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                Logger.i("RocketI18N", "logout onSuccess");
                onLogoutFinish(userInfoResult);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                Logger.i("RocketI18N", "logout onFailed");
                onLogoutFinish(userInfoResult);
            }
        });
    }

    @Override
    public void switchAccount(String extraParam) {
        Logger.i("RocketI18N", "click switchAccount ");

        Activity unityActivity = ActivityManager.getActivity();
        // The SDK's switch flow has three outcomes, mapped in order: a new login goes to
        // onLoginSuccess, a failure goes to onLoginFail, and a logout without a new login goes to
        // onLogoutFinish.
        Rocket.getInstance().switchLogin(unityActivity, new ISwitchCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                Logger.i("RocketI18N", "switchAccount login onSuccess: " + userInfoResult);
                onLoginSuccess(userInfoResult);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                Logger.i("RocketI18N", "switchAccount onFailed: " + userInfoResult);
                onLoginFail(userInfoResult);
            }

            @Override
            public void onLogout(@Nullable UserInfoResult userInfoResult) {
                Logger.i("RocketI18N", "switchAccount onLogout: " + userInfoResult);
                onLogoutFinish(userInfoResult);
            }
        });
    }

    @Override
    public void switchAccountNoUI(long accountId) {
        Logger.i("RocketI18NSDK Agent", "switchAccountNoUI userId" + accountId);
        // Switches directly to the given account id without UI; its three outcomes map the same
        // way as in switchAccount.
        Rocket.getInstance().switchAccountNoUI(accountId, new ISwitchCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                Logger.i("RocketI18NSDK Agent", "switchAccountNoUI login onSuccess");
                onLoginSuccess(userInfoResult);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                Logger.i("RocketI18NSDK Agent", "switchAccountNoUI onFailed");
                onLoginFail(userInfoResult);
            }

            @Override
            public void onLogout(@Nullable UserInfoResult userInfoResult) {
                onLogoutFinish(userInfoResult);
            }
        });
    }

    public boolean isLogin() {
        return Rocket.getInstance().isLogin();
    }

    @Override
    public String getDeviceID() {
        // Returns the placeholder until SDK init succeeds, so calls made before then get no real
        // id.
        return deviceID;
    }

    @Override
    public String getInstallID() {
        return installID;
    }

    @Override
    public String getSecureHeaders() {
        return "";
    }

    @Override
    public boolean isSupportUserCenter() {
        return false;
    }

    @Override
    public void openUserCenter(String extraData) {

    }

    @Override
    public boolean isSupportBindAccount() {
        return true;
    }

    @Override
    public void getHistoryAccount(AccountHistoryListener listener) {
        Logger.i("RocketI18N", "getHistoryAccount");
        Activity unityActivity = ActivityManager.getActivity();
        // The SDK call runs on the UI thread. The listener is checked only inside the callbacks,
        // so the SDK request is made even when no listener was given.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Rocket.getInstance().getHistoryAccount(new IAccountCallback<List<ExtraData>>() {
                    @Override
                    public void onSuccess(@Nullable List<ExtraData> result) {
                        Logger.i("RocketI18N", "getHistoryAccount Success:" + result);
                        if (listener == null) {
                            Logger.e("RocketI18N", "The listener is null when get account history success");
                            return;
                        }
                        Gson gson = new Gson();
                        // Gson turns the ExtraData list into a JSON array, and a null list becomes
                        // the text null.
                        String historyAccount = gson.toJson(result);
                        listener.onGetHistorySuccess(true, historyAccount);
                    }

                    @Override
                    public void onFailed(@Nullable List<ExtraData> result) {
                        Logger.i("RocketI18N", "getHistoryAccount Failed:" + result);
                        if (listener == null) {
                            Logger.e("RocketI18N", "The listener is null when get account history failed");
                            return;
                        }
                        Gson gson = new Gson();
                        String historyAccount = gson.toJson(result);
                        // The failure payload is serialized the same way and delivered with false
                        // as the flag.
                        listener.onGetHistoryFailed(false, historyAccount);
                    }
                });
            }
        });
    }

    @Override
    public void bindAccount(String extraData, BindAccountListener listener) {
        Logger.i("RocketI18N", "bindAccount");
        Activity unityActivity = ActivityManager.getActivity();
        // Opens the SDK's bind UI on the current activity. The listener receives the serialized
        // UserInfoResult for either outcome and is used without a null check.
        Rocket.getInstance().bindUser(unityActivity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                Gson gson = new Gson();
                String jsonRet = gson.toJson(userInfoResult);
                Logger.d("RocketI18N", "onBindAccountSuccess" + jsonRet);
                listener.onBindAccountSuccess(jsonRet);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                Gson gson = new Gson();
                String jsonRet = gson.toJson(userInfoResult);
                Logger.d("RocketI18N", "onBindAccountFail" + jsonRet);
                listener.onBindAccountFail(jsonRet);
            }
        });
    }

    @Override
    public void bindAccountNoUI(String loginType, BindAccountListener listener) {
        Logger.i("RocketI18NSDK Agent", "bindAccountNoUI");
        Activity unityActivity = ActivityManager.getActivity();
        // Passes the constant type 6 to the SDK's no-UI bind call; results reach the listener as
        // Gson JSON, as in bindAccount.
        Rocket.getInstance().authBindNoUI(unityActivity, 6, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                Gson gson = new Gson();
                String jsonRet = gson.toJson(userInfoResult);
                Logger.d("RocketI18NSDK Agent", "bindAccountNoUI Success" + jsonRet);
                listener.onBindAccountSuccess(jsonRet);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                Gson gson = new Gson();
                String jsonRet = gson.toJson(userInfoResult);
                Logger.d("RocketI18NSDK Agent", "bindAccountNoUI Fail" + jsonRet);
                listener.onBindAccountFail(jsonRet);
            }
        });
    }

    @Override
    public void exit(String extraData, ExitListener listener) {
        // Hands exit straight to the game's own exit handling; the SDK takes no part.
        listener.onCustomizeExit();
    }

    private static RocketPayInfo CastPayInfo(String extraData) {
        Logger.i("RocketI18N", "CastPayInfo: : ");
        Gson gson = new Gson();
        // Gson maps JSON fields onto RocketPayInfo by name. Malformed JSON throws Gson's
        // JsonSyntaxException out through pay or receivePreregisterAwards before the SDK is
        // called.
        RocketPayInfo payInfo = gson.fromJson(extraData, RocketPayInfo.class);
        // Logs the parsed object serialized again, which shows which fields Gson actually filled.
        Logger.i("RocketI18N ", gson.toJson(payInfo));
        return payInfo;
    }

    @Override
    public void pay(String extraData, PayListener listener) {
        Logger.i("RocketI18N", "click pay");
        Activity unityActivity = ActivityManager.getActivity();
        // extraData is parsed into RocketPayInfo before the SDK call, and both outcomes reach the
        // PayListener as Gson JSON of RocketPayResult.
        Rocket.getInstance().pay(unityActivity, CastPayInfo(extraData), new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(@Nullable RocketPayResult result) {
                Gson gson = new Gson();
                String jsonRet = gson.toJson(result);
                Logger.e("RocketI18N", "Pay Success " + jsonRet);
                listener.onPaySuccess(jsonRet);
            }

            @Override
            public void onFailed(@Nullable RocketPayResult result) {
                Gson gson = new Gson();
                String jsonRet = gson.toJson(result);
                Logger.e("RocketI18N", "Pay Failed " + jsonRet);
                listener.onPayFail(jsonRet);
            }
        });
    }

    @Override
    public void queryGoods(String extraData, QueryGoodsListener listener) {
        Logger.i("RocketI18N", "queryGoods");
        QueryGoodsParams params = new QueryGoodsParams();

        try {
            // extraData must hold roleId, openId and serverId as in
            // {"roleId":"r1","openId":"o1","serverId":"s1"}; openId goes into the SDK's open id
            // field.
            JSONObject jsonParams = new JSONObject(extraData);
            String roleId = jsonParams.getString("roleId");
            String openId = jsonParams.getString("openId");
            String serverId = jsonParams.getString("serverId");

            params.setRoleId(roleId);
            params.setSdkOpenId(openId);
            params.setServerId(serverId);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any missing field or malformed JSON reports "params error" and returns before the
            // SDK is queried.
            listener.onQueryFail("params error");
            return;
        }

        // Passes the stored Application instead of an activity, so onApplicationCreate must have
        // run before this call.
        Rocket.getInstance().queryGoods(thisAppIns, params, new IPayCallback<RocketGoods>() {
            @Override
            public void onSuccess(@Nullable RocketGoods result) {
                Logger.i("RocketI18N", "queryGoods success");
                Gson gson = new Gson();
                String jsonRet = gson.toJson(result);
                listener.onQuerySuccess(jsonRet);
            }

            @Override
            public void onFailed(@Nullable RocketGoods result) {
                Logger.i("RocketI18N", "queryGoods failed");
                Gson gson = new Gson();
                String jsonRet = gson.toJson(result);
                listener.onQueryFail(jsonRet);
            }
        });
    }

    @Override
    public void onApplicationCreate(Application application) {
        Logger.i("RocketI18N", "onApplicationCreate");
        // Stored before initGsdk runs, because checkDebugAndVersion's toast and later calls use
        // thisAppIns.
        thisAppIns = application;
        initGsdk(application);
    }

    private List<IModuleApi> parseIncludedOptionalModules(Application application) {
        List<IModuleApi> modules = new ArrayList<>();

        // An optional SDK module is included only when its string resource names this package's
        // agent class for that feature; otherwise init runs without the module.
        if (application.getString(R.string.push_agent_class).equals(
                "com.lannorio.rocketi18n.RocketI18NPushAgent")) {
            try {
                Logger.i("RocketI18N", "Add Push module");
                modules.add(Rocket.getInstance().getComponent(IPushService.class));
            } catch (Throwable throwable) {
                // A failed lookup is logged and only that module is skipped, so one absent module
                // does not stop init.
                Logger.e("RocketI18N", "Get IPushService.class failed:" + throwable.toString());
            }
        }

        if (application.getString(R.string.share_agent_class).equals(
                "com.lannorio.rocketi18n.RocketI18NShareAgent")) {
            try {
                Logger.i("RocketI18N", "Add Share module");
                modules.add(Rocket.getInstance().getComponent(IShareService.class));
            } catch (Throwable throwable) {
                Logger.e("RocketI18N", "Get IShareService.class failed:" + throwable.toString());
            }
        }

        if (application.getString(R.string.im_agent_class).equals(
                "com.lannorio.rocketi18n.RocketI18NIMAgent")){
            try {
                Logger.i("RocketI18N", "Add IM module");
                modules.add(Rocket.getInstance().getComponent(IIMService.class));
            } catch (Exception e) {
                Logger.e("RocketI18N", "Get IIMService.class failed:" + e.toString());
            }
        }

        if (application.getString(R.string.translate_agent_class).equals(
                "com.lannorio.rocketi18n.RocketI18NTranslateAgent")){
            try {
                Logger.i("RocketI18N", "Add translate module");
                modules.add(Rocket.getInstance().getComponent(ITranslateService.class));
            } catch (Exception e) {
                Logger.e("RocketI18N", "Get ITranslateService.class failed:" + e.toString());
            }
        }

        if (application.getString(R.string.adjust_agent_class).equals(
                "com.lannorio.rocketi18n.RocketI18NAdjustAgent")){
            try {
                Logger.i("RocketI18N", "Add Adjust module");
                modules.add(Rocket.getInstance().getComponent(IAdjustService.class));
            } catch (Throwable throwable) {
                Logger.e("RocketI18N", "Get IAdjustService.class failed:" + throwable.toString());
            }
        }

        if (application.getString(R.string.voice_agent_class).equals(
                "com.lannorio.rocketi18n.RocketI18NVoiceAgent")){
            try {
                Logger.i("RocketI18N", "Add Voice module");
                modules.add(Rocket.getInstance().getComponent(IVoiceMessageService.class));
            } catch (Exception e) {
                Logger.e("RocketI18N", "Get IVoiceMessageService.class failed" + e.toString());
            }
        }

        if ("com.lannorio.rocketi18n.RocketI18NRTCVoiceAgent".equals(
                application.getString(R.string.rtc_voice_agent_class))){
            try {
                Logger.i("RocketI18N", "Add rtc voice module");
                modules.add(Rocket.getInstance().getComponent(IRtcService.class));
            } catch (Exception e) {
                Logger.e("RocketI18N", "Get IRtcService.class failed" + e.toString());
            }
        }

        // The secure module is added in every case and placed last in the list;
        // setUserInfoForSecure later reads the same component.
        modules.add(Rocket.getInstance().getComponent(ISecureService.class));

        return modules;
    }

    private void initGsdk(Application application) {
        Logger.i("RocketI18N", "start initGsdk");
        List<IModuleApi> modules = parseIncludedOptionalModules(application);
        // The SDK's init takes its modules as an array, so the list is copied into one of exactly
        // its size.
        IModuleApi[] modulesArray = new IModuleApi[modules.size()];
        modules.toArray(modulesArray);
        // Set before init is requested, so an initialize call arriving while init is in flight
        // waits for the callback instead of starting a second init.
        hasCalledInit = true;
        Rocket.getInstance().init(application, new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                // The device id is fetched only after init succeeds; until then getDeviceID
                // returns the placeholder.
                RocketI18NChannelAgent.this.deviceID = Rocket.getInstance().getDeviceID(application);
                Logger.i("RocketI18N", "init onSuccess: DeviceID:" + RocketI18NChannelAgent.this.deviceID);
                // Uses the same lock that initialize holds, so a listener swap and the result
                // report cannot interleave.
                synchronized (RocketI18NChannelAgent.this) {
                    if (null != RocketI18NChannelAgent.this.initializeListener) {
                        RocketI18NChannelAgent.this.initializeListener.onInitializeSuccess();
                    }
                    // initState becomes true on success and on failure alike; only initErrorMsg
                    // tells the two apart.
                    RocketI18NChannelAgent.this.initState = true;
                    RocketI18NChannelAgent.this.initErrorMsg = null;
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Logger.d("RocketI18N", "init onFailed: code is : " + errorCode + " message is : " + errorMsg);
                // Builds the error report; for example, code 1001 with message "timeout" gives
                // {"code":1001,"message":"timeout"}.
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("code", errorCode);
                    errorJson.put("message", errorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonRet = errorJson.toString();
                synchronized (RocketI18NChannelAgent.this) {
                    if (null != RocketI18NChannelAgent.this.initializeListener) {
                        RocketI18NChannelAgent.this.initializeListener.onInitializeFailed(jsonRet);
                    }
                    RocketI18NChannelAgent.this.initState = true;
                    // Keeping the JSON lets a later initialize call see the failure and run init
                    // again.
                    RocketI18NChannelAgent.this.initErrorMsg = jsonRet;
                }
            }
        }, modulesArray);

        // Runs right after init is requested, not after init completes.
        checkDebugAndVersion(application);
    }

    @Override
    public void attachBaseContext(Context context) {
        // Forwards the base context so the SDK can prepare before onApplicationCreate starts init.
        Rocket.getInstance().initAfterAttachBaseContext(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity unityActivity = ActivityManager.getActivity();
        // Forwards activity results so SDK flows that launched other activities, such as login or
        // payment, receive their outcomes.
        Rocket.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Activity unityActivity = ActivityManager.getActivity();
        // The launching intent's data URI, which may be null, lets the SDK handle an app that was
        // opened through a link.
        Uri uri = unityActivity.getIntent().getData();
        Rocket.getInstance().appWillOpenUrl(uri, unityActivity);
        Logger.i("RocketI18N", "onCreate");
    }

    private void onLoginSuccess(@Nullable UserInfoResult userInfoResult) {
        // Shared by every login path that yields UserInfoResult; with no account listener the
        // result is dropped after logging.
        if (accountListener == null) {
            Logger.e("RocketI18N", "The listener is null when login success.");
            return;
        }
        Gson gson = new Gson();
        // A null result serializes as the text null, so the game always receives a string.
        String jsonRet = gson.toJson(userInfoResult);
        Logger.d("RocketI18NSDK Agent", "onLoginSuccess " + jsonRet);
        accountListener.onLoginSuccess(jsonRet);
    }

    private void onLoginFail(@Nullable UserInfoResult userInfoResult) {
        if (accountListener == null) {
            Logger.e("RocketI18N", "The listener is null when login failed.");
            return;
        }
        Gson gson = new Gson();
        String jsonRet = gson.toJson(userInfoResult);
        Logger.d("RocketI18N", "onLoginFail" + jsonRet);
        accountListener.onLoginFail(jsonRet);
    }

    private void onLogoutFinish(@Nullable UserInfoResult userInfoResult) {
        // Reports through onLogout for logout success, logout failure and the logout outcome of
        // both switch flows.
        if (accountListener == null) {
            Logger.e("RocketI18N", "The listener is null when logout completed.");
            return;
        }
        Gson gson = new Gson();
        String jsonRet = gson.toJson(userInfoResult);
        Logger.d("RocketI18NSDK Agent", "onLogoutFinish" + jsonRet);
        accountListener.onLogout(jsonRet);
    }

    @Override
    public void setABTestListener(ABTestListener listener) {
        // Each call registers a new wrapper with the AB test component, and earlier wrappers are
        // not removed here.
        IABTestService iabTestService = Rocket.getInstance().getComponent(IABTestService.class);
        ABSettingUpdateListener abSettingUpdateListener = new ABSettingUpdateListener() {
            @Override
            public void onSettingUpdate() {
                Logger.d("RocketI18N", "ABtest setting update");
                listener.onSettingUpdate();
            }
        };
        iabTestService.registerListener(abSettingUpdateListener);
    }

    @Override
    public void registerExperiment(String key, String desc, String owner, String defValue) {
        Logger.i("RocketI18NSDK Agent", "registerExperiment  key:" + key + " desc:" + desc + " ower:" + owner + " defaultValue:" + defValue);
        IABTestService iabTestService = Rocket.getInstance().getComponent(IABTestService.class);
        iabTestService.registerExperiment(key, desc, owner, defValue);
    }

    @Override
    public String getExperimentValue(String key, String desc, String owner, String defValue) {
        Logger.i("RocketI18NSDK Agent", "getExperimentValue  key:" + key + " desc:" + desc + " ower:" + owner + " defaultValue:" + defValue);
        IABTestService iabTestService = Rocket.getInstance().getComponent(IABTestService.class);
        // Only the key is passed to the SDK; the other arguments appear only in the log line
        // above.
        return iabTestService.getExperimentValue(key);
    }

    @Override
    public void changeLanguage(String lang) {
        // Uses the stored Application's context, so onApplicationCreate must have run before this
        // call.
        Rocket.getInstance().changeLanguage(thisAppIns.getApplicationContext(), lang);
    }

    @Override
    public void setUserInfoForSecure(int user_id, String game_id, String user_name) {
        ISecureService iSecureService = Rocket.getInstance().getComponent(ISecureService.class);
        iSecureService.setUserInfo(user_id, game_id, String.valueOf(user_id));
    }

    /**
     * An empty extraParams opens the plain web view. Otherwise it must be JSON holding both
     * "from_source" and "orientation", as in {"from_source":"x","orientation":1}. Malformed or
     * incomplete JSON means no web view is shown.
     */
    @Override
    public void showWebviewWithSDK(String link, String title, String extraParams) {
        IWebViewService iWebViewService = Rocket.getInstance().getComponent(IWebViewService.class);
        Activity unityActivity = ActivityManager.getActivity();
        if (extraParams.equals("")) {
            iWebViewService.showWebView(unityActivity, link, title);
        } else {
            try {
                JSONObject jsonParams = new JSONObject(extraParams);
                String from_source = jsonParams.getString("from_source");
                int orientation = jsonParams.getInt("orientation");
                Bundle extra = new Bundle();
                extra.putString("from_source", from_source);
                extra.putInt("orientation", orientation);

                // This four-argument overload carries the source and orientation bundle; the
                // three-argument call above carries none.
                iWebViewService.showWebView(unityActivity, link, title, extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showWebviewWithCallback(String link, String title, String extraParams, WebviewListener listener) {
        IWebViewService iWebViewService = Rocket.getInstance().getComponent(IWebViewService.class);
        Activity unityActivity = ActivityManager.getActivity();
        try {
            Bundle extra = new Bundle();
            // Unlike showWebviewWithSDK, both keys are optional here. An empty string or a JSON
            // object without either key still opens the view, and the bundle holds only the keys
            // that are present.
            if (!extraParams.isEmpty()) {
                JSONObject jsonParams = new JSONObject(extraParams);
                if (jsonParams.has("from_source")) {
                    extra.putString("from_source", jsonParams.getString("from_source"));
                }
                if (jsonParams.has("orientation")) {
                    extra.putInt("orientation", jsonParams.getInt("orientation"));
                }
            }

            iWebViewService.showWebViewWithCallback(unityActivity, link, title, extra,
                    new IExitWebViewCallback() {
                        @Override
                        public void onExit() {
                            // The listener may be null, and exit and error events are then
                            // ignored.
                            if (listener != null) {
                                listener.onExit();
                            }
                        }
                    }, new IWebViewErrorCodeCallback() {
                        @Override
                        public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
                            if (listener != null) {
                                Gson gson = new Gson();
                                // The ErrorResponse reaches the game as Gson JSON text.
                                String error = gson.toJson(errorResponse);
                                listener.onError(error);
                            }
                        }
                    });
        } catch (JSONException e) {
            // Malformed JSON stops the method before the web view opens, and the listener gets no
            // callback.
            e.printStackTrace();
        }
    }

    private JSONObject EncodeRocketProductInfo(RocketProductInfo productInfo) {
        Gson gson = new Gson();
        String jsonRet = gson.toJson(productInfo);
        // Starts as an empty object, so a failed parse still yields {}; for example, a null
        // product serializes to null, which JSONObject rejects.
        JSONObject json = new JSONObject();
        try {
            // Parses the Gson text into a JSONObject so the product can sit inside the JSONArray
            // as an object rather than as a quoted string.
            json = new JSONObject(jsonRet);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    private String EncodeRocketProductInfoList(List<RocketProductInfo> productsInfo) {
        // Keeps the SDK's product order, and an empty list produces [].
        JSONArray json = new JSONArray();
        for (int i = 0; i < productsInfo.size(); i++) {
            json.put(EncodeRocketProductInfo(productsInfo.get(i)));
        }

        return json.toString();
    }

    @Override
    public void queryProducts(String extraData, QueryGoodsListener listener) {
        Logger.d("RocketCN", "queryProducts ids:" + extraData);

        List<String> productIds = new ArrayList<>();
        try {
            // extraData is a JSON array of ids, and every element is converted to text, so
            // ["p1",42] becomes the ids "p1" and "42".
            JSONArray jsonIDs = new JSONArray(extraData);
            int len = jsonIDs.length();
            for (int i = 0; i != len; ++i) {
                productIds.add(jsonIDs.get(i).toString());
            }
        } catch (JSONException e) {
            // When extraData is not a valid array the error is printed and the query still runs,
            // with an empty id list.
            e.printStackTrace();
        }

        Rocket.getInstance().queryProducts(productIds, new IQueryProductsCallback() {
            @Override
            public void onSuccess(List<RocketProductInfo> list) {
                // With no listener, both success and failure results are dropped.
                if (listener != null) {
                    String params = EncodeRocketProductInfoList(list);
                    Logger.d("RocketI18N", "queryProducts success: " + params);
                    listener.onQuerySuccess(params);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                JSONObject errorJson = new JSONObject();
                try {
                    // Errors here use the keys errorCode and msg, unlike the code and message keys
                    // used by init and minor-limit errors.
                    errorJson.put("errorCode", errorCode);
                    errorJson.put("msg", errorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonRet = errorJson.toString();
                if (listener != null) {
                    listener.onQueryFail(jsonRet);
                }
            }
        });
    }

    @Override
    public String getSDKVersion() {
        // Also called by checkDebugAndVersion during init to compare against the configured
        // version.
        return Rocket.getInstance().getComponent(IRocketApi.class).getGSDKVersion();
    }

    @Override
    public void deleteHistoryAccount(String accountId, DeleteAccountListener listener) {
        Logger.i("Rocket18N", "Delete History Account");
        // accountId must be a decimal number. Long.parseLong throws NumberFormatException for text
        // such as "abc", and that happens before the SDK is called.
        long userId = Long.parseLong(accountId);
        Rocket.getInstance().deleteHistoryAccount(userId, new IAccountCallback<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean result) {
                Logger.i("Rocket18N", "Delete History Account Suc :" + result);
                listener.onSuccess(result);
            }

            @Override
            public void onFailed(@Nullable Boolean result) {
                Logger.i("Rocket18N", "Delete History Account Fail :" + result);
                listener.onFailed(result);
            }
        });
    }

    @Override
    public void createSuccessionCode(String extraData, SuccessionCodeListener listener) {
        Logger.i("Rocket18N", "Create Succession Code: " + extraData);
        Rocket.getInstance().createSuccessionCode(extraData, new IAccountCallback<SuccessionCodeResult>() {
            @Override
            public void onSuccess(@Nullable SuccessionCodeResult result) {
                // The success callback is passed on only when a result exists and its code is 0;
                // otherwise this branch sends nothing to the listener.
                if (result != null && result.code == 0) {
                    Gson gson = new Gson();
                    String jsonRet = gson.toJson(result);
                    listener.onSuccess(jsonRet);
                }
            }

            @Override
            public void onFailed(@Nullable SuccessionCodeResult result) {
                Gson gson = new Gson();
                String jsonRet = gson.toJson(result);
                listener.onFailed(jsonRet);
            }
        });
    }

    @Override
    public void loginNoUIWithSuccessionCode(String extraData) {
        Logger.i("RocketI18N", "SuccessionCode login.");
        Activity activity = ActivityManager.getActivity();
        Logger.i("RocketI18N", "successionCodeInfo: " + extraData);
        // extraData is parsed by CastSuccessionCodeInfo before the SDK call, and the results go
        // through the shared login helpers.
        Rocket.getInstance().loginNoUIWithSuccessionCode(activity, CastSuccessionCodeInfo(extraData), new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                Logger.i("RocketI18N", "SuccessionCode login onSuccess: userInfoResult: " + userInfoResult);
                onLoginSuccess(userInfoResult);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                Logger.d("RocketI18N", "SuccessionCode login onFailed: userInfoResult:" + userInfoResult);
                onLoginFail(userInfoResult);
            }
        });
    }

    private static SuccessionCodeInfo CastSuccessionCodeInfo(String extraData) {
        Logger.i("RocketI18N", "CastSuccessionCodeInfo: : ");
        Gson gson = new Gson();
        // Gson maps fields by name, and malformed JSON throws JsonSyntaxException out to
        // loginNoUIWithSuccessionCode.
        SuccessionCodeInfo successionCodeInfo = gson.fromJson(extraData, SuccessionCodeInfo.class);
        Logger.i("RocketI18N ", gson.toJson(successionCodeInfo));
        return successionCodeInfo;
    }

    @Override
    public void autoLoginWithPoorNetwork() {
        Activity activity = ActivityManager.getActivity();
        // Posted to the UI thread. The callback carries PeerNetworkUserInfoResult, so it needs its
        // own helpers, which still end in the account listener's login methods.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Rocket.getInstance().autoLoginWithPoorNetwork(ActivityManager.getActivity(), new IAccountCallback<PeerNetworkUserInfoResult>() {
                    @Override
                    public void onSuccess(@Nullable PeerNetworkUserInfoResult userInfoResult) {
                        Logger.i("RocketI18NSDK Agent", "autoLoginWithPoorNetwork onSuccess: userInfoResult: " + userInfoResult);
                        onPoorNetWorkLoginSuccess(userInfoResult);
                    }

                    @Override
                    public void onFailed(@Nullable PeerNetworkUserInfoResult userInfoResult) {
                        Logger.i("RocketI18NSDK Agent", "autoLoginWithPoorNetwork onFailed: userInfoResult: " + userInfoResult);
                        onPoorNetWorkLoginFail(userInfoResult);
                    }
                });
            }
        });
    }


    private void onPoorNetWorkLoginSuccess(@Nullable PeerNetworkUserInfoResult userInfoResult) {
        // Same contract as onLoginSuccess but for the weak-network result type; the game gets the
        // same onLoginSuccess call, so it tells the source apart only by the JSON content.
        if (accountListener == null) {
            Logger.e("RocketI18N", "The listener is null when login success.");
            return;
        }
        Gson gson = new Gson();
        String jsonRet = gson.toJson(userInfoResult);
        Logger.d("RocketI18NSDK Agent", "onPoorNetWorkLoginSuccess " + jsonRet);
        accountListener.onLoginSuccess(jsonRet);
    }

    private void onPoorNetWorkLoginFail(@Nullable PeerNetworkUserInfoResult userInfoResult) {
        if (accountListener == null) {
            Logger.e("RocketI18N", "The listener is null when login failed.");
            return;
        }
        Gson gson = new Gson();
        String jsonRet = gson.toJson(userInfoResult);
        Logger.d("RocketI18N", "onPoorNetWorkLoginFail" + jsonRet);
        accountListener.onLoginFail(jsonRet);
    }

    @Override
    public void registerExtraPayCallback(PayListener listener) {
        Logger.i("RocketI18N", "Register Extra Pay Callback");
        Rocket.getInstance().registerExtraPayCallback(new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(@Nullable RocketPayResult result) {
                Logger.i("RocketI18N", "Register Extra Pay Callback Suc");
                // A null success result is not passed on, while failures are passed on even when
                // null, as the text null.
                if (result != null) {
                    Gson gson = new Gson();
                    String payResult = gson.toJson(result);
                    listener.onExtraPayRegister(true, payResult);
                }
            }

            @Override
            public void onFailed(@Nullable RocketPayResult result) {
                Logger.i("RocketI18N", "Register Extra Pay Callback Failed");
                Gson gson = new Gson();
                String payResult = gson.toJson(result);
                listener.onExtraPayRegister(false, payResult);
            }
        });
    }

    @Override
    public void setMinorLimit(String uid, String limit, String password, MinorLimitListener listener) {
        Logger.i("RocketI18N", "Set Minor Limit");
        Rocket.getInstance().setMinorLimit(uid, limit, password, new IMinorsCallback() {
            @Override
            public void onSuccess(@Nullable String extra) {
                // The SDK's success string is passed through unchanged, without re-encoding.
                listener.onSuccess(extra);
            }

            @Override
            public void onFailed(int code, String message) {
                // Builds the error report; for example, code 2 with message "bad" gives
                // {"code":2,"message":"bad"}.
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("code", code);
                    errorJson.put("message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String errorJsonString = errorJson.toString();
                listener.onFailed(errorJsonString);
            }
        });
    }

    @Override
    public void getMinorLimit(String uid, String password, MinorLimitListener listener) {
        Logger.i("RocketI18N", "Get Minor Limit");
        Rocket.getInstance().getMinorLimit(uid, password, new IMinorsCallback() {
            @Override
            public void onSuccess(@Nullable String extra) {
                // As in setMinorLimit, success text passes through unchanged and failures are
                // wrapped in a code/message JSON object.
                listener.onSuccess(extra);
            }

            @Override
            public void onFailed(int code, String message) {
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("code", code);
                    errorJson.put("message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String errorJsonString = errorJson.toString();
                listener.onFailed(errorJsonString);
            }
        });
    }


    @Override
    public void receivePreregisterAwards(String extraData, PayListener listener) {
        Activity unityActivity = ActivityManager.getActivity();
        // Reuses the pay-info parsing and the PayListener, so reward outcomes arrive through
        // onPaySuccess and onPayFail.
        Rocket.getInstance().receiveRewards(unityActivity, CastPayInfo(extraData), new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(@Nullable RocketPayResult result) {
                Gson gson = new Gson();
                String jsonRet = gson.toJson(result);
                Logger.e("RocketI18N", "Receive Preregister Awards Suc " + jsonRet);
                listener.onPaySuccess(jsonRet);
            }

            @Override
            public void onFailed(@Nullable RocketPayResult result) {
                Gson gson = new Gson();
                String jsonRet = gson.toJson(result);
                Logger.e("RocketI18N", "Receive Preregister Awards Failed " + jsonRet);
                listener.onPayFail(jsonRet);
            }
        });
    }


    @Override
    public void judgeAgeGate(AgeGateListener listener) {
        Logger.i("RocketI18NSDK Agent", "judgeAgeGate");
        // Both outcomes call OnResult with the serialized AgeGateResult, so the game reads the
        // JSON to learn which one happened.
        Rocket.getInstance().judgeAgeGate(new IAccountCallback<AgeGateResult>() {
            @Override
            public void onSuccess(@Nullable AgeGateResult result) {
                Gson gson = new Gson();
                String jsonRet = gson.toJson(result);
                listener.OnResult(jsonRet);
            }

            @Override
            public void onFailed(@Nullable AgeGateResult result) {
                Gson gson = new Gson();
                String jsonRet = gson.toJson(result);
                listener.OnResult(jsonRet);
            }
        });
    }

    @Override
    public void modifyAgeGateStatus(boolean isPass) {

        if(isPass){
            Logger.i("RocketI18N Agent", "modifyAgeGateStatus true");

        }else{
            Logger.i("RocketI18N Agent", "modifyAgeGateStatus false");
        }

        Rocket.getInstance().modifyAgeGateStatus(isPass);
    }

    @Override
    public boolean queryAgeGateStatus() {
        Logger.i("RocketI18N Agent", "queryAgeGateStatus");
        boolean result = Rocket.getInstance().queryAgeGateStatus();
        return result;
    }

    @Override
    public void ageGateDefaultUI(AgeGateStatusListener listener) {
        Activity unityActivity = ActivityManager.getActivity();
        // Shows the SDK's age gate UI on the current activity; the boolean result reaches the
        // listener only when one was given.
        Rocket.getInstance().ageGate(unityActivity, new IAgeGateCallback() {
            @Override
            public void onResult(boolean result) {
                if (listener != null) {
                    listener.OnResult(result);
                }
            }
        });
    }

    private void checkDebugAndVersion(Application application) {
        String targetGsdkVersion = application.getString(com.lannorio.android.R.string.unity_config_gsdk_version);
        String gsdkVersion = getSDKVersion();
        Logger.i("RocketCN", "sdkVersion:" + gsdkVersion + "  configVersion:" + targetGsdkVersion);
        if (!targetGsdkVersion.equals(gsdkVersion)) {
            Toast.makeText(thisAppIns, "gsdk version error!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setFacebookAutoEnabled(boolean isAuto) {
        if(isAuto){
            Logger.i("RocketI18N", "setFacebookAutoEnabled true");

        }else{
            Logger.i("RocketI18N", "setFacebookAutoEnabled false");
        }

        IRocketApi iRocketApi = Rocket.getInstance().getComponent(IRocketApi.class);
        iRocketApi.setupFacebookAutoEnabled(isAuto);
    }

    @Override
    public void releaseGuest(ChannelCommonListener listener) {
        // The boolean tells the game the outcome, and the ReleaseResult follows as Gson JSON; with
        // no listener the result is dropped.
        Rocket.getInstance().releaseGuest(new ICallback<ReleaseResult>() {
            @Override
            public void onSuccess(ReleaseResult result) {
                if (listener != null) {
                    Gson gson = new Gson();
                    String jsonRet = gson.toJson(result);
                    listener.onResult(true, jsonRet);
                }
            }

            @Override
            public void onFailed(ReleaseResult result) {
                if (listener != null) {
                    Gson gson = new Gson();
                    String jsonRet = gson.toJson(result);
                    listener.onResult(false, jsonRet);
                }
            }
        });
    }

    @Override
    public String getChannelOp() {
        return "";
    }
}
