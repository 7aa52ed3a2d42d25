/*
 * Connects the game SDK to Adjust attribution and Firebase analytics and remote config. init
 * starts Adjust from the raw SDK config, passes the Firebase instance token to Adjust as the push
 * token, reports the Firebase app instance id to the server log and fetches remote config to fire
 * prediction events. isInit and hasAdjustInfoSend gate sendAdjustEvent, which is reached from
 * init, the attribution listener and getAdid, so the attribution info task is posted once, after
 * init and once an adid exists. Payment events scale the amount by a coefficient from app
 * settings; the remote-config getters are thin wrappers.
 */
package com.bytedance.ttgame.module.adjust;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.settings.IGsdkSettingsService;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import g.optional.adjust.AdjustActivityCallbacks;
import g.optional.adjust.AdjustInfoTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class AdjustService implements IAdjustService {
    private static final String TAG = "AdjustService";

    /**
     * Set near the end of init; until then getAdid returns an empty string and sendAdjustEvent
     * does nothing.
     */
    private boolean isInit;
    /**
     * Never reset, so the attribution info task is posted at most once per instance.
     */
    private boolean hasAdjustInfoSend = false;
    private static final String SETTINGS_ID = "firebase_coefficient";
    /**
     * Overwritten from app settings on each sendPayAnalyticsEvent call.
     */
    private double coefficient;
    /**
     * Each KEY names a remote-config boolean that, when true after a fetch, fires the matching
     * EVENT name.
     */
    public static final String REMOTE_CONFIG_CHURN_KEY = "gsdk_prediction_churn_key";
    public static final String REMOTE_CONFIG_CHURN_EVENT = "gsdk_prediction_churn_event";
    public static final String REMOTE_CONFIG_SPEND_KEY = "gsdk_prediction_spend_key";
    public static final String REMOTE_CONFIG_SPEND_EVENT = "gsdk_prediction_spend_event";
    public static final String CONFIG_EXTENSION= "gsdk_prediction_extension";

    public void init(@NotNull final Context context, @NotNull SdkConfig sdkConfig) {
        String environment;
        IMainInternalService iMainInternalService =
                ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // Debug builds report to the Adjust sandbox, others to production.
        boolean isDebug = iMainInternalService.getSdkConfig().mIsDebug;
        if (isDebug) {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        } else {
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }
        // optString yields an empty string when adjust_app_token is absent.
        AdjustConfig adjustConfig = new AdjustConfig(context, sdkConfig.rawConfig.optString("adjust_app_token"), environment);
        adjustConfig.setLogLevel(LogLevel.VERBOSE);
        adjustConfig.setSendInBackground(true);
        // Attribution can arrive after init, so the listener stores the adid and retries sending
        // the info.
        adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                IGameSdkConfigService iGameSdkConfigService =
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
                iGameSdkConfigService.setAdid(attribution.adid);
                sendAdjustEvent();
            }
        });

        // Returning false tells Adjust not to open deferred deeplinks itself.
        adjustConfig.setOnDeeplinkResponseListener(uri -> false);
        // optLong returns 0 for a missing key, so the app secret is only set when secret_id is
        // present and non-zero.
        if (sdkConfig.rawConfig.optLong("secret_id") != 0) {
            adjustConfig.setAppSecret(sdkConfig.rawConfig.optLong("secret_id"),
                    sdkConfig.rawConfig.optLong("info1"),
                    sdkConfig.rawConfig.optLong("info2"),
                    sdkConfig.rawConfig.optLong("info3"),
                    sdkConfig.rawConfig.optLong("info4"));
        }
        Adjust.onCreate(adjustConfig);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new AdjustActivityCallbacks());
        getFirebaseToken(context);

        // Must be set before the call below, which otherwise returns at its isInit check; if
        // attribution is already cached the info is scheduled here.
        isInit = true;
        sendAdjustEvent();
        // Runs asynchronously; only a successful, non-null id is reported.
        FirebaseAnalytics.getInstance(context).getAppInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                String currentToken = task.getResult();
                sendAppInstanceId(currentToken);
            }
        });
        // Null when the config has no extension object, a case sendFirebasePrediction handles.
        JSONObject extensionConfig = sdkConfig.rawConfig.optJSONObject(CONFIG_EXTENSION);
        sendFirebasePrediction(context,extensionConfig);
    }

    private void sendAppInstanceId(String appInstanceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_instance_id", appInstanceId);
            // The payload carries the id and a fixed marker string, sent under the
            // firebase_to_server log name.
            jsonObject.put("growth_deepevent", "3");
            IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
            mainService.sendLog("firebase_to_server", jsonObject);
        } catch (Exception e) {
            Timber.tag(TAG).e(e);
        }
    }

    private void sendFirebasePrediction(final Context context, final JSONObject extensionConfig){
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        IMainInternalService iMainInternalService =
                ModuleManager.INSTANCE.getService(IMainInternalService.class);
        boolean isDebug = iMainInternalService.getSdkConfig().mIsDebug;
        // Minimum fetch interval: 30 seconds in debug, 1800 seconds (30 minutes) otherwise.
        long cacheExpiration = isDebug ? 30L : 30*60L;
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(30L)
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // Flags are read after activation; a key that is not defined reads as false.
                if (task.isSuccessful()) {
                    if (remoteConfig.getBoolean(REMOTE_CONFIG_CHURN_KEY)) {
                        FirebaseAnalytics.getInstance(context).logEvent(REMOTE_CONFIG_CHURN_EVENT, new Bundle());
                    }
                    if (remoteConfig.getBoolean(REMOTE_CONFIG_SPEND_KEY)) {
                        FirebaseAnalytics.getInstance(context).logEvent(REMOTE_CONFIG_SPEND_EVENT, new Bundle());
                    }
                    if(extensionConfig!=null){
                        // The extension maps remote-config key to event name, e.g. {"k1":"ev1"}
                        // logs ev1 when k1 is true.
                        Iterator<String> iterator = extensionConfig.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String eventName = extensionConfig.optString(key);
                            if (remoteConfig.getBoolean(key)) {
                                FirebaseAnalytics.getInstance(context).logEvent(eventName, new Bundle());
                            }
                        }
                    }
                    // 测试配置：gsdk_test_key有值，则变成该值的事件，没值则发gsdk_test_value
                    if(ModuleManager.INSTANCE.getService(IMainInternalService.class).isDebug()){
                        String key_test = remoteConfig.getString("gsdk_test_key");
                        if(TextUtils.isEmpty(key_test))key_test ="gsdk_test_value";
                        Timber.d("gsdk_firebase_test:"+key_test);
                        FirebaseAnalytics.getInstance(context).logEvent(key_test, new Bundle());
                    }
                } else {
                    Timber.e("get firebase remote config failed");
                }
            }
        });
    }

    @Override
    public void setPushToken(@NotNull String token, @NotNull Context context) {
        Adjust.setPushToken(token, context);
    }

    private void getFirebaseToken(Context context) {
        // FirebaseApp is initialized before the instance id is requested; a failed task or null
        // result leaves the push token unset.
        FirebaseApp.initializeApp(context);
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    if (task.getResult() != null) {
                        String firebaseInstanceId = task.getResult().getToken();
                        Adjust.setPushToken(firebaseInstanceId, context);
                    }
                });
    }

    @Override
    public void appWillOpenUrl(@NotNull Uri uri, @NotNull Context context) {
        Adjust.appWillOpenUrl(uri, context);
    }

    @Override
    public void onEventWithAdjust(@Nullable String event_type, @Nullable String eventToken,
                                              @Nullable JSONObject parameter) {
        try {
            // Parameters become partner parameters; any exception is printed and the event is not
            // tracked.
            AdjustEvent event = new AdjustEvent(eventToken);
            if (parameter != null) {
                Iterator<String> iterator = parameter.keys();
                while (iterator.hasNext()) {
                    String key = String.valueOf(iterator.next());
                    // Non-string values such as numbers or booleans are sent as their text form.
                    event.addPartnerParameter(key, String.valueOf(parameter.get(key)));
                }
            }
            Adjust.trackEvent(event);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @NotNull
    @Override
    public String getAdid() {
        // Each call after init also gives sendAdjustEvent another chance to schedule the info
        // task.
        if (!isInit) {
            return "";
        } else {
            sendAdjustEvent();
            return Adjust.getAdid();
        }
    }

    private void sendAdjustEvent() {
        // Proceeds only after init, with an attribution whose adid is non-empty, and only if not
        // yet scheduled.
        if (isInit && Adjust.getAttribution() != null) {
            if (!TextUtils.isEmpty(Adjust.getAttribution().adid)) {
                if (!hasAdjustInfoSend) {
                    // Posted on the main looper after 2000 ms; the flag is set at scheduling, so
                    // calls during the delay do not post again.
                    new Handler(Looper.getMainLooper()).postDelayed(AdjustInfoTask.Companion::sendAdjustInfo, 2000L);
                    hasAdjustInfoSend = true;
                }
            }
        }
    }

    @Override
    public void sendAnalyticsEvent(@NotNull Context context, @NotNull String eventName, @NotNull Bundle eventParams) {
        // An empty bundle is dropped, so nothing is logged without parameters.
        if (eventParams.isEmpty()) {
            return;
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, eventParams);
    }

    @Override
    public void sendPayAnalyticsEvent(@NotNull Context context, @NotNull String eventName, float paymentAmountCents,
                                      @NotNull String currencyCode) {
        IGsdkSettingsService iGsdkSettingsService =
                ModuleManager.INSTANCE.getService(IGsdkSettingsService.class);
        // App settings are requested on every call and the event is built in the callback.
        iGsdkSettingsService.initAPPSettings(null)
                .requestAPPSettings(appSettings -> {
                    if (appSettings == null) {
                        Timber.tag(TAG).d("appSettings == null");
                        return;
                    }
                    // A missing key gives 0, and a zero coefficient sends nothing.
                    coefficient =  appSettings.optDouble(SETTINGS_ID,0d);
                    if(coefficient ==0d){
                        return;
                    }
                    // E.g. 500 cents with coefficient 0.01 gives value 5.0; the coefficient is
                    // narrowed to float first.
                    Bundle params = constructEventParams(paymentAmountCents, (float)coefficient, currencyCode);
                    sendAnalyticsEvent(context, eventName, params);
                });
    }

    private Bundle constructEventParams(float amount, float coefficient, String currencyCode) {
        Bundle params = new Bundle();
        params.putFloat("value", amount * coefficient);
        params.putString("currency", currencyCode);
        // The timestamp is wall-clock milliseconds at build time.
        params.putLong("event_timestamp", System.currentTimeMillis());
        return params;
    }

    @Override
    public void setFirebaseRemoteConfigDefaults(@NotNull JSONObject jsonObject) {
        final Map<String, Object> map = new HashMap<>();
        // names() is null for an empty object, leaving the defaults map empty.
        JSONArray jsonArray = jsonObject.names();
        if (jsonArray != null) {
            for (int index = 0; index < jsonArray.length(); ++index) {
                try {
                    String key = jsonArray.getString(index);
                    map.put(key, jsonObject.get(key));
                } catch (Throwable e) {
                    // A key that cannot be read is logged and skipped; the others are still added.
                    Timber.tag(TAG).v(e.getMessage());
                }
            }
        }
        // Defaults are applied asynchronously and are used where no fetched value exists.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(map);
    }

    @NotNull
    @Override
    public String getFirebaseRemoteConfigStringValueForKey(@NotNull String key) {
        // These getters return the activated value, or the default when none was fetched.
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    @Override
    public boolean getFirebaseRemoteConfigBooleanValueForKey(@NotNull String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    @Override
    public double getFirebaseRemoteConfigDoubleValueForKey(@NotNull String key) {
        return FirebaseRemoteConfig.getInstance().getDouble(key);
    }

    @Override
    public long getFirebaseRemoteConfigLongValueForKey(@NotNull String key) {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }

}
