/*
 * Request body that Request.reportPOIData sends: the data set, the app id and its token, and the
 * Point list to store.
 */
package com.bytedance.ttgame.module.location.impl;

import java.util.List;

public class ReportDataRequest {
    public String data_set;
    public String app_id;
    public String access_token;
    public List<Point> points;

    public ReportDataRequest(String dataSet, String appId, String accessToken, List<Point> points) {
        this.data_set = dataSet;
        this.app_id = appId;
        this.access_token = accessToken;
        this.points = points;
    }

    @Override
    public String toString() {
        // Prints only the number of points, and leaves out the token. A null points list throws a
        // NullPointerException here.
        return "ReportDataRequest{data_set=" + data_set + ", app_id=" + app_id + ", points=" + points.size() + '}';
    }
}
