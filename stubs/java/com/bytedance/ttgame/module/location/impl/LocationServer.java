// Stands in for the GSDK location server (POIs, location by IP): in-process, it keeps what is reported and answers from it.
package com.bytedance.ttgame.module.location.impl;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.module.location.api.model.lbs.Response;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationServer implements Request {
    /** "app id/data set" -> primary key -> point as reported */
    private static final Map<String, Map<String, Point>> dataSets = new HashMap<>();
    /** client address -> the last coordinates reported from it */
    private static final Map<String, LatLng> places = new HashMap<>();

    private static <T> Response<T> answer(int code, String message, T data) {
        Response<T> response = new Response<>();
        response.code = code;
        response.message = message;
        response.data = data;
        return response;
    }

    /** The address requests come from: in-process, this device's first non-loopback address. */
    static String clientAddress() {
        try {
            for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(n.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (SocketException ignored) {
            // no interfaces: loopback below
        }
        return "127.0.0.1";
    }

    /** Location by IP: the last place reported from this device's address, or code 1. */
    public static synchronized Response<LatLng> placeOfClient() {
        LatLng place = places.get(clientAddress());
        return place == null ? answer(1, "no location known for " + clientAddress(), null) : answer(0, "success", place);
    }

    private static Map<String, Point> dataSet(String appId, String name) {
        Map<String, Point> points = dataSets.get(appId + "/" + name);
        if (points == null) dataSets.put(appId + "/" + name, points = new LinkedHashMap<>());
        return points;
    }

    /** Metres between two points (haversine). */
    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static boolean matches(Map<String, String> props, List<PoiFilter> filters) {
        for (PoiFilter filter : filters == null ? Collections.<PoiFilter>emptyList() : filters) {
            String have = props == null ? null : props.get(filter.key);
            if (have == null) return false;
            int cmp;
            try {
                cmp = Double.compare(Double.parseDouble(have), Double.parseDouble(filter.value));
            } catch (NumberFormatException e) {
                cmp = have.compareTo(filter.value);
            }
            boolean ok;
            switch (filter.op) {
                case "=": case "==": ok = cmp == 0; break;
                case "!=": ok = cmp != 0; break;
                case "<": ok = cmp < 0; break;
                case "<=": ok = cmp <= 0; break;
                case ">": ok = cmp > 0; break;
                case ">=": ok = cmp >= 0; break;
                default: ok = false;
            }
            if (!ok) return false;
        }
        return true;
    }

    private static boolean noToken(String token) {
        return token == null || token.isEmpty();
    }

    @Override
    public Call<Response<Object>> reportPOIData(ReportDataRequest request) {
        return new Call<>(() -> {
            synchronized (LocationServer.class) {
                if (noToken(request.access_token)) return answer(2, "access_token is required", null);
                for (Point point : request.points) {
                    dataSet(request.app_id, request.data_set).put(point.primary_key, point);
                    places.put(clientAddress(), point.location);
                }
                return answer(0, "success", null);
            }
        });
    }

    @Override
    public Call<Response<NearPoiDataResult>> getPOIDataList(GetNearRequest request) {
        return new Call<>(() -> {
            synchronized (LocationServer.class) {
                if (noToken(request.access_token)) return answer(2, "access_token is required", null);
                List<NearPoiDataResult.Poi> found = new ArrayList<>();
                for (Point point : dataSet(request.app_id, request.data_set).values()) {
                    double d = distance(request.location, point.location);
                    if (d < request.min_distance || d > request.max_distance || !matches(point.props, request.filters)) continue;
                    NearPoiDataResult.Poi poi = new NearPoiDataResult.Poi();
                    poi.primary_key = point.primary_key;
                    poi.props = point.props;
                    poi.longitude = point.location.longitude;
                    poi.latitude = point.location.latitude;
                    poi.distance = Math.round(d);
                    found.add(poi);
                }
                found.sort((x, y) -> Double.compare(x.distance, y.distance));
                NearPoiDataResult result = new NearPoiDataResult();
                result.points = new ArrayList<>(found.subList(0, Math.max(0, Math.min(found.size(), request.num))));
                return answer(0, "success", result);
            }
        });
    }

    @Override
    public Call<Response<Object>> deletePOIData(DelDataRequest request) {
        return new Call<>(() -> {
            synchronized (LocationServer.class) {
                if (noToken(request.access_token)) return answer(2, "access_token is required", null);
                List<String> missing = new ArrayList<>();
                for (String key : request.primary_keys) {
                    if (dataSet(request.app_id, request.data_set).remove(key) == null) missing.add(key);
                }
                return missing.isEmpty() ? answer(0, "success", null) : answer(3, "no such poi: " + missing, null);
            }
        });
    }
}
