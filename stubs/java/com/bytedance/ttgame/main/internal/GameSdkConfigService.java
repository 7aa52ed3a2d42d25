// Stand-in for the vendor SDK's runtime configuration service: versions from the core API, the device id as the
// unique id, and the Adjust id as set.
package com.bytedance.ttgame.main.internal;

import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import g.wrapper_applog.z;

public class GameSdkConfigService implements IGameSdkConfigService {
    private volatile String adid = "";

    @Override
    public String getSdkVersion() {
        return ModuleManager.INSTANCE.getService(IRocketApi.class).getGSDKVersion();
    }

    @Override
    public String getGlobalSdkVersion() {
        return getSdkVersion();
    }

    @Override
    public String getGmPatchVersion() {
        return "";
    }

    @Override
    public String getUniqueId() {
        return z.d();
    }

    @Override
    public void setAdid(String adid) {
        this.adid = adid;
    }

    /** The environment header for the BOE test lane, empty outside it. */
    @Override
    public String getBoeHeader() {
        return ModuleManager.INSTANCE.getSdkConfig().mIsBoe ? "boe" : "";
    }
}
