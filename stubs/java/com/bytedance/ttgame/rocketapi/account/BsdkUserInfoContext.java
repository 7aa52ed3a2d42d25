// Stands in for the vendor SDK's user context.
package com.bytedance.ttgame.rocketapi.account;

public interface BsdkUserInfoContext {
    String getUserType();

    String getUserId();
}
