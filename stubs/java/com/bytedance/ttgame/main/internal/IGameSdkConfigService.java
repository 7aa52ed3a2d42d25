// Stands in for the vendor SDK core's login-state service (PROVISIONAL until issue 4's version is merged).
package com.bytedance.ttgame.main.internal;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IGameSdkConfigService extends IModuleApi {
    void setUiFlag(int flag);

    int getUiFlag();

    boolean isLogining();

    void setLoginId();

    String getLoginId();

    String getUniqueId();

    String getAccessToken();

    void setLoginWay(String loginWay);

    String getLoginWay();

    String getLoginType();

    void setAwemeName(String name);

    void setAuthPassportLoginResDuration(long duration);

    String getSdkVersion();
}
