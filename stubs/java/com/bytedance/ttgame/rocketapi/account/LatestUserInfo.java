// Stands in for the vendor SDK's latest-login record.
package com.bytedance.ttgame.rocketapi.account;

public class LatestUserInfo {
    public long userId;
    public int userType;

    @Override
    public String toString() {
        return "LatestUserInfo{userId=" + userId + ", userType=" + userType + "}";
    }
}
