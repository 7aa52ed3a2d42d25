// Stands in for the location-common module's callback.
package com.bytedance.ttgame.module.loccom.api.callback;

public interface LocationCallback<T> {
    void onSuccess(T data);

    void onFailed(int code, String message);
}
