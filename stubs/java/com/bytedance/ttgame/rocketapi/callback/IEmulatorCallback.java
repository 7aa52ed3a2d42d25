// Stand-in for the vendor SDK's emulator-check callback.
package com.bytedance.ttgame.rocketapi.callback;

public interface IEmulatorCallback<T> {
    void onSuccess(T result);

    void onFailed(int errorCode, String errorMsg);
}
