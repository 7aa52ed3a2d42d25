package com.lannorio.location;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

/**
 * 定位接口的抽象类
 */
public abstract class LocationAgent implements ApplicationListener, ActivityListener {

    /**
     * Set once by createInstance and read by getInstance.
     */
    private static LocationAgent instance = null;
    /**
     * Static, true only after the fallback agent was chosen.
     */
    private static boolean defaultUsed = false;

    public LocationAgent() {
        // Registering here gives every subclass the lifecycle callbacks below without extra code.
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * 根据配置创建对应的  LocationAgent
     */
    public static LocationAgent createInstance(Context context) {
        // Call once, before getInstance. The assert only fires when assertions are enabled.
        assert(LocationAgent.instance == null);
        try {
            // 使用反射，根据location_agent_class字段的值动态创建对应的LocationAgent
            String agentName = context.getString(R.string.location_agent_class);
            // An empty resource value means nothing is configured, so the default agent is used.
            if (agentName.length() > 0) {
                // A missing class, a wrong type, or no accessible no-argument constructor throws
                // here. It is caught below and the default is used.
                Class clazz = Class.forName(agentName);
                Logger.i("LocationAgent", "Create the LocationAgent:" + agentName);
                LocationAgent.instance = (LocationAgent)clazz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("LocationAgent", "Create location agent failed.", e);
        }
        // Reached both when nothing is configured and when reflection failed.
        if (LocationAgent.instance == null) {
            Logger.i("LocationAgent", "Create default LocationAgent.");
            LocationAgent.instance = new DefaultLocationAgent();
            // Never reset, so isUseDefault stays true afterwards.
            LocationAgent.defaultUsed = true;
        }
        return LocationAgent.instance;
    }
    /**
     * 获得当前创建的LocationAgent的实例
     */
    public static LocationAgent getInstance() {
        // With assertions disabled this returns null if createInstance has not run.
        assert(LocationAgent.instance != null);
        // create before getInstance.
        return LocationAgent.instance;
    }
    /**
     * 析构函数，接口的实现者在这里清理工作
     */
    @Override
    public void finalize() {
        // Runs only if the garbage collector finalizes this object. It undoes the constructor's
        // registrations.
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }
    /**
     * 获取当前创建的LocationAgent是否是默认的LocationAgent
     * @return true 为默认的LocationAgent，即没有实现
     */
    public boolean isUseDefault() {
        // Static, so every instance reports the same value.
        return defaultUsed;
    }
    /**
     * 获取一次当前的位置信息
     * @param listener 回调函数，用以监听是否定位成功，成功则获取经纬度
     */
    public abstract void getLocation(LocationListener listener);

    /**
     * 获取具体的位置信息
     * @param listener 回调函数，用以监听是否定位成功，成功则获取经纬度
     */
    public  void getDetailedLocation(LocationListener listener){};

    /**
     * 根据用户当前的IP获取用户所在的地区
     * @param listener 用以监听是否定位IP成功，定位IP成功则返回IP的位置信息
     */
    public void asyncGetLocationByIp(LocationListener listener){

    }

    /**
     * 根据用户当前的IP获取用户所在的地区
     * @return 返回IP的经纬度信息
     */
    public String getLocationByIp(){
        // Without an override, callers get an empty string rather than null.
        return "";
    }

    /**
     * 是否需要请求存储权限
     * */
    public boolean needRequestStoragePermission(){return false;}

    /**
     * 检测是否申请合法权限
     * */
    public 	void requestPermission(){}

    /**
     * 请求并更新当前地点
     * */
    public void requestAndUpdateCurrentLocation(LBSListener listener){}

    /**
     * 获取当前的用户当前附近的兴趣点
     * @param uri 请求访问的URL
     * @param latitude 指定的当前纬度
     * @param longitude 指定的当前经度
     * @param distance 筛选的POI与当前位置的距离范围
     * @param category 筛选的POI的类型
     * @param listener 处理请求返回的结果
     * */
    public void getNearPOI(String uri, double latitude, double longitude, int distance, String category, LBSListener listener){}

    /**
     * 获取当前的用户当前附近的兴趣点
     * @param uri 请求访问的URL
     * @param minLatitude 最小的纬度
     * @param minLongitude 最小的经度
     * @param maxLatitude 最大的纬度
     * @param maxLongitude 最大的经度
     * @param distance 筛选的POI与当前位置的距离范围
     * @param category 筛选的POI的类型
     * @param listener 处理请求返回的结果
     * */
    public void getNearPOIWithCoordinate(String uri, double minLatitude, double minLongitude, double maxLatitude, double maxLongitude, int distance, String category, LBSListener listener){}

    /**
     * 上报POI
     * @param uri 标识上报位置的唯一ID
     * @param name POI名
     * @param address 地址
     * @param latitude 纬度
     * @param longitude 经度
     * @param listener 处理请求返回的结果
     * */
    public void reportPOIWithCoordinate(String uri, String name, String address, double latitude, double longitude, LBSListener listener){}

    /**
     * 上报POI
     * @param uri 标识上报位置的唯一ID
     * @param name POI名
     * @param address 地址
     * @param category 地址的类型
     * @param listener 处理请求返回的结果
     * */
    public void reportPOI(String uri, String name, String address, String category, LBSListener listener){}

    /**
     * deletePOI
     * @param name POI名
     * @param location POI的具体位置
     * @param listener 处理请求返回的结果
     * */
    public void deletePOI(String name, String location, LBSListener listener){}
/*-----------------------------生命周期相关的函数--------------------------*/

    @Override
    public void onApplicationCreate(Application application) {

    }

    /**
     * These lifecycle hooks are no-ops so subclasses override only the ones they need.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void attachBaseContext(Context context) {

    }

    @Override
    public void onTrimMemory(Application application, final int level) {

    }

    @Override
    public void onLowMemory(final Application application) {

    }

    @Override
    public void onTerminate(final Application application) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // false reports the key event as not consumed.
        return false;
    }


    @Override
    public void onRestart() {

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
            final int[] grantResults) {

    }




}
