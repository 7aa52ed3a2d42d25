// Stands in for the vendor SDK's latest-login-info callback.
package com.bytedance.ttgame.rocketapi.account;

public interface ILoginInfoCallback {
    void onResult(LatestUserInfo info);
}
