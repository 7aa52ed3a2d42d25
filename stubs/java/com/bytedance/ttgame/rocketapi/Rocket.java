// Stand-in for the vendor game SDK core: the start-up through the project's own module registry, the service lookup and the environment flags.
package com.bytedance.ttgame.rocketapi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.Module;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.spi.boot.BootManager;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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
}
