package com.bytedance.ttgame.module.location.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.util.List;
import java.util.Map;

/**
 * Location and POI (points of interest) service. Failures reach LbsCallback.onFailed with the
 * codes in ErrorCode.
 */
public interface ILocationService extends IModuleApi {
    /**
     * Asks for the location permissions, then a fresh fix.
     */
    void requestAndUpdateCurrentLocation(Activity activity, LbsCallback<LocationDataResult> callback);

    Location getLocationByIp(Context context);

    Location getLocationInfo(Context context);

    /**
     * Reports a POI at the current fix.
     */
    void reportPoiData(Activity activity, String dataSet, String primaryKey, Map<String, String> properties,
                       LbsCallback<NoDataResult> callback);

    void reportPoiData(Activity activity, String dataSet, String primaryKey, Map<String, String> properties,
                       double longitude, double latitude, LbsCallback<NoDataResult> callback);

    /**
     * POIs between minDistance and maxDistance metres of the current fix, at most num.
     */
    void getNearPoiData(Activity activity, String dataSet, double minDistance, double maxDistance, int num,
                        List<PoiFilter> filters, LbsCallback<NearPoiDataResult> callback);

    void getNearPoiData(String dataSet, double minDistance, double maxDistance, double longitude, double latitude,
                        int num, List<PoiFilter> filters, LbsCallback<NearPoiDataResult> callback);

    void deletePoiPoint(String dataSet, List<String> primaryKeys, LbsCallback<NoDataResult> callback);
}
