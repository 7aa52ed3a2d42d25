// Stands in for the vendor sign-in SDK's backend login answer.
package com.bytedance.ttgame.sdk.module.account.pojo;

import com.bytedance.ttgame.module.database.api.UserInfoData;

public class UserInfoResponse {
    public int code;
    public String message;
    public UserInfoData data;
}
