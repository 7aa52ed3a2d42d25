/*
 * Other code reaches this API through ModuleManager.getService(ISecureService.class). The setters
 * pass identity data along: device and install ids, the user and the session. Emulator results
 * come either through an ISecureEmulatorCallback or through the plain getters.
 */
package com.bytedance.ttgame.module.secure.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Security module: device and user info for the security SDK, emulator checks, captcha and the
 * packet channel.
 */
public interface ISecureService extends IModuleApi {
    void setParams(String did, String iid);

    void setUserInfo(int openIdType, String openid, String userId);

    void setSession(String session);

    void reportNow(String type);

    /**
     * The outcome arrives on the PopCheckCodeCallback, not as a return value.
     */
    void popCheckCode(Activity activity, String sessionId, String checkType, int buzType, PopCheckCodeCallback listener);

    byte[] getGPPacketData();

    byte[] getGPPacketText();

    int uploadPacketData(byte[] data);

    int uploadPacketText(byte[] data);

    void setPriority(int priority);

    /**
     * Both emulator checks report through the callback's OnSuccess or OnFailed.
     */
    void isEmulator(ISecureEmulatorCallback callback);

    void isEmulatorBackUp(ISecureEmulatorCallback callback);

    int getIsEmulatorResult();

    String getEmulatorType();

    long emulatorJudgmentWaitTime();

    boolean canShowVisitor();
}
