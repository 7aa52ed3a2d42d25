// Stands in for the vendor SDK core's internal service (PROVISIONAL until issue 4 adds its own).
package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.util.Map;

public class MainInternalService implements IMainInternalService {
    /** The "channel" section of the config, as a Gson tree so that Gson can copy it. */
    @Override
    public Object getChannelConfig() {
        return JsonParser.parseString(getSdkConfig().rawConfig.toString()).getAsJsonObject().getAsJsonObject("channel");
    }

    @Override
    public SdkConfig getSdkConfig() { return ModuleManager.INSTANCE.getSdkConfig(); }

    @Override
    public Context getAppContext() { return ModuleManager.INSTANCE.getAppContext(); }

    @Override
    public void sendItfStatistics(String name, Map<String, Object> params) { Log.i("itf", name + " " + params); }

    @Override
    public IRetrofit.Builder getRetrofitBuilder() { return new IRetrofit.Builder(); }

    @Override
    public void sendLog(String event, JSONObject params) { Log.i("applog", event + " " + params); }
}
