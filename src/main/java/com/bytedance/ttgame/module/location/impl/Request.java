package com.bytedance.ttgame.module.location.impl;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.Response;

/**
 * The location server's POI calls, each a JSON body POSTed to the GSDK server.
 */
public interface Request {
    @POST("/gsdk/lbs/report")
    Call<Response<Object>> reportPOIData(@Body ReportDataRequest request);

    @POST("/gsdk/lbs/near")
    Call<Response<NearPoiDataResult>> getPOIDataList(@Body GetNearRequest request);

    @POST("/gsdk/lbs/delete")
    Call<Response<Object>> deletePOIData(@Body DelDataRequest request);
}
