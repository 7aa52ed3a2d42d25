// Stand-in for the vendor SDK's core API service: its own SDK version, event logging, the Facebook flag handed on to the account
// service, and the channel op from the config.
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.account.IAccountService;

import org.json.JSONObject;

public class RocketApiService implements IRocketApi {
    private static final String TAG = "RocketApi";
    /** The version of this SDK build; the game's unity_config_gsdk_version names the one it was made for. */
    private static final String VERSION = "1.0.0";

    @Override
    public String getGSDKVersion() {
        return VERSION;
    }

    @Override
    public void onEvent(String event, JSONObject params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    @Override
    public void onLaunchEvent(Activity activity) {
        Log.i(TAG, "launch event " + (activity == null ? null : activity.getClass().getName()));
    }

    @Override
    public void setupFacebookAutoEnabled(boolean isAuto) {
        ModuleManager.INSTANCE.getService(IAccountService.class).setupFacebookAutoEnabled(isAuto);
    }

    @Override
    public String getChannelOp(Context context) {
        SdkConfig config = ModuleManager.INSTANCE.getSdkConfig();
        return config == null ? "" : config.channelOp;
    }
}
