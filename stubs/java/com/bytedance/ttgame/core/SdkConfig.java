// Stand-in for the vendor SDK's configuration object, filled from assets/config.json by the Rocket stand-in.
package com.bytedance.ttgame.core;

import org.json.JSONObject;

public class SdkConfig {
    public String appId;
    public String appName;
    public String channel;
    public String channelOp;
    public String packageName;
    public boolean mIsDebug;
    public boolean mIsSandBox;
    public boolean mIsBoe;
    public boolean mUsePacketChannel;
    public boolean cleanApp;
    public int updateVersionCode;
    /** The whole config.json; each area reads its own top-level section. */
    public JSONObject rawConfig;

    /** Reads the "app" section of the config. */
    public SdkConfig(JSONObject rawConfig) {
        this.rawConfig = rawConfig;
        JSONObject app = rawConfig.optJSONObject("app");
        if (app == null) app = new JSONObject();
        appId = app.optString("app_id");
        appName = app.optString("app_name");
        channel = app.optString("channel");
        channelOp = app.optString("channel_op");
        packageName = app.optString("package_name");
        mIsDebug = app.optBoolean("debug");
        mUsePacketChannel = app.optBoolean("use_packet_channel");
        updateVersionCode = app.optInt("update_version_code");
    }
}
