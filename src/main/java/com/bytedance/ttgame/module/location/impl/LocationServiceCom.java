/*
 * Provides the location service. It asks for location permissions, gets a single device fix from a
 * location client, turns it into the SDK's Location model, and reports, queries and deletes points
 * of interest on the SDK server through a Retrofit interface. Entry points that need a fix follow
 * one chain: permission request, then the GPS-provider check, then a login check on the unique id,
 * then a one-shot location request. The result is posted to a background executor before it
 * reaches the caller's callback. All POI calls share the retrofit built in the constructor.
 * requestLocationSetting copies remote app settings into the location client's global
 * configuration.
 */
package com.bytedance.ttgame.module.location.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.client.BDLocationClient;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.BDLocationException;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.main.internal.settings.IGsdkSettingsService;
import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorCode;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.module.location.api.model.lbs.Response;
import com.bytedance.ttgame.module.location.impl.permission.LocPermCallback;
import com.bytedance.ttgame.module.location.impl.permission.LocationPermissionUtil;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Each location request builds its own client, so concurrent requests share no client state. The
 * only instance state is retrofit, set once in the constructor, and mContext, set by
 * initLocationSDK.
 */
public class LocationServiceCom implements ILocationService {

    /**
     * Passed as the timeout to every location client built by either getLocationPoint overload.
     */
    private static final int LOCATION_TIMEOUT = 30000;
    /**
     * Not final, but logUtil below reads it once during class initialization. Reassigning it later
     * changes only the Timber tag used in requestLocationSetting, not the module logger's tag.
     */
    public static String TAG = "gsdk_location_service";
    /**
     * Built at class load from the monitor log service and shared by all instances. Every debug,
     * info and warning line in this class goes through it.
     */
    public static final IModuleLogger logUtil = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).newModuleLogger(TAG);

    /**
     * Stays null when no retrofit service is registered. reportPoiData, getNearPoiRequest and
     * deletePoiPoint each check for that and fail with NET_ERROR and an empty message instead of
     * sending.
     */
    private IRetrofit retrofit;

    /**
     * Holds the application context rather than the given Application object itself.
     */
    protected Context mContext;


    /**
     * Name of this module's object inside the app-settings JSON that requestLocationSetting
     * receives.
     */
    public static final String KEY = "locationsdk";
    public static final String SETTINGS_ID = "locationsdk";
    /**
     * Text placed in front of a location-client error code to build the numeric code passed to
     * callers. See onError in the LbsCallback overload of getLocationPoint.
     */
    public static final String LOCATION_PREFIX ="-21";
    /**
     * Keys inside the KEY settings object. requestLocationSetting applies each one only when it is
     * present, so a missing key leaves that client setting as it was.
     */
    public static final String REPORT_AT_START = "report_at_start";
    public static final String REPORT_POI_MAX = "report_poi_max";
    public static final String REPORT_INTERVAL_SECONDS = "report_interval_seconds";
    public static final String REPORT_DEVICE_INFO = "report_device_info";
    public static final String REPORT_BSS_MAX = "report_bss_max";
    public static final String REPORT_WIFI_MAX = "report_wifi_max";
    public static final String REPORT_GPS = "report_gps";
    public static final String REPORT_DEVICE_INFO_AT_START = "report_device_info_at_start";



    /**
     * Looks up the retrofit service once per instance. Without one, retrofit stays null and only
     * the network POI operations are affected; the location and permission paths do not use it.
     */
    public LocationServiceCom() {
        IRetrofitService retrofitProvider = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        if (retrofitProvider != null) {
            retrofit = retrofitProvider.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
            logUtil.d("LocationServiceCom", "retrofit uri: " + ChannelConstants.GSDK_SERVER_URL);
        }
    }



    /**
     * Only records the application context and logs. It does not start location or load settings,
     * and nothing else in the shown code requires it to run first.
     */
    public void initLocationSDK(final Application context) {
        this.mContext = context.getApplicationContext();
        logUtil.i("LocationServiceCom", "initLocationSDK:" + context);
    }

    @Override
    public void requestAndUpdateCurrentLocation(final Activity context, final LbsCallback<LocationDataResult> callback) {


        // Uses the same version-dependent permission set as checkGPSPermission.
        String[] permissions = getLocationPermissions();

        // The permission utility reports the outcome through the lambda. A grant goes straight to
        // a location fix, skipping the GPS-enabled and login checks that the POI entry points
        // make.
        LocationPermissionUtil.INSTANCE.checkAndRequest(context,
                permissions,
                (isGranted, permission) -> {
                    if (isGranted) {
                        // The LbsCallback type selects the overload that converts the fix into a
                        // LocationDataResult with code 0.
                        getLocationPoint(callback);
                    } else {
                        // The message names two permissions, but the request above asks only for
                        // the set from getLocationPermissions.
                        ErrorRep rep = new ErrorRep(ErrorCode.PERMISSION_DENY_ERROR,
                                "please enable gps-related permissions, includes READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION");
                        callback.onFailed(rep);
                    }
                    return null;
                });
    }

    /**
     * On Android 9 (API 28) and above, both fine and coarse location are requested; below that,
     * only fine. For example, on API 27 the returned array has one entry.
     */
    private String[] getLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new String[]{
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
            };
        } else {
            return new String[]{
                    "android.permission.ACCESS_FINE_LOCATION"
            };
        }
    }

    /**
     * Returns null when no common location service is registered; otherwise returns whatever its
     * synchronous IP lookup returns.
     */
    @Override
    public Location getLocationByIp(Context context) {

        ILocationCommonService locationCommonService = ModuleManager.INSTANCE.getService(ILocationCommonService.class);
        if (locationCommonService != null) {
            return locationCommonService.getLocationByIpSync(context);
        }
        return null;
    }

    /**
     * Same delegation pattern as getLocationByIp: null when the common location service is
     * missing.
     */
    @Override
    public Location getLocationInfo(Context context) {
        ILocationCommonService locationCommonService = ModuleManager.INSTANCE.getService(ILocationCommonService.class);
        if (locationCommonService != null) {
            return locationCommonService.getLocationInfo(context);
        }
        return null;
    }

    /**
     * Reports one POI at the device's current position. It validates, requests permission, checks
     * the GPS provider and login, gets a fix, then hands the coordinates to the coordinate
     * overload. All outcomes go to the callback; nothing is thrown for these failures.
     */
    @Override
    public void reportPoiData(final Activity context,
                              final String dataSet,
                              final String primaryKey,
                              final Map<String, String> properties,
                              final LbsCallback<NoDataResult> callback) {

        logUtil.d("reportPoiData", "dataSet: " + dataSet + " primaryKey: " + primaryKey + " properties:" + LocationUtilKt.map2String(properties));
        // Validation runs before any permission prompt, so bad input never shows the user a
        // dialog. TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(dataSet) || TextUtils.isEmpty(primaryKey)) {
            callback.onFailed(new ErrorRep(ErrorCode.PARAM_INVALID_ERROR, "dataSet or primaryKey should not be empty"));
            return;
        }

        checkGPSPermission(context, new LocPermCallback() {
            @Override
            public void locPermGranted() {
                // checkGPSOpen returns true when the GPS provider is disabled, so true here takes
                // the GPS-not-open failure branch.
                boolean openGPS = checkGPSOpen(context);
                if (openGPS) {
                    ErrorRep errorRep = new ErrorRep(ErrorCode.GPS_NOT_OPEN_ERROR, "please open gps");
                    callback.onFailed(errorRep);
                } else {
                    IGameSdkConfigService configManager = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
                    // An empty or null unique id is treated as not logged in, and the request
                    // stops before any location work starts.
                    String openId = configManager.getUniqueId();
                    if (TextUtils.isEmpty(openId)) {
                        callback.onFailed(new ErrorRep(ErrorCode.NOT_LOGIN_ERROR, "please login"));
                    } else {
                        // The LocationCallback overload delivers on the executor thread. The
                        // follow-up network call therefore starts off the location client's
                        // callback thread.
                        getLocationPoint(new LocationCallback() {
                            @Override
                            public void onGetLocation(BDLocation location) {
                                // The coordinate overload checks dataSet and primaryKey again
                                // (already passed here) and then builds and enqueues the report
                                // request.
                                reportPoiData(context, dataSet, primaryKey, properties,
                                        location.getLongitude(),
                                        location.getLatitude(),
                                        callback);
                            }

                            @Override
                            public void onFailed(String errorCode) {
                                logUtil.w("reportPoiData", errorCode, null);
                                callback.onFailed(new ErrorRep(ErrorCode.GET_LOCATION_FAILED_ERROR, "get location failed:" + errorCode));
                            }
                        });
                    }
                }
            }

            @Override
            public void locPermNotGranted() {
                ErrorRep errorRep = new ErrorRep(ErrorCode.PERMISSION_DENY_ERROR, "please enable gps-related permissions, includes READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION");
                callback.onFailed(errorRep);
            }
        });
    }

    /**
     * Reports one POI at caller-given coordinates. There is no permission, GPS or login check,
     * only the empty-argument check. Success returns NoDataResult with the server's code and
     * message.
     */
    @Override
    public void reportPoiData(final Activity context,
                              final String dataSet,
                              final String primaryKey,
                              final Map<String, String> properties,
                              final double longitude,
                              final double latitude,
                              final LbsCallback<NoDataResult> callback) {

        logUtil.d("reportPoiData", "dataSet: " + dataSet + " primaryKey: " + primaryKey + " properties:"
                + LocationUtilKt.map2String(properties) + " longitude:" + longitude + " latitude:" + latitude);

        if (TextUtils.isEmpty(dataSet) || TextUtils.isEmpty(primaryKey)) {
            callback.onFailed(new ErrorRep(ErrorCode.PARAM_INVALID_ERROR, "dataSet or primaryKey should not be empty"));
            return;
        }

        List<Point> points = new ArrayList<>();
        // LatLng takes longitude first, then latitude; getNearPoiRequest builds its LatLng in the
        // same order.
        Point point = new Point(primaryKey, properties, new LatLng(longitude, latitude));
        points.add(point);
        // The app id and access token are read at call time, so a token refreshed after login is
        // used without rebuilding anything.
        String appId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId;
        String accessToken = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken();
        ReportDataRequest request = new ReportDataRequest(dataSet, appId, accessToken, points);
        logUtil.d("reportPoiData", String.valueOf(request));
        if (retrofit == null) {
            callback.onFailed(new ErrorRep(ErrorCode.NET_ERROR,""));
            return;
        }
        // The call runs asynchronously. The callback methods below run once per call, on whatever
        // thread the network library delivers on.
        retrofit.create(Request.class)
                .reportPOIData(request)
                .enqueue(new Callback<Response<Object>>() {
                    @Override
                    public void onResponse(Call<Response<Object>> call,
                                           SsResponse<Response<Object>> response) {
                        if (response != null) {
                            logUtil.d("reportPoiData", String.valueOf(response.body()) + ";" + response.errorBody());
                        }
                        if (response != null && response.isSuccessful()) {
                            // Code 0 from the server body means success. Any other code fails with
                            // REPORT_LOCATION_ERROR, and the message is the int code concatenated
                            // with the server message: code 1001 and message "bad" give "1001bad".
                            if (response.body().code == 0) {
                                callback.onSuccess(new NoDataResult(response.body().code, response.body().message));
                            } else {
                                callback.onFailed(new ErrorRep(ErrorCode.REPORT_LOCATION_ERROR,
                                        response.body().code + response.body().message));
                            }
                        } else {
                            // This covers non-2xx HTTP responses. The status code is appended to
                            // the message, for example "report data failed,http status:500".
                            String message = "report data failed,http status:" + response.code();
                            callback.onFailed(new ErrorRep(ErrorCode.REPORT_LOCATION_ERROR, message));
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<Object>> call, Throwable t) {
                        // Transport-level failures such as no connection arrive here. The
                        // Throwable is only logged; the caller gets a fixed NET_ERROR message.
                        logUtil.w("reportPoiData", String.valueOf(t), null);
                        callback.onFailed(new ErrorRep(ErrorCode.NET_ERROR, "network abnormal,request failed"));
                    }
                });
    }

    /**
     * One-shot fix for internal callers. Each call creates a new client, and the first result or
     * error stops it. The outcome is posted to executor 3 of the main internal service. If that
     * service is absent, locationCallback receives nothing.
     */
    private void getLocationPoint(final LocationCallback locationCallback) {
        BDLocationClient client = new BDLocationClient("projectG-lbs");
        // The mode and the timeout are fixed values shared with the other overload.
        client.setLocationMode(2)
                .setLocationTimeOut(LOCATION_TIMEOUT)
                .getLocation(new BDLocationClient.Callback() {
                    @Override
                    public void onLocationChanged(@Nullable final BDLocation bdLocation) {
                        logUtil.d("getLocationPoint1", String.valueOf(bdLocation));
                        IMainInternalService internalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                        if (internalService != null) {
                            internalService.getExecutor(3).execute(new Runnable() {
                                @Override
                                public void run() {
                                    // A null location counts as failure, so onGetLocation always
                                    // receives a non-null fix.
                                    if (bdLocation == null) {
                                        locationCallback.onFailed("get location failed");
                                    } else {
                                        locationCallback.onGetLocation(bdLocation);
                                    }
                                }
                            });
                        }
                        // Stopping right after posting the work ends the client after its first
                        // callback, so a request never produces repeated updates.
                        client.stopLocation();
                    }

                    @Override
                    public void onError(@Nullable final BDLocationException e) {
                        // The exception may be null, so the log and the callback branch below both
                        // check for it.
                        if (e != null) logUtil.d("getLocationPoint1:error", String.valueOf(e.getMessage()));
                        IMainInternalService internalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                        if (internalService != null) {
                            internalService.getExecutor(3).execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (e != null) {
                                        locationCallback.onFailed(e.getDetailMessage());
                                    } else {
                                        // With no exception, the literal text "null" is passed as
                                        // the error detail. reportPoiData and getNearPoiData
                                        // append it to their own failure messages.
                                        locationCallback.onFailed("null");
                                    }
                                }
                            });
                        }
                        client.stopLocation();
                    }
                });
    }

    /**
     * Public-facing variant used by requestAndUpdateCurrentLocation. A fix is converted through
     * the overridable getLocationInfo and returned as LocationDataResult with code 0. A null fix
     * is reported as NET_ERROR rather than a location failure.
     */
    private void getLocationPoint(final LbsCallback<LocationDataResult> callback) {
        BDLocationClient client = new BDLocationClient("projectG-lbs");
        client.setLocationMode(2)
                .setLocationTimeOut(LOCATION_TIMEOUT)
                .getLocation(new BDLocationClient.Callback() {
                    @Override
                    public void onLocationChanged(@Nullable final BDLocation bdLocation) {
                        logUtil.d("getLocationPoint2", String.valueOf(bdLocation));
                        IMainInternalService internalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                        if (internalService != null) {
                            internalService.getExecutor(3).execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (bdLocation != null) {
                                        com.bytedance.ttgame.sdk.module.location.model.Location location
                                                = getLocationInfo(bdLocation);
                                        // Code 0 is the success value that callers of this result
                                        // receive.
                                        callback.onSuccess(new LocationDataResult(0, location));
                                    } else {
                                        callback.onFailed(new ErrorRep(ErrorCode.NET_ERROR, "network abnormal,request failed"));
                                    }
                                }
                            });
                        }
                        client.stopLocation();
                    }

                    @Override
                    public void onError(@Nullable final BDLocationException e) {
                        if (e != null) logUtil.d("getLocationPoint2:error", String.valueOf(e.getMessage()));
                        // Unlike onLocationChanged, this path stops the client before posting the
                        // callback; the client is stopped either way.
                        client.stopLocation();
                        IMainInternalService internalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                        if (internalService != null) {
                            internalService.getExecutor(3).execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (e != null) {
                                        // The code starts as GET_LOCATION_FAILED_ERROR and is
                                        // replaced only when the client's code parses once
                                        // prefixed. Client code "5" gives text "-215" and the int
                                        // -215. Code "ab" gives "-21ab", which fails to parse, so
                                        // the default stays.
                                        int code = ErrorCode.GET_LOCATION_FAILED_ERROR;
                                        if (!TextUtils.isEmpty(e.getCode())) {
                                            // error code is the SDK code prefixed with "-21"
                                            try {
                                                code = Integer.parseInt(LOCATION_PREFIX + e.getCode());
                                            } catch (Exception ignored) {

                                            }
                                        }
                                        // The detail message from the exception is passed through
                                        // unchanged, alongside the derived code.
                                        callback.onFailed(new ErrorRep(code, e.getDetailMessage()));
                                    } else {
                                        // A null exception carries no code, so the generic failure
                                        // code and a fixed message are used.
                                        ErrorRep errorRep = new ErrorRep(ErrorCode.GET_LOCATION_FAILED_ERROR, "get location failed");
                                        callback.onFailed(errorRep);
                                    }
                                }
                            });

                        }
                    }
                });
    }

    /**
     * Overridable hook between the raw fix and the result model; here it only delegates. It is
     * annotated non-null because the converter always creates a new object.
     */
    @NotNull
    protected com.bytedance.ttgame.sdk.module.location.model.Location getLocationInfo(BDLocation bdLocation) {
        return  bdLocationToLocation(bdLocation);
    }

    /**
     * Copies fields one by one into a new Location. The administrative area becomes the province,
     * and the subdivision's ASCII name becomes provinceAsci. Coordinates are copied as received.
     */
    protected com.bytedance.ttgame.sdk.module.location.model.Location bdLocationToLocation(BDLocation bdLocation) {
        com.bytedance.ttgame.sdk.module.location.model.Location location
                = new com.bytedance.ttgame.sdk.module.location.model.Location();
        location.setCountry(bdLocation.getCountry());
        location.setCountryCode(bdLocation.getCountryCode());
        location.setProvince(bdLocation.getAdministrativeArea());
        location.setCity(bdLocation.getCity());
        location.setDistrict(bdLocation.getDistrict());
        location.setDisputed(bdLocation.getIsDisputed());

        location.setLatitude(bdLocation.getLatitude());
        location.setLongitude(bdLocation.getLongitude());
        location.setCountryAsci(bdLocation.getCountryAsciName());
        location.setProvinceAsci(bdLocation.getSubdivisionAsciName());
        location.setCityAsci(bdLocation.getCityAsciName());
        location.setDistrictAsci(bdLocation.getDistrictAsciName());

        // GeoName ids for the four levels are copied only when the main service's whitelist flag
        // is true. Otherwise those fields stay at whatever the new Location starts with.
        if (gameWhiteList()) {
            location.setCountryGeoNameId(bdLocation.getCountryId());
            location.setAdministrativeAreaGeoNameId(bdLocation.getSubdivisionId());
            location.setCityGeoNameId(bdLocation.getCityId());
            location.setDistrictGeoNameId(bdLocation.getDistrictId());
        }
        return location;
    }

    /**
     * Finds POIs near the device. It runs the same gate chain as reportPoiData (empty dataSet,
     * permission, GPS provider, login, fix) and then sends the query with the fix's coordinates.
     * minDistance, maxDistance, num and filters are forwarded untouched.
     */
    @Override
    public void getNearPoiData(final Activity context,
                               final String dataSet,
                               final double minDistance,
                               final double maxDistance,
                               final int num,
                               final List<PoiFilter> filters,
                               final LbsCallback<NearPoiDataResult> callback) {

        logUtil.d("getNearPoiData", "dataSet:" + dataSet + " min:" + minDistance + " max:" + maxDistance + " num:" + num + " filter:" + filters);

        // Only dataSet is validated. Distances, count and a null filter list are not checked here
        // and go into the request as they are.
        if (TextUtils.isEmpty(dataSet)) {
            callback.onFailed(new ErrorRep(ErrorCode.PARAM_INVALID_ERROR, "dataSet should not be empty"));
            return;
        }

        checkGPSPermission(context, new LocPermCallback() {
            @Override
            public void locPermGranted() {
                // As in reportPoiData, true means the GPS provider is disabled.
                boolean openGPS = checkGPSOpen(context);
                if (openGPS) {
                    ErrorRep errorRep = new ErrorRep(ErrorCode.GPS_NOT_OPEN_ERROR, "please open gps");
                    callback.onFailed(errorRep);
                } else {
                    IGameSdkConfigService configManager = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
                    String openId = configManager.getUniqueId();
                    if (TextUtils.isEmpty(openId)) {
                        callback.onFailed(new ErrorRep(ErrorCode.NOT_LOGIN_ERROR, "please login"));
                    } else {
                        // The fix arrives on the executor thread, and the network query is
                        // enqueued from there.
                        getLocationPoint(new LocationCallback() {
                            @Override
                            public void onGetLocation(BDLocation bdLocation) {
                                logUtil.d("getNearPoiData", String.valueOf(bdLocation));
                                getNearPoiRequest(dataSet,
                                        minDistance,
                                        maxDistance,
                                        bdLocation.getLongitude(),
                                        bdLocation.getLatitude(),
                                        num,
                                        filters,
                                        callback);
                            }

                            @Override
                            public void onFailed(String errorCode) {
                                // The location failure detail is appended after a fixed prefix,
                                // giving for example "get location failed:null" when the client
                                // had no exception.
                                ErrorRep errorRep = new ErrorRep(ErrorCode.GET_LOCATION_FAILED_ERROR, "get location failed:" + errorCode);
                                callback.onFailed(errorRep);
                            }
                        });
                    }
                }
            }

            @Override
            public void locPermNotGranted() {
                ErrorRep errorRep = new ErrorRep(ErrorCode.PERMISSION_DENY_ERROR, "please enable gps-related permissions, includes READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION");
                callback.onFailed(errorRep);
            }
        });
    }

    /**
     * Coordinate variant. It skips every check, including the empty-dataSet one, and goes straight
     * to the network request.
     */
    @Override
    public void getNearPoiData(final String dataSet,
                               final double minDistance,
                               final double maxDistance,
                               final double longitude,
                               final double latitude,
                               final int num,
                               final List<PoiFilter> filters,
                               final LbsCallback<NearPoiDataResult> callback) {
        getNearPoiRequest(dataSet, minDistance, maxDistance, longitude, latitude, num, filters, callback);

    }

    /**
     * Shared by both getNearPoiData overloads. It reads the app id and token at call time and
     * builds the query. Note that GetNearRequest takes maxDistance before minDistance, which is
     * the reverse of this method's parameter order.
     */
    private void getNearPoiRequest(final String dataSet,
                                   final double minDistance,
                                   final double maxDistance,
                                   final double longitude,
                                   final double latitude,
                                   final int num,
                                   final List<PoiFilter> filters,
                                   final LbsCallback<NearPoiDataResult> callback) {
        String appId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId;
        String accessToken = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken();
        GetNearRequest nearRequest = new GetNearRequest(dataSet,
                appId,
                accessToken,
                maxDistance,
                minDistance,
                num,
                new LatLng(longitude, latitude),
                filters);

        // The request object is built before this check, so a null retrofit still reads the app id
        // and token first.
        if (retrofit == null) {
            callback.onFailed(new ErrorRep(ErrorCode.NET_ERROR,""));
            return;
        }
        retrofit.create(Request.class)
                .getPOIDataList(nearRequest)
                .enqueue(new Callback<Response<NearPoiDataResult>>() {
                    @Override
                    public void onResponse(Call<Response<NearPoiDataResult>> call,
                                           SsResponse<Response<NearPoiDataResult>> response) {
                        if (response != null) {
                            logUtil.d("getNearPoiData", String.valueOf(response.body()) + " " + response.errorBody());
                        }
                        if (response != null && response.isSuccessful()) {
                            // On server code 0, the body's data object is passed to the caller as
                            // is, without a wrapper as the report and delete paths use.
                            if (response.body().code == 0) {
                                callback.onSuccess(response.body().data);
                            } else {
                                // Non-zero server codes are concatenated with the message in the
                                // same way as in reportPoiData, e.g. 2002 and "x" give "2002x".
                                callback.onFailed(new ErrorRep(ErrorCode.GET_NEAR_POI_DATA_ERROR,
                                        response.body().code + response.body().message));
                            }
                        } else {
                            // Non-2xx HTTP status, reported with GET_NEAR_POI_DATA_ERROR.
                            String message = "get near poi data failed,http status:" + response.code();
                            callback.onFailed(new ErrorRep(ErrorCode.GET_NEAR_POI_DATA_ERROR, message));
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<NearPoiDataResult>> call, Throwable t) {
                        // Unlike reportPoiData, the transport error is logged at debug level.
                        logUtil.d("getNearPoiData", String.valueOf(t));
                        callback.onFailed(new ErrorRep(ErrorCode.NET_ERROR, "network abnormal,request failed"));
                    }
                });
    }

    /**
     * Deletes POIs by primary key. It needs no permission or location, only a non-empty dataSet,
     * at least one key, and a login. Keys are sent as given; duplicates are not removed here.
     */
    @Override
    public void deletePoiPoint(final String dataSet,
                               final List<String> primaryKeys,
                               final LbsCallback<NoDataResult> callback) {
        logUtil.d("deletePoiPoint", "dataSet:" + dataSet + " primary:" + primaryKeys);
        // A null list and an empty list are rejected the same way. The size check is <= 0, so any
        // list with at least one key passes.
        if (TextUtils.isEmpty(dataSet) || primaryKeys == null || primaryKeys.size() <= 0) {
            callback.onFailed(new ErrorRep(ErrorCode.PARAM_INVALID_ERROR, "dataSet and primaryKeys should not be empty"));
            return;
        }
        IGameSdkConfigService configManager = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        String openId = configManager.getUniqueId();
        // Login is judged by a non-empty unique id, as in the location-based entry points.
        if (TextUtils.isEmpty(openId)) {
            callback.onFailed(new ErrorRep(ErrorCode.NOT_LOGIN_ERROR, "please login"));
        } else {
            String appId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId;
            String accessToken = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken();
            DelDataRequest request = new DelDataRequest(dataSet, appId, accessToken, primaryKeys);
            if (retrofit == null) {
                callback.onFailed(new ErrorRep(ErrorCode.NET_ERROR,""));
                return;
            }
            retrofit.create(Request.class)
                    .deletePOIData(request)

                    .enqueue(new Callback<Response<Object>>() {
                        @Override
                        public void onResponse(Call<Response<Object>> call,
                                               SsResponse<Response<Object>> response) {
                            if (response != null) {
                                logUtil.d("deletePoiPoint", String.valueOf(response.body()));
                            }
                            if (response != null && response.isSuccessful()) {
                                // Code 0 is success; other codes fail with DEL_POI_DATA_ERROR and
                                // the code concatenated with the message.
                                if (response.body().code == 0) {
                                    callback.onSuccess(new NoDataResult(response.body().code, response.body().message));
                                } else {
                                    callback.onFailed(new ErrorRep(ErrorCode.DEL_POI_DATA_ERROR,
                                            response.body().code + response.body().message));
                                }
                            } else {
                                // Non-2xx HTTP status, reported with the status code appended.
                                String message = "delete poi data failed,http status:" + response.code();
                                callback.onFailed(new ErrorRep(ErrorCode.DEL_POI_DATA_ERROR, message));
                            }
                        }

                        @Override
                        public void onFailure(Call<Response<Object>> call, Throwable t) {
                            logUtil.d("deletePoiPoint", String.valueOf(t));
                            callback.onFailed(new ErrorRep(ErrorCode.NET_ERROR, "network abnormal,request failed"));
                        }
                    });
        }
    }

    // Returns true when the GPS provider is disabled.
    private boolean checkGPSOpen(final Activity context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Because open is the negated provider state, the log line "open: true" means the GPS
        // provider is off.
        boolean open = !locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (open) logUtil.i("checkGPSOpen", "open: true");
        else logUtil.i("checkGPSOpen", "open: false");
        return open;
    }

    /**
     * Adapts the permission utility's boolean result into the two LocPermCallback methods. It
     * requests the same version-dependent permission set as requestAndUpdateCurrentLocation.
     */
    private void checkGPSPermission(final Activity context, final LocPermCallback callback) {
        String[] permissions=getLocationPermissions();
        LocationPermissionUtil.INSTANCE.checkAndRequest(context,
                permissions,
                (isGranted, permission) -> {
                    if (isGranted) {
                        callback.locPermGranted();
                    } else {
                        callback.locPermNotGranted();
                    }
                    return null;
                });
    }

    /**
     * Fetches app settings asynchronously and copies recognised keys into the location client's
     * static configuration. A null settings object returns without changes. If the KEY object is
     * missing, getJSONObject throws a JSONException, which is logged, and nothing is applied.
     */
    protected void requestLocationSetting() {
        ModuleManager.INSTANCE.getService(IGsdkSettingsService.class)
                .initAPPSettings(null)
                .requestAPPSettings(object -> {
                    try {
                        if (object == null) return;
                        JSONObject jsonObject = object.getJSONObject(LocationServiceCom.KEY);
                        logUtil.d("requestLocationSetting", String.valueOf(jsonObject));
                        if (jsonObject == null) return;
                        Timber.tag(TAG).i(jsonObject.toString());
                        // Flag keys become true only for the value 1. Any other number, or a
                        // non-numeric value (for which optInt yields 0), becomes false.
                        if (jsonObject.has(LocationServiceCom.REPORT_AT_START)) {
                            BDLocationConfig.setUpload(jsonObject.optInt(LocationServiceCom.REPORT_AT_START) == 1);
                        }
                        if (jsonObject.has(LocationServiceCom.REPORT_POI_MAX)) {
                            BDLocationConfig.setUploadPoi(jsonObject.optInt(LocationServiceCom.REPORT_POI_MAX) == 1);
                        }
                        if (jsonObject.has(LocationServiceCom.REPORT_INTERVAL_SECONDS)) {
                            // Seconds are scaled by 1000 before being handed over; for example, 60
                            // becomes 60000.
                            BDLocationConfig.setUploadInterval(jsonObject.optLong(LocationServiceCom.REPORT_INTERVAL_SECONDS) * 1000);
                        }
                        if (jsonObject.has(LocationServiceCom.REPORT_DEVICE_INFO)) {
                            BDLocationConfig.setUploadMccAndSystemRegionInfo(jsonObject.optInt(LocationServiceCom.REPORT_DEVICE_INFO) == 1);
                        }
                        if (jsonObject.has(LocationServiceCom.REPORT_BSS_MAX)) {
                            BDLocationConfig.setUploadBaseSite(jsonObject.optInt(LocationServiceCom.REPORT_BSS_MAX) == 1);
                        }
                        if (jsonObject.has(LocationServiceCom.REPORT_WIFI_MAX)) {
                            // The Wi-Fi count is passed as a raw int, not as a flag. A present but
                            // non-numeric value becomes 0.
                            BDLocationConfig.setWifiNum(jsonObject.optInt(LocationServiceCom.REPORT_WIFI_MAX));
                        }
                        if (jsonObject.has(LocationServiceCom.REPORT_GPS)) {
                            BDLocationConfig.setIsUploadGPS(jsonObject.optInt(LocationServiceCom.REPORT_GPS) == 1);
                        }
                        if (jsonObject.has(LocationServiceCom.REPORT_DEVICE_INFO_AT_START)) {
                            BDLocationConfig.setReportAtStart(jsonObject.optInt(LocationServiceCom.REPORT_DEVICE_INFO_AT_START) == 1);
                        }
                    } catch (JSONException e) {
                        Timber.tag(TAG).d(e);
                    }
                });
    }

    /**
     * Reads the flag from the main internal service each time, so every bdLocationToLocation call
     * sees its current value.
     */
    private boolean gameWhiteList() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).geoNameIdWhiteList();
    }

}
