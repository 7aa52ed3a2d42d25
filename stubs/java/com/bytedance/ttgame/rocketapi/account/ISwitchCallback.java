// Stands in for the vendor SDK's switch-account callback.
package com.bytedance.ttgame.rocketapi.account;

public interface ISwitchCallback<T> extends IAccountCallback<T> {
    void onLogout(T result);
}
