// Stand-in for the vendor SDK's runtime configuration service.
package com.bytedance.ttgame.main.internal;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IGameSdkConfigService extends IService {
    String getSdkVersion();

    String getGlobalSdkVersion();

    String getGmPatchVersion();

    String getUniqueId();

    void setAdid(String adid);

    String getBoeHeader();
}
