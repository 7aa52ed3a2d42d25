// Stands in for the vendor SDK core's internal service (PROVISIONAL until issue 4's version is merged).
package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.main.internal.net.IRetrofit;

import org.json.JSONObject;

import java.util.Map;

public interface IMainInternalService extends IModuleApi {
    Object getChannelConfig();

    SdkConfig getSdkConfig();

    Context getAppContext();

    void sendItfStatistics(String name, Map<String, Object> params);

    IRetrofit.Builder getRetrofitBuilder();

    void sendLog(String event, JSONObject params);
}
