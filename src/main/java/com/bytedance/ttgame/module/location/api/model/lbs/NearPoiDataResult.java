package com.bytedance.ttgame.module.location.api.model.lbs;

import java.util.List;
import java.util.Map;

/**
 * The POIs the server found near a point, nearest first.
 */
public class NearPoiDataResult {
    public List<Poi> points;

    public static class Poi {
        public String primary_key;
        public Map<String, String> props;
        public double longitude;
        public double latitude;
        /** metres from the point asked about */
        public double distance;
    }
}
