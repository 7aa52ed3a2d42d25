package com.lannorio.livetv;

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
 * One instance per process, picked from a string resource and built by reflection, so subclasses
 * need a public no-argument constructor.
 */
public abstract class LiveTVAgent implements ApplicationListener, ActivityListener {

	private static LiveTVAgent instance = null;
	private static boolean defaultUsed = false;
	public LiveTVAgent() {


		// Registering in the constructor means every subclass gets the lifecycle callbacks below
		// without doing it itself.
		OasisApplication.registerListener(this);
		ActivityManager.registerListener(this);
	}
	
	/**
	 * 根据配置创建对应的  LiveTVAgent
	 */
	public static LiveTVAgent createInstance(Context context) {
		// Call once, before getInstance. The assert only fires when assertions are enabled.
		assert(LiveTVAgent.instance == null);
		try {
			// 使用反射，根据livetv_agent_class字段的值动态创建对应的LiveTVAgent
			String agentName = context.getString(R.string.livetv_agent_class);
			// An empty resource value means nothing is configured, so the default agent is used.
			if (agentName.length() > 0) {
				// A missing class, a class that is not a LiveTVAgent, or one without an accessible
				// no-argument constructor throws here. It is caught below and the default is used.
				Class clazz = Class.forName(agentName);
				Logger.i("LiveTVAgent", "Create the LiveTVAgent:" + agentName);
				LiveTVAgent.instance = (LiveTVAgent)clazz.newInstance();
			}
		} catch (Exception e) {
			Logger.e("LiveTVAgent", "Create location agent failed.", e);
		}
		// Reached both when nothing is configured and when reflection failed.
		if (LiveTVAgent.instance == null) {
			Logger.i("LiveTVAgent", "Create default LiveTVAgent.");
			LiveTVAgent.instance = new DefaultLiveTVAgent();
			// Static and only ever set to true. Once the default is chosen, isUseDefault stays
			// true.
			LiveTVAgent.defaultUsed = true;
		}
		return LiveTVAgent.instance;
	}
	/**
	 * 获得当前创建的LiveTVAgent的实例
	 */
	public static LiveTVAgent getInstance() {
		// With assertions disabled this returns null if createInstance has not run.
		assert(LiveTVAgent.instance != null);
		// create before getInstance.
		return LiveTVAgent.instance;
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
	 * 获取当前创建的LiveTVAgent是否是默认的LiveTVAgent
	 * @return true 为默认的LiveTVAgent，即没有实现
	 */
	public boolean isUseDefault() {
		// The flag is static, so every instance reports the same value.
		return defaultUsed;
	}

	/**
	 * 获取启动器相关的信息
	 * @param key : 获取哪一个启动器相关的信息
	 * @return 启动器相关的String形式的信息
	 * */
	public String getLauncherInfo(String key){
		// The base agent returns an empty string for every key.
		return "";
	}

/*-----------------------------入口,结束直播相关的API--------------------------*/
	/**
	 * 启动直播并进入指定的直播房间
	 * @param roomInfo : 房间信息,JSON的字符串
	 * @param listener : 启动直播是否成功
	 */
	public abstract void enterLiveRoom(String roomInfo, LiveCommonListener listener);

/*-----------------------------回调接口API--------------------------*/
	/**
	 * 设置直播状态的监听器,回调几种场景
	 * @param liveStatusListener : 直播状态改变的回调
	 */
	public abstract void setLiveStatusListener(LiveStatusListener liveStatusListener);
	/**
	 * 设置启动器的监听器，其他的同setLiveStatusListener相同
	 * **/
	public void setLauncherListener(LiveCommonListener liveCommonListener) {};

/*-----------------------------直播绑定账户相关的API--------------------------*/
	/**
	 * 直播帐号绑定(选择平台等)
	 * @param userId   用户的Id
	 * @param source   进入绑定流程的来源
	 * @param listener 绑定的回调
	 */
	public abstract void linkLiveAccount(String userId, String source,LinkLiveAccountListener listener);
	
	/**
	 * 直播解绑指定的三方平台帐号
	 * @param userId 用户的Id
	 * @param source 用户的三方平台的名称/总的平台Id
	 * @param listener 绑定的回调
	 */
	public abstract void unlinkAccount(String userId, String source,LinkLiveAccountListener listener);
	
	/**
	 * 直播静默解绑指定的三方平台帐号
	 * @param userId 用户的Id
	 * @param source 用户的三方平台的名称/总的平台Id
	 * @param listener 绑定的回调
	 */
	public abstract void unlinkAccountNoUI(String userId, String source, LinkLiveAccountListener listener);

/*-----------------------------直播房间信息相关的API--------------------------*/

	/**
	 * 获取用户自己的开播房间列表
	 * @param uri 开播房间信息的URI地址
	 * @param listener 返回开播房间列表的回调
	 */
	public abstract void   fetchLiveRooms(String uri, LiveCommonListener listener);
	
	/**
	 * 获取用户自己的开播房间信息(通过你绑定的平台)
	 * @param userId 用户ID
	 * @param uri 指定的uri字符串
	 * @param token 发送请求的签名
	 * @param listener 返回开播房间信息	的回调
	 */
	public abstract void fetchSelfLiveRoomInfo(String userId, String uri, String token, LiveCommonListener listener);
	
	/**
	 * 获取指定用户的Id对应的房间信息
	 * @param contentType 获取方式的类型
	 * @param userInfo 用户的Id/房间的Tag
	 * @param listener 返回开播房间信息	的回调
	 */
	public abstract void fetchAppointLiveRoomInfo(int contentType, String userInfo, LiveCommonListener listener);

	/**
	 * 获取直播信息 -- FTU
	 * @param type : 请求类型
	 * @param ftuCount : FTU数量
	 * @param uri : 请求的uri
	 * @param tag : 标签
	 * @param requestCallback : 获取直播是否成功
	 */
	public abstract void fetchPlayInfosWithType(int type, int ftuCount, String uri, String tag, LiveCommonListener requestCallback);
	
	/**
	 * 获取直播信息
	 * @param uri : 直播的针对GameID的唯一标识符
	 * @param tag : 游戏标签
	 * @param requestCallback : 获取直播是否成功
	 */
	public abstract void fetchGamePlayInfos(String uri, String tag, LiveCommonListener requestCallback);
	/**
	 * 更新指定键值
	 * @param uri : 直播的针对GameID的唯一标识符
	 * @param key : 游戏标签
	 * @param secondKey : 第二个键
	 * @param listener : 接受string的回调
	 */
	public abstract void updateGamePlayInfo(String uri, String key, String secondKey, LiveCommonListener listener);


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
