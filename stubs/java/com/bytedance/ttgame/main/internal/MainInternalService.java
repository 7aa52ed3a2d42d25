// Stand-in for the vendor SDK's internal main service: context and config from the registry, ids from the device
// registration stand-in, events to the log, and in place of the server's emulator check a check of the build's
// fingerprint.
package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import org.json.JSONObject;

import g.wrapper_applog.z;

public class MainInternalService implements IMainInternalService {
    @Override
    public Context getAppContext() {
        return ModuleManager.INSTANCE.getAppContext();
    }

    @Override
    public SdkConfig getSdkConfig() {
        return ModuleManager.INSTANCE.getSdkConfig();
    }

    @Override
    public boolean isDebug() {
        SdkConfig config = getSdkConfig();
        return config != null && config.mIsDebug;
    }

    @Override
    public String getDeviceId() {
        return z.d();
    }

    @Override
    public String getInstallId() {
        return z.f();
    }

    @Override
    public void sendLog(String event, JSONObject params) {
        Log.i("MainInternal", "log " + event + " " + params);
    }

    @Override
    public void isEmulator(ICallback<EmulatorResult> callback) {
        EmulatorResult result = new EmulatorResult();
        result.isEmulator = emulatorMarker() != null;
        callback.onSuccess(result);
    }

    /** The marker in the build fingerprint that tells an emulator, or null on a device. */
    public static String emulatorMarker() {
        String fingerprint = String.valueOf(Build.FINGERPRINT).toLowerCase();
        for (String marker : new String[]{"generic", "emulator", "sdk_gphone", "robolectric"}) {
            if (fingerprint.contains(marker)) return marker;
        }
        return null;
    }
}
