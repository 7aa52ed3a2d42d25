/*
 * Request body that Request.deletePOIData sends: the data set, the app id and its access token,
 * and the primary keys of the points to remove.
 */
package com.bytedance.ttgame.module.location.impl;

import java.util.List;

public class DelDataRequest {
    public String data_set;
    public String app_id;
    public String access_token;
    public List<String> primary_keys;

    public DelDataRequest(String dataSet, String appId, String accessToken, List<String> primaryKeys) {
        this.data_set = dataSet;
        this.app_id = appId;
        this.access_token = accessToken;
        this.primary_keys = primaryKeys;
    }
}
