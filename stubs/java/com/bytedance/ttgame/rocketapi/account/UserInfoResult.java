// Stands in for the vendor SDK's login result.
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.module.database.api.UserInfoData;

public class UserInfoResult {
    public int code;
    public String message;
    public UserInfoData data;
}
