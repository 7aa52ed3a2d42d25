/*
 * Generic location callback: onSuccess with the data, or onFailed with an ErrorRep.
 */
package com.bytedance.ttgame.module.location.api.callback;

import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;

public interface LbsCallback<T> {
    void onSuccess(T data);

    void onFailed(ErrorRep error);
}
