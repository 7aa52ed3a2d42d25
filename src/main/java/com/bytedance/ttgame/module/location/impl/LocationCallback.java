package com.bytedance.ttgame.module.location.impl;

import com.bytedance.bdlocation.BDLocation;

/**
 * One fix for the POI calls, or the text of why there is none.
 */
public interface LocationCallback {
    void onGetLocation(BDLocation location);

    void onFailed(String errorCode);
}
