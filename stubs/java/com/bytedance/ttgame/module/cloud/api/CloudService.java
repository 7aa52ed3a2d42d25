// Stand-in for the vendor cloud-control service: in place of the cloud-control server the flags come from the "cloud"
// section of config.json; with no such section the request counts as failed and every flag is false.
package com.bytedance.ttgame.module.cloud.api;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import org.json.JSONObject;

public class CloudService implements ICloudService {
    private JSONObject flags() {
        SdkConfig config = ModuleManager.INSTANCE.getSdkConfig();
        return config == null ? null : config.rawConfig.optJSONObject("cloud");
    }

    @Override
    public boolean isRequestSuccess() {
        return flags() != null;
    }

    @Override
    public boolean fetchValue(String key) {
        JSONObject flags = flags();
        return flags != null && flags.optBoolean(key);
    }
}
