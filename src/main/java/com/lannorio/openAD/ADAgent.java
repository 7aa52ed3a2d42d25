/*
 * Chooses and holds the app's single ad agent. createInstance reads a class name from the
 * ad_agent_class string resource and builds that class by reflection. It falls back to
 * DefaultAdAgent when the name is empty or construction fails. Each agent registers for
 * application and activity callbacks in its constructor and unregisters in finalize, so subclasses
 * override only the lifecycle hooks they need. The base hooks do nothing except
 * onApplicationCreate, which saves the Application in thisApp; getInstance returns whatever
 * createInstance stored, so createInstance must run first.
 */
package com.lannorio.openAD;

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

public abstract class ADAgent implements ApplicationListener, ActivityListener
{
	/**
	 * Private and written only by createInstance, so getInstance returns null if called before it.
	 * The asserts only check anything when assertions are enabled.
	 */
	private static ADAgent agentInstance = null;
	private static boolean usingDefault = false;

	protected static Application thisApp;

	/**
	 * This runs for every agent, including DefaultAdAgent, so building an agent is enough to start
	 * receiving lifecycle events.
	 */
	public ADAgent(){
		OasisApplication.registerListener(this);
		ActivityManager.registerListener(this);
	}

	public static ADAgent createInstance(Context context)
	{
		assert agentInstance == null;
		try {
			String adClass = context.getString(R.string.ad_agent_class);
			if (adClass.length() > 0)
			{
				// The named class must extend ADAgent and have an accessible no-argument
				// constructor. Otherwise forName, newInstance or the cast throws an Exception,
				// which is logged below, and the default agent is used. Errors, such as a failing
				// static initializer, are not caught here.
				Class cls = Class.forName(adClass);
				Logger.i("ADAgent", "Create the ADAgent:" + adClass);
				agentInstance = (ADAgent) cls.newInstance();
			}
		} catch (Exception e) {
			Logger.e("ADAgent", "Create AD agent failed.", e);
		}

		// This is reached with null when the resource value is empty or reflection failed.
		// usingDefault is then set and nothing in this class clears it.
		if (agentInstance == null)
		{
			Logger.i("ADAgent", "Create default adAgent.");
			agentInstance = new DefaultAdAgent();
			usingDefault = true;
		}
 
		return agentInstance;
	}

	public static ADAgent getInstance()
	{
		assert agentInstance != null;
		return agentInstance;
	}

	/**
	 * 广告sdk初始化
	 */
	public abstract void InitAdSDK();

	/**
	 * 激励视频广告加载
	*/
	public abstract void loadRewardAd(final String placementId,final int adType,final String orientation,final boolean showDownLoadDialog);
	public abstract void loadRewardAdWithExtraInfo(final String placementId,final int adType,final String orientation,
														   final boolean showDownLoadDialog,final String extraInfo);


	/**
	 * 激励视频广告条件判断并开始播放
	 */
	public abstract void showRewardAd(final String placementId,final int openType);
	public abstract void showRewardAdWithExtraInfo(final String placementId,final int openType,final String extraInfo);

	/**
	 * 播放广告（若存在缓存资源，则直接播放）
	 */
	public abstract void showCachedAd();


	/**
	 * 请求广告所需权限
	 */
	public void requestAdPermission(){}


	/**
	 * 设置广告监听器
	 */
	public abstract void setOpenAdListener(OpenAdCustomListener _adListener);


	/**
	 * 获取广告监听器
	 */
	public abstract OpenAdCustomListener getOpenAdListener();


	@Override
	public void finalize()
	{
		ActivityManager.unregisterListener(this);
		OasisApplication.unregisterListener(this);
	}

	/** 是否使用默认的 ADAgent */
	public boolean isUseDefault()
	{
		return usingDefault;
	}


	@Override
	public void onApplicationCreate(Application app)
	{
		// Keeps the Application in the protected static field so that subclasses can reach it.
		thisApp = app;
	}

	@Override
	public void onTerminate(Application application)
	{

	}

	@Override
	public void onLowMemory(Application application)
	{

	}

	@Override
	public void onTrimMemory(Application application, int level)
	{

	}

	@Override
	public void onCreate(Bundle bundle)
	{

	}

	@Override
	public void onStart()
	{

	}

	@Override
	public void onRestart()
	{

	}

	@Override
	public void onResume()
	{

	}

	@Override
	public void onPause()
	{

	}

	@Override
	public void onStop()
	{

	}

	@Override
	public void onDestroy()
	{

	}

	@Override
	public void onBackPressed()
	{

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	@Override
	public void onNewIntent(Intent intent)
	{

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{

	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{

	}

	@Override
	public void attachBaseContext(Context context)
	{

	}

}
