/*
 * Each method returns a Call whose body is a Response wrapper. Report and delete type their data
 * as Object, while getPOIDataList types it as NearPoiDataResult.
 */
package com.bytedance.ttgame.module.location.impl;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.Response;

/**
 * The location server's POI calls on the GSDK server.
 */
public interface Request {
    Call<Response<Object>> reportPOIData(ReportDataRequest request);

    Call<Response<NearPoiDataResult>> getPOIDataList(GetNearRequest request);

    Call<Response<Object>> deletePOIData(DelDataRequest request);
}
