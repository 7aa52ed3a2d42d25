// Stands in for the vendor sign-in SDK's platform names.
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ILoginPlatformUtil extends IModuleApi {
    String getPlatformNameByUserType(int userType);
}
