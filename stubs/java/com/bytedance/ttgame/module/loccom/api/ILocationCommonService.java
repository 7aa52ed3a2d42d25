// Stands in for the location-common module's service: the current place and the place of this device's address.
package com.bytedance.ttgame.module.loccom.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.sdk.module.location.model.Location;

public interface ILocationCommonService extends IModuleApi {
    Location getLocationInfo(Context context);

    Location getLocationByIpSync(Context context);

    void getLocationByIp(Context context, LocationCallback<Location> callback);
}
