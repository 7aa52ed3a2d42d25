/*
 * One POI to report, collected into a ReportDataRequest: its primary key, free-form string
 * properties and LatLng position.
 */
package com.bytedance.ttgame.module.location.impl;

import java.util.Map;

public class Point {
    public String primary_key;
    public Map<String, String> props;
    public LatLng location;

    public Point(String primaryKey, Map<String, String> props, LatLng location) {
        this.primary_key = primaryKey;
        this.props = props;
        this.location = location;
    }
}
