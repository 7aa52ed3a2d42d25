// Stand-in for the vendor SDK's core API service: the SDK version, event logging and the channel op from the config.
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import org.json.JSONObject;

public class RocketApiService implements IRocketApi {
    private static final String TAG = "RocketApi";

    @Override
    public String getGSDKVersion() {
        return ModuleManager.INSTANCE.getAppContext().getString(com.lannorio.android.R.string.unity_config_gsdk_version);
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
        Log.i(TAG, "facebook auto enabled " + isAuto);
    }

    @Override
    public String getChannelOp(Context context) {
        SdkConfig config = ModuleManager.INSTANCE.getSdkConfig();
        return config == null ? "" : config.channelOp;
    }
}
