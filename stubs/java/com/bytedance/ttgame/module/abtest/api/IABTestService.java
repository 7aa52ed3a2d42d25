// Stand-in for the vendor AB test service.
package com.bytedance.ttgame.module.abtest.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IABTestService extends IModuleApi {
    void registerListener(ABSettingUpdateListener listener);

    void registerExperiment(String key, String desc, String owner, String defaultValue);

    String getExperimentValue(String key);
}
