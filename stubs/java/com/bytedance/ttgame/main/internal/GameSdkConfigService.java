// Stand-in for the vendor SDK's runtime configuration service: versions from the core API, the logged-in user of the
// sign-in stand-in as the unique id (empty when logged out), the login bookkeeping, and the Adjust id as set.
package com.bytedance.ttgame.main.internal;

import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

import java.util.UUID;

public class GameSdkConfigService implements IGameSdkConfigService {
    private volatile String adid = "";
    private int uiFlag = -1;
    private String loginId = "";
    private String loginWay = "";
    private String awemeName = "";

    private static TTUserInfo user() {
        return ModuleManager.INSTANCE.getService(ITTAccountService.class).getUserInfo();
    }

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
        return user() == null ? "" : String.valueOf(user().getUserId());
    }

    @Override
    public void setAdid(String adid) {
        this.adid = adid;
    }

    @Override
    public String getAccessToken() { return user() == null ? "" : user().getToken(); }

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
    public void setLoginWay(String loginWay) { this.loginWay = loginWay; }

    @Override
    public String getLoginWay() { return loginWay; }

    @Override
    public String getLoginType() { return uiFlag == 1 ? "ui" : "no_ui"; }

    @Override
    public void setAwemeName(String name) { awemeName = name; }

    @Override
    public void setAuthPassportLoginResDuration(long duration) { }

    @Override
    public String getAwemeName() { return awemeName; }

    /** The environment header for the BOE test lane, empty outside it. */
    @Override
    public String getBoeHeader() {
        return ModuleManager.INSTANCE.getSdkConfig().mIsBoe ? "boe" : "";
    }
}
