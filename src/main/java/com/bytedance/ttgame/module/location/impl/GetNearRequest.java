/*
 * Request body for Request.getPOIDataList, which answers with a NearPoiDataResult. It carries the
 * data set, the app id and its token, a distance band, a count, the centre point and PoiFilter
 * conditions.
 */
package com.bytedance.ttgame.module.location.impl;

import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;

import java.util.List;

public class GetNearRequest {
    public String data_set;
    public String app_id;
    public String access_token;
    public double max_distance;
    public double min_distance;
    public int num;
    public LatLng location;
    /**
     * Each PoiFilter prints through its toString as key, operator and value run together, for
     * example "level>=3".
     */
    public List<PoiFilter> filters;

    public GetNearRequest(String dataSet, String appId, String accessToken, double maxDistance, double minDistance,
                          int num, LatLng location, List<PoiFilter> filters) {
        this.data_set = dataSet;
        this.app_id = appId;
        this.access_token = accessToken;
        this.max_distance = maxDistance;
        this.min_distance = minDistance;
        this.num = num;
        this.location = location;
        this.filters = filters;
    }
}
