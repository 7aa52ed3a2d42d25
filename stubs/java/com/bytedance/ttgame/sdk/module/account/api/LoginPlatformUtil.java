// Stands in for the vendor sign-in SDK's platform names, through the project's own UserTypeUtil.
package com.bytedance.ttgame.sdk.module.account.api;

import obladex.login.UserTypeUtil;

public class LoginPlatformUtil implements ILoginPlatformUtil {
    @Override
    public String getPlatformNameByUserType(int userType) {
        return UserTypeUtil.getPlatformNameByUserType(userType);
    }
}
