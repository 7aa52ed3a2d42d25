// Stand-in for the vendor crash-report service.
package com.bytedance.ttgame.module.crash.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

public interface ICrashService extends IModuleApi {
    void reportCrash(String reason, String name, String stackTrace);

    void addCustomParams(Map<String, String> params);
}
