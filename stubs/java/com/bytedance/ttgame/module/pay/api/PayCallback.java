// Stands in for the vendor billing module's callback with an error code.
package com.bytedance.ttgame.module.pay.api;

public interface PayCallback<T> {
    void onSuccess(T data);

    void onFailed(int code, String message);
}
