// Stand-in for the vendor SDK's internal main service.
package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IService;

import org.json.JSONObject;

public interface IMainInternalService extends IService {
    Context getAppContext();

    SdkConfig getSdkConfig();

    boolean isDebug();

    String getDeviceId();

    String getInstallId();

    void sendLog(String event, JSONObject params);

    void isEmulator(ICallback<EmulatorResult> callback);
}
