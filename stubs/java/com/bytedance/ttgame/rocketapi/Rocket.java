// Stand-in for the vendor game SDK core: the start-up through the project's own module registry, the service lookup and the environment flags.
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.Module;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.spi.boot.BootManager;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;
import com.bytedance.ttgame.module.secure.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Rocket {
    public static final int INIT_ERROR_NETWORK = -3000;
    public static final int INIT_ERROR_MODULE = -1;
    private static final Rocket INSTANCE = new Rocket();

    public static Rocket getInstance() {
        return INSTANCE;
    }

    public <T extends IService> T getComponent(Class<T> clazz) {
        return ModuleManager.INSTANCE.getService(clazz);
    }

    public void initAfterAttachBaseContext(Context context) {
        ModuleManager.INSTANCE.setAppContext(context);
    }

    /**
     * Reads the config, then loads every module and starts each one that is not optional or that
     * serves one of the given modules; the modules' boot tasks run last.
     */
    public void init(Application app, InitCallback callback, IModuleApi... modules) {
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            callback.onFailed(INIT_ERROR_NETWORK, "network unavailable");
            return;
        }
        List<String> started = new ArrayList<>();
        try {
            SdkConfig config = new SdkConfig(new JSONObject(readAsset(app, "config.json")));
            SharedPreferences prefs = prefs(app);
            config.mIsDebug = prefs.getBoolean("debug", config.mIsDebug);
            config.mIsSandBox = prefs.getBoolean("sandbox", false);
            config.mIsBoe = prefs.getBoolean("boe", false);
            ModuleManager.INSTANCE.init(app, config);
            for (Module module : ModuleManager.INSTANCE.getAllModules()) {
                if (!module.getOptional() || requested(module, modules)) {
                    module.init();
                    started.add(module.getName());
                }
            }
            BootManager.getInstance().start();
        } catch (Exception e) {
            callback.onFailed(INIT_ERROR_MODULE, e.toString());
            return;
        }
        callback.onSuccess(new InitResult(started));
    }

    private static boolean requested(Module module, IModuleApi[] modules) {
        for (IModuleApi api : modules) {
            for (Class<?> c = api == null ? null : api.getClass(); c != null; c = c.getSuperclass()) {
                for (Class<?> i : c.getInterfaces()) {
                    if (module.hasService(i)) return true;
                }
            }
        }
        return false;
    }

    private static String readAsset(Context context, String name) throws Exception {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rocket_sdk", Context.MODE_PRIVATE);
    }

    /** A random id made on the first call and kept in the preferences. */
    public String getDeviceID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    // The environment flags are kept in the preferences and take effect at the next init.
    public void setDebug(Context context, boolean debug) {
        prefs(context).edit().putBoolean("debug", debug).apply();
        SdkConfig config = ModuleManager.INSTANCE.getSdkConfig();
        if (config != null) config.mIsDebug = debug;
    }

    public boolean isDebugEnable() {
        SdkConfig config = ModuleManager.INSTANCE.getSdkConfig();
        return config != null && config.mIsDebug;
    }

    public void setSandboxEnable(Context context, boolean sandbox) {
        prefs(context).edit().putBoolean("sandbox", sandbox).apply();
    }

    public boolean isSandboxEnable(Context context) {
        return prefs(context).getBoolean("sandbox", false);
    }

    public void setBOEEnable(Context context, boolean boe, String header) {
        prefs(context).edit().putBoolean("boe", boe).putString("boe_header", header).apply();
    }

    public boolean isBOEEnable(Context context) {
        return prefs(context).getBoolean("boe", false);
    }

    /** Sets the app's locale; the SDK's own texts follow it. */
    public void changeLanguage(Context context, String lang) {
        Locale locale = Locale.forLanguageTag(lang.replace('_', '-'));
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        prefs(context).edit().putString("language", lang).apply();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A launch link goes to Adjust when that module is there. */
    public void appWillOpenUrl(Uri uri, Context context) {
        IAdjustService adjust = getComponent(IAdjustService.class);
        if (uri != null && adjust != null) adjust.appWillOpenUrl(uri, context);
    }

    public void isEmulator(IEmulatorCallback<Boolean> callback) {
        getComponent(ISecureService.class).isEmulator(new ISecureEmulatorCallback() {
            @Override
            public void OnSuccess(boolean isEmulator, String emulatorType) {
                callback.onSuccess(isEmulator);
            }

            @Override
            public void OnFailed(int errorCode, String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    // Account and pay: handed on to the account service.
    private IAccountService account() {
        return getComponent(IAccountService.class);
    }

    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        account().login(activity, callback);
    }

    public void loginNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        account().loginNoUI(activity, loginType, callback);
    }

    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        account().autoLoginNoUI(callback);
    }

    public boolean isCanAutoLoginNoUI() {
        return account().isCanAutoLoginNoUI();
    }

    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        account().lastAccountLogin(callback);
    }

    public void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback) {
        account().autoLoginWithPoorNetwork(activity, callback);
    }

    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        account().logout(context, callback);
    }

    public void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback) {
        account().switchLogin(activity, callback);
    }

    public void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback) {
        account().switchAccountNoUI(userId, callback);
    }

    public boolean isLogin() {
        return account().isLogin();
    }

    public void getHistoryAccount(IAccountCallback<List<ExtraData>> callback) {
        account().getHistoryAccount(callback);
    }

    public void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback) {
        account().deleteHistoryAccount(userId, callback);
    }

    public int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        return account().bindUser(activity, callback);
    }

    public void authBindNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
        account().authBindNoUI(activity, type, callback);
    }

    public void createSuccessionCode(String successionCode, IAccountCallback<SuccessionCodeResult> callback) {
        account().createSuccessionCode(successionCode, callback);
    }

    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo info, IAccountCallback<UserInfoResult> callback) {
        account().loginNoUIWithSuccessionCode(activity, info, callback);
    }

    public void setMinorLimit(String country, String serverId, String content, IMinorsCallback callback) {
        account().setMinorLimit(country, serverId, content, callback);
    }

    public void getMinorLimit(String country, String serverId, IMinorsCallback callback) {
        account().getMinorLimit(country, serverId, callback);
    }

    public boolean queryAgeGateStatus() {
        return account().queryAgeGateStatus();
    }

    public void modifyAgeGateStatus(boolean status) {
        account().modifyAgeGateStatus(status);
    }

    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        account().judgeAgeGate(callback);
    }

    public void ageGate(Activity activity, IAgeGateCallback callback) {
        account().ageGate(activity, callback);
    }

    public void releaseGuest(ICallback<ReleaseResult> callback) {
        account().releaseGuest(callback);
    }

    public void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        account().pay(activity, payInfo, callback);
    }

    public void queryGoods(Context context, QueryGoodsParams params, IPayCallback<RocketGoods> callback) {
        account().queryGoods(context, params, callback);
    }

    public void queryProducts(List<String> productIds, IQueryProductsCallback callback) {
        account().queryProducts(productIds, callback);
    }

    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        account().registerExtraPayCallback(callback);
    }

    public void receiveRewards(Context context, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        account().receiveRewards(context, payInfo, callback);
    }
}
