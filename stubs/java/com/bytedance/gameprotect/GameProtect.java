// Stand-in for the security SDK: keeps the configuration and the device and user info it is given, and checks for an
// emulator by the build's fingerprint, as the server stand-in does.
package com.bytedance.gameprotect;

import com.bytedance.ttgame.main.internal.MainInternalService;

import java.util.HashMap;
import java.util.Map;

public class GameProtect {
    static volatile UserConfig config;
    static final Map<String, Object> info = new HashMap<>();

    public static void init(UserConfig userConfig) {
        config = userConfig;
    }

    public static synchronized void addExtraInfo(Map<String, Object> extra) {
        info.putAll(extra);
    }

    public static synchronized void setDeviceInfo(String did, String iid) {
        info.put("did", did);
        info.put("iid", iid);
    }

    public static synchronized void setUserInfo(int openIdType, String uniqueId, long userId, String openId) {
        info.put("open_id_type", openIdType);
        info.put("unique_id", uniqueId);
        info.put("user_id", userId);
        info.put("open_id", openId);
    }

    public static void setPriority(int priority) {
        info.put("priority", priority);
    }

    public static void isEmulator(IEmulatorCallback callback, long timeoutMillis) {
        if (config == null) {
            callback.OnFailure("not initialised");
            return;
        }
        String marker = MainInternalService.emulatorMarker();
        callback.OnSuccess(marker != null, marker == null ? "" : marker);
    }
}
