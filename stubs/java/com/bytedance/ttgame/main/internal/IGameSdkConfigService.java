// Stand-in for the vendor SDK's runtime configuration service.
package com.bytedance.ttgame.main.internal;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IGameSdkConfigService extends IService {
    String getSdkVersion();

    String getGlobalSdkVersion();

    String getGmPatchVersion();

    String getUniqueId();

    void setAdid(String adid);

    String getAccessToken();

    void setUiFlag(int flag);

    int getUiFlag();

    boolean isLogining();

    void setLoginId();

    String getLoginId();

    void setLoginWay(String loginWay);

    String getLoginWay();

    String getLoginType();

    void setAwemeName(String name);

    void setAuthPassportLoginResDuration(long duration);

    String getAwemeName();

    String getBoeHeader();
}
