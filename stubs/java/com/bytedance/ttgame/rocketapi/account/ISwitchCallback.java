// Stand-in for the vendor SDK's account-switch callback.
package com.bytedance.ttgame.rocketapi.account;

public interface ISwitchCallback<T> extends IAccountCallback<T> {
    void onLogout(T result);
}
