// Stand-in for the vendor SDK's React Native bridge result callback.
package com.bytedance.ttgame.sdk.module.bridge;

import java.util.HashMap;

public interface IResultCallback {
    void onSuccess(HashMap params);

    void onFailed(HashMap params);
}
