// Stands in for the vendor SDK's open-id query callback.
package com.bytedance.ttgame.rocketapi.callback;

public interface QuerySdkOpenIdCallback {
    void onSuccess(String sdkOpenId);

    void onFailed(int code, String message);
}
