/*
 * Defines integer result codes for location operations: zero for success, and a separate negative
 * value from -211001 to -211009 for each failure cause.
 */
package com.bytedance.ttgame.module.location.api.model.lbs;

/**
 * Holds only constants, so callers compare a returned code against these fields; SUCCESS is the
 * only non-negative one.
 */
public class ErrorCode {
    //操作成功.
    public static final int SUCCESS = 0;

    //定位权限被拒绝.
    public static final int PERMISSION_DENY_ERROR = -211001;

    //地理位置信息服务开关未开启.
    public static final int GPS_NOT_OPEN_ERROR = -211002;

    // 网络异常
    public static final int NET_ERROR = -211003;

    // 字节服务未登录异常
    public static final int NOT_LOGIN_ERROR = -211004;

    // 获取坐标失败
    public static final int GET_LOCATION_FAILED_ERROR = -211005;

    // 上报地理位置信息失败
    public static final int REPORT_LOCATION_ERROR = -211006;

    // 参数不合法
    public static final int PARAM_INVALID_ERROR = -211007;

    // 获取附近地点信息失败
    public static final int GET_NEAR_POI_DATA_ERROR = -211008;

    // 删除地点信息失败
    public static final int DEL_POI_DATA_ERROR = -211009;
}
