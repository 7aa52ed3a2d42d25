/*
 * Holds one process-wide channel agent, chosen at startup by reflection, and defines the account,
 * payment, age-gate, webview and other operations the app calls on it. createInstance must run
 * before getInstance: it stores the application context, reads a class name from a string resource
 * and instantiates that class, falling back to DefaultChannelAgent. Every agent registers for
 * application and activity lifecycle callbacks in its constructor and unregisters in finalize.
 * Abstract methods must be written by each channel; the rest default to no-ops or fixed return
 * values that subclasses override.
 */
package com.lannorio.channel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorio.Logger.Logger;
import com.lannorio.abtest.ABTestListener;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class ChannelAgent implements ApplicationListener, ActivityListener {
  /**
   * Shared with subclasses; createInstance assigns it before instantiating the agent, so a
   * subclass constructor can already read it.
   */
  protected static Context context;
  /**
   * The singleton, written only by createInstance.
   */
  private static ChannelAgent instance;

  /**
   * With an empty resource string no reflection is tried and DefaultChannelAgent is used; any
   * exception from lookup, construction or the cast is logged and also leads to the default, so
   * the returned agent is never null.
   */
  public static ChannelAgent createInstance(Context appCtx) {
    // Checked only when assertions are enabled; otherwise a repeat call with a non-empty class
    // name replaces the instance, while an empty name keeps the previous one.
    assert instance == null;

    context = appCtx;

    try {
      String classPath = appCtx.getString(R.string.channel_agent_class);
      Logger.i("ChannelAgent", "Start to create the ChannelAgent: " + classPath);

      if (classPath.length() > 0) {
        // Needs a fully qualified name; newInstance then needs an accessible no-arg constructor,
        // and the cast below throws ClassCastException if the class does not extend ChannelAgent,
        // all caught below.
        Class<?> channelType = Class.forName(classPath);
        Logger.i("ChannelAgent", "Create the ChannelAgent: " + classPath);

        instance = (ChannelAgent)channelType.newInstance();
      }
    } catch (Exception e) {
      Logger.e("ChannelAgent", "Create channel agent failed.", e);
    }

    // Reached when the class name is empty or any step above failed.
    if (instance == null) {
      Logger.i("ChannelAgent", "Create default ChannelAgent.");
      instance = new DefaultChannelAgent();
    }

    return instance;
  }

  /**
   * If assertions are disabled and createInstance has not run, this returns null.
   */
  public static ChannelAgent getInstance() {
    assert instance != null;

    return instance;
  }

  /**
   * Every agent, including the default one, receives lifecycle callbacks as soon as it is built,
   * so each extra agent constructed adds another registration.
   */
  public ChannelAgent() {
    OasisApplication.registerListener(this);
    ActivityManager.registerListener(this);
  }

  /**
   * Subclasses must report through the listener; DefaultChannelAgent reports success before
   * returning.
   */
  public abstract void initialize(InitializeListener listener);

  // --------------- Account management ------------------

  public void guestLogin(String params) {}

  public void authLogin(String params) {}

  /**
   * The base never calls this listener, so a caller waiting on it hears nothing unless a subclass
   * overrides the method.
   */
  public void releaseGuest(ChannelCommonListener listener) {}

  public void autoLogin(String params) {}

  public void loginWithAuthCode(int platfrom, String code) {}

  public void switchAccountNoUI(long accountID) {

  }

  /**
   * In DefaultChannelAgent the result goes through the listener given to setAccountListener, so
   * that must be set before login or logout.
   */
  public abstract void login(String params);

  public abstract void logout(String params);

  public abstract void openUserCenter(String params);

  /**
   * Returns -1 when not overridden, the same value openAccountMagPanel, openBindMobilePanel and
   * queryChannel return by default.
   */
  public int openUserCenterV2(String params)
  {
    return -1;
  }

  public abstract void switchAccount(String params);

  /**
   * Reports through its own listener; setBindAccountListener below is a no-op in the base and
   * stores nothing.
   */
  public abstract void bindAccount(String params, BindAccountListener listener);

  public void bindAccountNoUI(String params, BindAccountListener listener) {}

  public abstract void setAccountListener(AccountListener accountListener);

  public void setBindAccountListener(BindAccountListener bindAccountListener) {}

  public void deleteHistoryAccount(String params, DeleteAccountListener listener) {}

  public void lastAccountLogin(String params){}

  public void getHistoryAccount(AccountHistoryListener listener) {}

  public void autoLoginWithPoorNetwork()
  {

  }

  public void loginNoUIWithSuccessionCode(String accessToken) {}
  // --------------realname-----------------------

  public void realNameVerify(int verifyType){}

  public void realNameVerifyNoUI(String account, String password){}

  public void setRealNameListener(RealNameListener realNameListener){}

  // --------------- Pay management ------------------

  public abstract void pay(String params, PayListener listener);

  /**
   * Never calls the listener here; DefaultChannelAgent overrides only queryProducts, so queryGoods
   * stays silent there too.
   */
  public void queryGoods(String params, QueryGoodsListener listener) {}

  public void queryProducts(String params, QueryGoodsListener listener) {}

  /**
   * Returns false by default; subclasses override to report the key event differently.
   */
  @Override
  public boolean onKeyDown(int keyCode, final KeyEvent event) {
    return false;
  }

  public abstract void setDebug(boolean isDebug);

  public abstract boolean isDebugEnable();

  public abstract void exit(String params, ExitListener listener);

  /**
   * The setters ignore their input and the getters return false, so without an override a setter
   * call never shows in the matching getter.
   */
  public void setSandboxEnable(boolean enableSandbox){}
  public boolean isSandboxEnable(){ return false; }
  public void setBOEEnable(boolean enableBOE, String boeParam){};
  public boolean isBOEEnable(){ return false; }

  public void changeLanguage(String language){}

  /**
   * ChannelID getter 方法
   */
  public abstract String getChannelID();

  /**
   * ChannelOp getter 方法
   */
  public abstract String getChannelOp();

  /**
   * ServerRegion getter 方法
   */
  public abstract int getServerRegion();

  /**
   * 判断渠道是否支持绑定操作
   */
  public abstract boolean isSupportBindAccount();

  /**
   * 判断渠道是否支持拉起用户中心
   */
  public abstract boolean isSupportUserCenter();

  //-----------------------other----------------------------------------------

  public String getDeviceID() {
    // Device and install IDs default to the literal "nothing", unlike the other string getters
    // here, which default to an empty string.
    return "nothing";
  }

  public String getInstallID() {
    return "nothing";
  }

  @Deprecated
  public String getSecureHeaders() {
    return "";
  }

  /**
   * Returns an empty string whatever the experiment arguments are.
   */
  public String getExperimentValue(String ExperimentId, String ExpGroup, String DevExt, String StrParam)
  {
    return "";
  }

  public void registerExperiment(String ExperimentId, String ExpGroups, String DevExt, String StrParam){}
  public void setFacebookAutoEnabled(boolean isEnable) {
  }

  public void setABTestListener(ABTestListener listener) {
  }

  // ---------------checkcheck方法---------------

  public boolean isCurrentAccountBindPhone() {
    // All three binding checks return false unless overridden; DefaultChannelAgent overrides them
    // with the same result.
    return false;
  }

  public boolean isCurrentAccountBindTT() {
    return false;
  }

  public boolean isCurrentAccountBindDY() {
    return false;
  }

  // --------------I18n---------------
  public void privacyProtection(PrivacyListener listener){}
  /**
   * Both privacyProtection overloads are no-ops that never call the listener.
   */
  public void privacyProtection(String countryCode, PrivacyListener listener){}
  public void modifyAgeGateStatus(boolean status) {}
  public void judgeAgeGate(AgeGateListener listener) {}

  public void receivePreregisterAwards(String extent, PayListener listener) {}

  public void ageGateDefaultUI(AgeGateStatusListener listener){}

  /**
   * modifyAgeGateStatus ignores its argument, so without an override this stays false whatever was
   * set.
   */
  public boolean queryAgeGateStatus() {
    return false;
  }

  /**
   * The base never calls the callback, including its onExtraPayRegister method.
   */
  public void registerExtraPayCallback(PayListener callback) {

  }

  public void showWebviewWithCallback(String url, String orientation,String description, WebviewListener listener) {

  }

  public void showWebviewWithSDK(String url, String orientation,String description) {

  }

  /**
   * Returns without calling the listener; the same holds for getMinorLimit, getProtocolAddress,
   * scanFile, asyncCopyFile and createSuccessionCode below.
   */
  public void setMinorLimit(String extended_json, String forced, String force_url, MinorLimitListener listener)
  {
    return;
  }

  public void getMinorLimit(String type, String userId, MinorLimitListener listener)
  {
    return;
  }

  public  void getProtocolAddress(GetProtocolAddListener listener)
  {
    return;
  }

  public  void openProtocolPanel()
  {
    return;
  }

  /**
   * -1 is the default result for both panel methods and is also what DefaultChannelAgent returns.
   */
  public int openAccountMagPanel(AccountPanelListener listener)
  {
    return  -1;
  }
  public int openBindMobilePanel(BindMobilePanelListener listener)
  {
    return  -1;
  }

  public void scanFile(String url, String phoneType, SaveListener listener)
  {
    return;
  }

  public void asyncCopyFile(String srcFile, String dstFile, SaveListener listener)
  {
    return;
  }

  public void createSuccessionCode(String extra, SuccessionCodeListener listener)
  {
    return;
  }

  public int queryChannel ( ) {
    return -1;
  }

  public void requestPermission(RequestPerListener listener)
  {
    return;
  }
  public boolean needRequestStoragePermission()
  {
    return false;
  }


  /**
   * Both auto-login checks default to false, matching autoLogin and autoLoginWithPoorNetwork,
   * which do nothing here.
   */
  public boolean canAutoLogin()
  {
    return false;
  }

  public boolean canAutoLoginNoUI()
  {
    return false;
  }

  public void setUserInfoForSecure(int user_id, String game_id, String user_name) {}

  /**
   * Undoes the constructor's two registrations in reverse order; it runs only if the garbage
   * collector reclaims the agent, with no guaranteed timing.
   */
  @Override
  public void finalize() {
    ActivityManager.unregisterListener(this);
    OasisApplication.unregisterListener(this);
  }

  /**
   * Together with isAgreedPrivacyProtection, one of only two boolean queries here that default to
   * true.
   */
  public boolean isFirstLogin()
  {
    return  true;
  }
  /**
   * The SDK version, DCIM path, access token and absolute path all default to an empty string.
   */
  public String getSDKVersion()
  {
    return  "";
  }

  public String getDcimPath()
  {
    return "";
  }

  public String getAccessToken()
  {
    return  "";
  }

  public String getAbsolutePath()
  {
    return  "";
  }


  public boolean isAgreedPrivacyProtection(){return true;}

  /**
   * These lifecycle hooks are all empty; they are delivered because the constructor registered the
   * agent, and subclasses override the ones they need.
   */
  @Override
  public void onApplicationCreate(Application application) {

  }

  @Override
  public void onLowMemory(Application application) {

  }

  @Override
  public void onTerminate(Application application) {

  }

  @Override
  public void onTrimMemory(Application application, int i) {

  }

  @Override
  public void onStart() {

  }

  @Override
  public void onStop() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

  }

  @Override
  public void onRestart() {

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
  public void onDestroy() {

  }

  @Override
  public void onNewIntent(Intent intent) {

  }

  /**
   * The parameter shadows the static context field, so an override that assigns to context here
   * changes only the parameter unless it qualifies the field.
   */
  @Override
  public void attachBaseContext(Context context) {

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    return;
  }
}
