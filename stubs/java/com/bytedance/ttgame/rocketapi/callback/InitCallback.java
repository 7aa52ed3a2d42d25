// Stand-in for the vendor SDK's init callback.
package com.bytedance.ttgame.rocketapi.callback;

public interface InitCallback {
    void onSuccess(InitResult result);

    void onFailed(int errorCode, String errorMsg);
}
