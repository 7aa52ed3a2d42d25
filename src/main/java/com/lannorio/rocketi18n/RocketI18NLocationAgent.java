/*
 * Adapts the LocationAgent calls to the Rocket location services: ILocationCommonService for the
 * device location and the asynchronous IP lookup, ILocationService for POI reporting, nearby POI
 * queries, deletion, location refresh and the synchronous IP lookup. Each method builds the SDK
 * arguments from strings given by the caller (JSON for properties and filters, a semicolon list
 * for ids), calls the service with the current activity where the SDK takes one, and hands the
 * outcome to a LocationListener or LBSListener as a success flag and a string. The IP lookups rely
 * on the static application stored by onApplicationCreate, so that must run first.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorCode;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.sdk.module.location.model.Location;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.location.LBSListener;
import com.lannorio.location.LocationAgent;
import com.lannorio.location.LocationListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RocketI18NLocationAgent extends LocationAgent {
    /**
     * Shared by all instances and set only in onApplicationCreate; getLocationByIp and
     * asyncGetLocationByIp take their context from it.
     */
    private static Application thisAppIns;

    @Override
    public void getLocation(final LocationListener locationListener)
    {
        // Any exception from the lookup or from serialization becomes a failure with a fixed
        // message, so the listener is still called once.
        try {
            // Reads the location synchronously from the common service for the current activity;
            // Gson then turns the Location into the JSON passed on.
            Location locationInfo = Rocket.getInstance().getComponent(ILocationCommonService.class).getLocationInfo(ActivityManager.getActivity());
            String result = new Gson().toJson(locationInfo);
            Logger.i("RocketI18NSDK Agent", "get location success" + result);
            locationListener.OnLocationFinish(true, result);
        }catch(Exception e)
        {
            Logger.i("RocketI18NSDK Agent", "get location Fail!");
            locationListener.OnLocationFinish(false, "get location Fail!");
        }
    }

    @Override
    public void reportPOI(String dataSet, String key, String properties, String category, final LBSListener listener)
    {
        Logger.i("RocketI18N location", "report POI data, dataSet: " + dataSet + ", key:" + key+ ", properties: " + properties);
        ILocationService lbsService = Rocket.getInstance().getComponent(ILocationService.class);
        Activity activity = ActivityManager.getActivity();
        // TypeToken keeps the generic type at runtime so Gson builds a String-to-String map; Gson
        // returns null for a null or empty properties string, and malformed JSON throws
        // JsonSyntaxException out of this method before any report is sent.
        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        Map<String, String> propertiesMap = new Gson().fromJson(properties, type);
        // Results reach the listener as the toString() text of the SDK objects, not as Gson JSON
        // as in the nearby POI queries.
        lbsService.reportPoiData(activity, dataSet, key, propertiesMap, new LbsCallback<NoDataResult>() {
            public void onSuccess(NoDataResult data) {
                Logger.i("RocketI18N Agent", "report location success: " + data.toString());
                listener.onSuccess(true, data.toString());
            }

            public void onFailed(ErrorRep err) {
                Logger.i("RocketI18N Agent", "report location failed: " + err.toString());
                listener.onFailed(false, err.toString());
            }
        });
    }

    @Override
    public void reportPOIWithCoordinate(String dataSet, String key, String properties, double longitude, double latitude, final LBSListener listener)
    {
        Logger.i("RocketI18N location", "reportPOIWithCoordinate, dataSet: " + dataSet + ", key:" + key+ ", longitude" + longitude + ", latitude" + latitude + ", properties: " + properties);

        ILocationService lbsService = Rocket.getInstance().getComponent(ILocationService.class);
        Activity activity = ActivityManager.getActivity();
        // Properties are parsed as in reportPOI, and the given longitude and latitude are passed
        // on to reportPoiData alongside the activity.
        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        Map<String, String> propertiesMap = new Gson().fromJson(properties, type);
        lbsService.reportPoiData(activity, dataSet, key, propertiesMap, longitude, latitude, new LbsCallback<NoDataResult>() {
            public void onSuccess(NoDataResult data) {
                Logger.i("RocketI18N Agent", "report location success: " + data.toString());
                listener.onSuccess(true, data.toString());
            }

            public void onFailed(ErrorRep err) {
                Logger.i("RocketI18N Agent", "report location failed: " + err.toString());
                listener.onFailed(false, err.toString());
            }
        });
    }


    @Override
    public void getNearPOI(String dataSet, double minDistance, double maxDistance, int limit, String filters, final LBSListener listener) {
        Logger.i("RocketI18NLocationAgent", "getNearPOI dataSet: "+ dataSet + ", minDistance: " + minDistance + ", maxDistance:" + maxDistance + ", limit: " + limit + ", filter: " + filters);
        ILocationService service = Rocket.getInstance().getComponent(ILocationService.class);
        Activity activity = ActivityManager.getActivity();

        // The list is created before parsing, so it is never null when sent. If filters is not a
        // JSON array, or an element fails, the listener gets a failure and no query is sent.
        List<PoiFilter> poiFilterList = null;
        JSONArray array = null;
        try {
            poiFilterList = new ArrayList<PoiFilter>();
            array = new JSONArray(filters);
            String test = String.valueOf(array.length());
            Logger.i("RocketI18NLocationAgent","getNearPOI length:" + test);
            // Each element must be an object with key, op and value; e.g.
            // [{"key":"type","op":"=","value":"shop"}] yields one PoiFilter, while [] yields an
            // empty list and the query is still sent.
            for (int i = 0; i != array.length(); ++i)
            {
                JSONObject obj = array.getJSONObject(i);
                PoiFilter poiInfo = new PoiFilter();
                poiInfo.setKey(obj.getString("key"));
                poiInfo.setOp(obj.getString("op"));
                poiInfo.setValue(obj.getString("value"));
                poiFilterList.add(poiInfo);
                Logger.i("RocketI18NLocationAgent","getNearPOI with filter:" + poiInfo.key + poiInfo.op + poiInfo.value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The failure is an ErrorRep with PARAM_INVALID_ERROR serialized by Gson, the same
            // shape onFailed below uses for SDK errors.
            listener.onFailed(false, new Gson().toJson(new ErrorRep(ErrorCode.PARAM_INVALID_ERROR, "invalid filters: " + e.getMessage())));
            return;
        }
        // Success and failure both send Gson JSON of the SDK object, with the filter list built
        // above and the current activity.
        service.getNearPoiData(activity, dataSet, minDistance, maxDistance, limit, poiFilterList, new LbsCallback<NearPoiDataResult>() {
            public void onSuccess(NearPoiDataResult data) {
                String result = new Gson().toJson(data);
                Logger.i("RocketI18NLocationAgent", "get near poi data success:" + result);
                listener.onSuccess(true, result);
            }

            public void onFailed(ErrorRep err) {
                String result = new Gson().toJson(err);
                Logger.i("RocketI18NLocationAgent", "get near poi data failed:" + result);
                listener.onFailed(false, result);
            }
        });
    }

    @Override
    public void getNearPOIWithCoordinate(String dataSet, double minDistance, double maxDistance, double longitude, double latitude, int limit, String filters, final LBSListener listener) {
        Logger.i("RocketI18NLocationAgent", "getNearPOIWithCoordinate dataSet: "+ dataSet + ", minDistance: " + minDistance + ", maxDistance:" + maxDistance + ", longitude" + longitude + ", latitude" + latitude + ", limit: " + limit + ", filter: " + filters);

        ILocationService service = Rocket.getInstance().getComponent(ILocationService.class);
        ActivityManager.getActivity();

        // Filters are parsed exactly as in getNearPOI, with the same failure report on bad JSON
        // and no query sent in that case.
        List<PoiFilter> poiFilterList = null;
        JSONArray array = null;
        try {
            poiFilterList = new ArrayList<PoiFilter>();
            array = new JSONArray(filters);
            String test = String.valueOf(array.length());
            Logger.i("RocketI18NLocationAgent","getNearPOI length:" + test);
            for (int i = 0; i != array.length(); ++i)
            {
                JSONObject obj = array.getJSONObject(i);
                PoiFilter poiInfo = new PoiFilter();
                poiInfo.setKey(obj.getString("key"));
                poiInfo.setOp(obj.getString("op"));
                poiInfo.setValue(obj.getString("value"));
                poiFilterList.add(poiInfo);
                Logger.i("RocketI18NLocationAgent","getNearPOI with filter:" + poiInfo.key + poiInfo.op + poiInfo.value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailed(false, new Gson().toJson(new ErrorRep(ErrorCode.PARAM_INVALID_ERROR, "invalid filters: " + e.getMessage())));
            return;
        }
        // This overload receives the given longitude and latitude and no activity argument.
        service.getNearPoiData(dataSet, minDistance, maxDistance, longitude, latitude, limit, poiFilterList, new LbsCallback<NearPoiDataResult>() {
            public void onSuccess(NearPoiDataResult data) {
                String ret = new Gson().toJson(data);
                Logger.i("RocketI18NLocationAgent", "get near poi data success:" + ret);
                listener.onSuccess(true, ret);
            }

            public void onFailed(ErrorRep err) {
                String ret = new Gson().toJson(err);
                Logger.i("RocketI18NLocationAgent", "get near poi data failed:" + ret);
                listener.onFailed(false, ret);
            }
        });
    }

    @Override
    public void deletePOI(String dataSet, String ids, final LBSListener listener) {
        ILocationService lbsService = Rocket.getInstance().getComponent(ILocationService.class);
        List<String> pointIdsList = new ArrayList<String>();
        // String.split drops trailing empty pieces but keeps inner ones: "a; b ;" gives [a, b],
        // while "a;;b" gives [a, , b] with an empty id. ids must not be null.
        String[] idArray =ids.split(";");
        for(String s : idArray){
            pointIdsList.add(s.trim());
            Logger.i("RocketI18N Agent", "deleting poi point " + s.trim());
        }
        // As in reportPOI, the listener receives toString() text rather than JSON.
        lbsService.deletePoiPoint(dataSet, pointIdsList, new LbsCallback<NoDataResult>() {
            public void onSuccess(NoDataResult data) {
                Logger.i("RocketI18N Agent", "delete poi point success " + data.toString());
                listener.onSuccess(true, data.toString());
            }

            public void onFailed(ErrorRep err) {
                Logger.i("RocketI18N Agent", "delete poi point failed" + err.toString());
                listener.onFailed(false, err.toString());
            }
        });
    }


    @Override
    public void requestAndUpdateCurrentLocation(final LBSListener listener)
    {
        // The base class implementation is invoked with the same listener before the Rocket
        // request is issued.
        super.requestAndUpdateCurrentLocation(listener);
        ILocationService lbsService = Rocket.getInstance().getComponent(ILocationService.class);
        Activity activity = ActivityManager.getActivity();
        // Both outcomes are passed on as Gson JSON of the LocationDataResult or the ErrorRep.
        lbsService.requestAndUpdateCurrentLocation(activity, new LbsCallback<LocationDataResult>() {
            public void onSuccess(LocationDataResult data) {
                String result = new Gson().toJson(data);
                Logger.i("RocketI18NLocationAgent", "requestAndUpdateCurrentLocation success:" + result);
                listener.onSuccess(true, result);
            }

            public void onFailed(ErrorRep err) {
                String result = new Gson().toJson(err);
                Logger.i("RocketI18NLocationAgent", "requestAndUpdateCurrentLocation failed: " + result);
                listener.onFailed(false, result);
            }
        });
    }

    @Override
    public void getDetailedLocation(final LocationListener locationListener)
    {
        ILocationService lbsService = Rocket.getInstance().getComponent(ILocationService.class);
        // Unlike getLocation, nothing is caught here: the listener is only called with true, and
        // any exception from the service reaches the caller.
        Location locationInfo = lbsService.getLocationInfo(ActivityManager.getActivity());
        String result = new Gson().toJson(locationInfo);
        Logger.i("RocketI18NLocationAgent", "get detailed location success" + result);
        locationListener.OnLocationFinish(true, result);
    }

    @Override
    public String getLocationByIp()
    {
        // Synchronous: the JSON of the returned Location is the return value, and thisAppIns must
        // already be set by onApplicationCreate.
        Location locationByIp = Rocket.getInstance().getComponent(ILocationService.class).getLocationByIp(thisAppIns.getApplicationContext());
        String result = new Gson().toJson(locationByIp);
        Logger.i("RocketI18NLocationAgent", "getLocationByIp: " + result);
        return result;
    }

    @Override
    public void asyncGetLocationByIp(final LocationListener locationListener)
    {
        Logger.i("RocketI18NLocationAgent", "asyncGetLocationByIp");
        ILocationCommonService iLocationService = Rocket.getInstance().getComponent(ILocationCommonService.class);
        // Asynchronous lookup through ILocationCommonService rather than ILocationService; on
        // success the Location is passed on as Gson JSON.
        iLocationService.getLocationByIp(thisAppIns.getApplicationContext(), new LocationCallback<Location>() {
            public void onSuccess(Location data) {
                String result = new Gson().toJson(data);
                Logger.i("RocketI18NLocationAgent", "asyncGetLocationByIp success: " + result);
                locationListener.OnLocationFinish(true, result);
            }

            public void onFailed(int code, String msg) {
                // Failure is reported as a small JSON object with capitalized keys, e.g. code 3
                // and msg "no network" give {"Code":3,"Message":"no network"}.
                JsonObject result = new JsonObject();
                result.addProperty("Code", code);
                result.addProperty("Message", msg);
                String errmsg = result.toString();
                locationListener.OnLocationFinish(false, errmsg);
            }
        });
    }

    @Override
    public void onApplicationCreate(Application app) {
        // Stored statically so the IP lookups can get an application context later.
        thisAppIns = app;
    }
}
