// Stands in for the location-common module: the cached fix of the location SDK, and the location server's place for this device's address.
package com.bytedance.ttgame.module.loccom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.client.BDLocationClient;
import com.bytedance.bdlocation.client.BDLocationException;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.sdk.module.location.model.Location;
import com.bytedance.ttgame.module.location.api.model.lbs.Response;
import com.bytedance.ttgame.module.location.impl.LatLng;
import com.bytedance.ttgame.module.location.impl.LocationServer;

public class LocationCommonService implements ILocationCommonService {
    private static Location toLocation(BDLocation fix) {
        Location location = new Location();
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        location.setCountry(fix.getCountry());
        location.setCountryCode(fix.getCountryCode());
        location.setProvince(fix.getAdministrativeArea());
        location.setCity(fix.getCity());
        location.setDistrict(fix.getDistrict());
        location.setCountryAsci(fix.getCountryAsciName());
        location.setProvinceAsci(fix.getSubdivisionAsciName());
        location.setCityAsci(fix.getCityAsciName());
        location.setDistrictAsci(fix.getDistrictAsciName());
        return location;
    }

    /** Throws IllegalStateException when there is no fix (no permission, location off, none yet). */
    @Override
    public Location getLocationInfo(Context context) {
        try {
            return toLocation(new BDLocationClient("loccom").getLocation());
        } catch (BDLocationException e) {
            throw new IllegalStateException(e.getDetailMessage(), e);
        }
    }

    private static Location place(LatLng data) {
        Location location = new Location();
        location.setLongitude(data.longitude);
        location.setLatitude(data.latitude);
        return location;
    }

    /** null when the location server knows no place for this device's address. */
    @Override
    public Location getLocationByIpSync(Context context) {
        Response<LatLng> answer = LocationServer.placeOfClient();
        return answer.code == 0 ? place(answer.data) : null;
    }

    @Override
    public void getLocationByIp(Context context, LocationCallback<Location> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Response<LatLng> answer = LocationServer.placeOfClient();
            if (answer.code == 0) callback.onSuccess(place(answer.data));
            else callback.onFailed(answer.code, answer.message);
        });
    }
}
