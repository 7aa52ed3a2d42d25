// Stands in for the vendor SDK core's login-state service; the user comes from the sign-in stand-in (PROVISIONAL until issue 4).
package com.bytedance.ttgame.main.internal;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

import java.util.UUID;

public class GameSdkConfigService implements IGameSdkConfigService {
    private int uiFlag = -1;
    private String loginId = "";
    private String loginWay = "";

    private static TTUserInfo user() {
        return ModuleManager.INSTANCE.getService(ITTAccountService.class).getUserInfo();
    }

    @Override
    public void setUiFlag(int flag) { uiFlag = flag; }

    @Override
    public int getUiFlag() { return uiFlag; }

    @Override
    public boolean isLogining() { return false; }

    @Override
    public void setLoginId() { loginId = UUID.randomUUID().toString(); }

    @Override
    public String getLoginId() { return loginId; }

    @Override
    public String getUniqueId() { return user() == null ? "" : String.valueOf(user().getUserId()); }

    @Override
    public String getAccessToken() { return user() == null ? "" : user().getToken(); }

    @Override
    public void setLoginWay(String loginWay) { this.loginWay = loginWay; }

    @Override
    public String getLoginWay() { return loginWay; }

    @Override
    public String getLoginType() { return uiFlag == 1 ? "ui" : "no_ui"; }

    @Override
    public void setAwemeName(String name) { }

    @Override
    public void setAuthPassportLoginResDuration(long duration) { }

    @Override
    public String getSdkVersion() { return "1.0.0"; }
}
