/*
 * Holds a result code together with the Location it refers to; the constructor sets both and the
 * fields stay publicly writable.
 */
package com.bytedance.ttgame.module.location.api.model.lbs;

import com.bytedance.ttgame.sdk.module.location.model.Location;

public class LocationDataResult {
    public int code;
    public Location location;

    public LocationDataResult(int code, Location location) {
        this.code = code;
        this.location = location;
    }
}
