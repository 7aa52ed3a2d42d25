// Stand-in for the vendor SDK's minor-limit callback.
package com.bytedance.ttgame.rocketapi.minors;

public interface IMinorsCallback {
    void onSuccess(String extra);

    void onFailed(int code, String message);
}
