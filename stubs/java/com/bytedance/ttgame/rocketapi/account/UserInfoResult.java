// Stand-in for the vendor SDK's account data type UserInfoResult.
package com.bytedance.ttgame.rocketapi.account;

public class UserInfoResult {
    public int code;
    public String message;
}
