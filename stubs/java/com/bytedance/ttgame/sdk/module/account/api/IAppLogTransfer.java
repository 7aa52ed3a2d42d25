// Stands in for the vendor sign-in SDK's event reporter.
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IAppLogTransfer extends IModuleApi {
    void sendSwitchLoginBegin();

    void sendSwitchLoginCheckResult(boolean isLogin);
}
