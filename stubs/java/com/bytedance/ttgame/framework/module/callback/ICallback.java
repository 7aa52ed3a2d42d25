// Stand-in for the vendor SDK's generic result callback.
package com.bytedance.ttgame.framework.module.callback;

public interface ICallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
