/*
 * Defines the pluggable logging agent and the static singleton that holds it. createInstance must
 * run once before getInstance. It reads the log_agent_class string resource, loads that class by
 * reflection, and falls back to DefaultLogAgent if the name is empty or any step throws. Each
 * agent registers for application and activity lifecycle callbacks when constructed, and
 * subclasses act on them by overriding the empty hooks below.
 */
package com.lannorio.log;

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
 * Log接口的抽象类
 */
public abstract class LogAgent implements ApplicationListener, ActivityListener {

	private static LogAgent instance = null;

	public 	LogAgent() {
		OasisApplication.registerListener(this);
		ActivityManager.registerListener(this);
	}

	/**
	 * 根据配置创建对应的 LogAgent
	 */
	public static LogAgent createInstance(Context context) {
		// If assertions are disabled, a repeated call replaces the instance only when the
		// configured class loads; otherwise it returns the existing one.
		assert(LogAgent.instance == null);
		try {
			// 使用反射，根据log_agent_class字段的值动态创建对应的LogAgent
			String agentName = context.getString(R.string.log_agent_class);
			// An empty resource skips reflection and goes straight to the DefaultLogAgent fallback
			// below.
			if (agentName.length() > 0) {
				Class clazz = Class.forName(agentName);
				Logger.i("LoggerAgent", "Create the LogAgent:" + agentName);
				// newInstance needs a public no-argument constructor. A missing class, a
				// constructor failure, or a class that is not a LogAgent (ClassCastException) is
				// caught below.
				LogAgent.instance = (LogAgent)clazz.newInstance();
			}
		} catch (Exception e) {
			Logger.e("LogAgent", "Create notice agent failed.", e);
		}
		// Unlike the location and live-TV agents, no defaultUsed flag is kept here, so callers
		// cannot tell whether the fallback is in use.
		if (LogAgent.instance == null) {
			Logger.i("LogAgent", "Create default LogAgent.");
			LogAgent.instance = new DefaultLogAgent();
		}
		return LogAgent.instance;
	}
	/**
	 * 获得当前创建的LogAgent的实例
	 */
	public static LogAgent getInstance() {
		// Returns null if assertions are disabled and createInstance has not run yet.
		assert(LogAgent.instance != null);
		// create before getInstance.
		return LogAgent.instance;
	}

	
	/**
	 * 析构函数，接口的实现者在这里清理工作
	 */
	@Override
	public void finalize() {
		// This runs only when the garbage collector finalizes the agent, so there is no fixed
		// point at which it unregisters.
		ActivityManager.unregisterListener(this);
		OasisApplication.unregisterListener(this);
	}

	/**
	 * 实现记录日志到自定义的服务器/或者本地的一些方法
	 * @param level 定义的一些等级LogLevel
	 * @param msg 要写的信息
	 * */
	public abstract void Log(int level, String msg) ;

	/*-----------------------------生命周期相关的函数--------------------------*/
	@Override
	public void onApplicationCreate(Application application) {

	}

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
