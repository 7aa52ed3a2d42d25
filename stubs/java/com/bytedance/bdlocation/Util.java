// Stands in for the location SDK's helpers: a new fix is due when no cached one is younger than the upload interval.
package com.bytedance.bdlocation;

import com.bytedance.bdlocation.client.BDLocationClient;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.BDLocationException;

public class Util {
    public static boolean needLocate() {
        try {
            new BDLocationClient("needLocate").setMaxCacheTime(BDLocationConfig.getUploadInterval()).getLocation();
            return false;
        } catch (BDLocationException e) {
            return true;
        }
    }
}
