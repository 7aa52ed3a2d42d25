// Stand-in for the vendor SDK's core API service.
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import org.json.JSONObject;

public interface IRocketApi extends IModuleApi {
    String getGSDKVersion();

    void onEvent(String event, JSONObject params);

    void onLaunchEvent(Activity activity);

    void setupFacebookAutoEnabled(boolean isAuto);

    String getChannelOp(Context context);
}
