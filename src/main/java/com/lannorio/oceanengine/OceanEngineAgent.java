/*
 * Base for reporting game, ad and purchase events, with one process-wide instance. createInstance
 * loads the subclass named in the ocean_engine_agent_class string resource by reflection, falling
 * back to DefaultOceanEngineAgent and recording that, and getInstance returns the stored object.
 * Construction registers the agent with ActivityManager only, and finalize unregisters it. In this
 * class the lifecycle callbacks do nothing, the getters return null, and each event method only
 * writes its arguments to Logger at info level, so a subclass overrides whichever calls it acts
 * on.
 */
package com.lannorio.oceanengine;

import android.annotation.SuppressLint;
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
import com.lannorio.android.R;
import com.lannorio.channel.RequestPerListener;

/**
 * String.format here uses the default locale, which is what the suppressed lint check flags; the
 * digits Test prints through %d follow that locale.
 */
@SuppressLint("DefaultLocale")
public abstract class OceanEngineAgent implements ApplicationListener, ActivityListener {

    public OceanEngineAgent() {
        // Runs for every instance, including the default one built in createInstance.
        com.lannorio.android.ActivityManager.registerListener(this);
    }

    public static OceanEngineAgent createInstance(Context context){
        // Expects a single call; checked only when assertions are enabled.
        assert instance == null;
        try
        {
            String className = context.getString(R.string.ocean_engine_agent_class);
            // Logged before the length check, so an empty resource shows as "class name :"
            // followed by nothing.
            Logger.i("OceanEngineAgent", "class name :" + className);
            if (className.length() > 0) {
                Class clazz = Class.forName(className);
                Logger.i("OceanEngineAgent", "Create the OceanEngineAgent:" + className);
                // Needs an accessible no-argument constructor, which registers the agent with
                // ActivityManager.
                instance = (OceanEngineAgent)clazz.newInstance();
            }
        }
        catch (Exception exception)
        {
            // Unknown classes, failed construction and wrong types all end here with instance
            // still null, so the default is created.
            Logger.e("OceanEngineAgent", "Create ocean engine agent failed.", exception);
        }

        if (instance == null){
            Logger.i("OceanEngineAgent", "Create default OceanEngineAgent.");
            instance = new DefaultOceanEngineAgent();
            // Static, so isUseDefault answers the same for any instance.
            usingDefault = true;
        }
        return instance;
    }

    /**
     * Null until createInstance; getInstance returns null before it when assertions are off.
     */
    private static OceanEngineAgent instance = null;
    public static OceanEngineAgent getInstance() {
        assert instance != null;
        return instance;
    }

    private static boolean usingDefault = false;
    public boolean isUseDefault(){
        return usingDefault;
    }

    /**
     * Parses num2 as a long and adds it, so Test(2, "3") gives "2 + 3 == 5\n"; a non-numeric num2
     * throws NumberFormatException to the caller, and the sum wraps on long overflow.
     */
    public String Test(long num1, String num2) {
        Logger.d("OceanEngineAgent", "Test!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        return String.format("%d + %s == %d\n", num1, num2, num1 + Long.parseLong(num2));
    }

    @Override
    public void attachBaseContext(Context newBase) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onTrimMemory(Application application, int level) {

    }

    @Override
    public void onLowMemory(Application application) {

    }

    @Override
    public void onConfigurationChanged(Configuration config) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void finalize() {
        // Undoes the constructor's ActivityManager registration; no other registry is involved.
        com.lannorio.android.ActivityManager.unregisterListener(this);
    }

    public String getSsid() {
        Logger.i("OceanEngineAgent", "getSsid()");
        // Callers get null unless a subclass overrides this; the same holds for getAbSdkVersion
        // and getAbConfig.
        return null;
    }

    public String getAbSdkVersion() {
        Logger.i("OceanEngineAgent", "getAbSdkVersion()");
        return null;
    }

    public String getAbConfig(String name, String type) {
        // Logs name and type under the labels paramName and defaultValue, then returns null.
        Logger.i("OceanEngineAgent", String.format("getAbConfig(paramName:%s, defaultValue:%s)", name, type));
        return null;
    }

    public void gameInitInfo(int level, String paymentName, int paymentNum, String where) {
        // %s turns the int arguments into plain text, so level 5 prints as "level:5"; null strings
        // print as "null" rather than throwing.
        Logger.i("OceanEngineAgent", String.format("gameInitInfo(level:%s, coinType:%s, coinLeft:%s, otherParamsJSONSt:%s)", level, paymentName, paymentNum, where));
    }

    public void costCoins(String paymentName, String what, int paymentNum, String where) {
        Logger.i("OceanEngineAgent", String.format("costCoins(coinType:%s, method:%s, coinNum:%s, otherParamsJSONStr:%s", paymentName, what, paymentNum, where));
    }

    public void adButtonClick(String adType, String adPosition, String adPositionType, String otherParams) {
        Logger.i("OceanEngineAgent", String.format("adButtonClick(adType:%s, adPositionType:%s, adPosition:%s, otherParamsJSONStr:%s)", adType, adPositionType, adPosition, otherParams));
    }

    public void adShowEnd(String adsource, String code, String errorcode, String result, String who) {
        // Prints adsource, code and errorcode under the labels adType, adPositionType and
        // adPosition, then result and who.
        Logger.i("OceanEngineAgent", String.format("adShowEnd(adType:%s, adPositionType:%s, adPosition:%s, result:%s, otherParamsJSONStr:%s)", adsource, code, errorcode, result, who));
    }

    public void adShow(String adsource, String code, String errorcode, String who) {
        // Same as adShowEnd without the result argument.
        Logger.i("OceanEngineAgent", String.format("adShow(adType:%s, adPositionType:%s, adPosition:%s, otherParamsJSONStr:%s)", adsource, code, errorcode, who));
    }

    public void endPlay(String name, String kind, int num, String who) {
        // Only name, kind and who appear in the message; num is accepted but not logged.
        Logger.i("OceanEngineAgent", String.format("endPlay(ecTypeName:%s, result:%s ,otherParamsJSONStr:%s)", name, kind, who));
    }

    public void onEventCheckOut(String itemName, String itemCategory, String orderId, int itemCount, boolean willSave, String itemUnit, String priceUnit, boolean success, int unitPrice) {
        // The nine arguments map in order onto the nine placeholders, with the booleans printed as
        // true or false.
        Logger.i("OceanEngineAgent", String.format("onEventCheckOut(contentType:%s, contentName:%s, contentId:%s, contentNum:%s, isVirtualCurrency:%s, virtualCurrency:%s, currency:%s, isOk:%s, currencyAmount:%s)", itemName, itemCategory, orderId, itemCount, willSave, itemUnit, priceUnit, success, unitPrice));
    }

    public void onEventAddCart(String itemName, String itemCategory, String orderId, int itemCount, boolean success) {
        Logger.i("OceanEngineAgent", String.format("onEventAddCart(contentType:%s, contentName:%s, contentId:%s, contentNum:%s, isOk:%s)", itemName, itemCategory, orderId, itemCount, success));
    }

    public void onEventViewContent(String itemName, String itemCategory, String orderId) {
        // Three strings, shown as contentType, contentName and contentId in argument order.
        Logger.i("OceanEngineAgent", String.format("onEventViewContent(contentType:%s, contentName:%s, contentId:%s)", itemName, itemCategory, orderId));
    }

    /**
     * Same five arguments as onEventAddCart; only the logged event name differs.
     */
    public void onEventAddToFavorite(String itemName, String itemCategory, String orderId, int itemCount, boolean success) {
        Logger.i("OceanEngineAgent", String.format("onEventAddToFavorite(contentType:%s, contentName:%s, contentId:%s, contentNum:%s, isOk:%s)", itemName, itemCategory, orderId, itemCount, success));
    }

    public void onEventPurchase(String itemName, String itemCategory, String orderId, int itemCount, String paymentName, String priceUnit, boolean success, int unitPrice) {
        Logger.i("OceanEngineAgent", String.format("onEventPurchase(type:%s, name:%s, id:%s, count:%s, chanel:%s, coinsType:%s, isOk:%s, amount:%s)", itemName, itemCategory, orderId, itemCount, paymentName, priceUnit, success, unitPrice));
    }

    public void onEventAccessPaymentChannel(String method, boolean success) {
        // Prints method as paymentChannel together with the success flag.
        Logger.i("OceanEngineAgent", String.format("onEventAccessPaymentChannel(paymentChannel:%s, isOk:%s)", method, success));
    }

    /**
     * onEventLogin, onEventAccessAccount and onEventRegister share one shape: a method string and
     * a success flag.
     */
    public void onEventLogin(String method, boolean success) {
        Logger.i("OceanEngineAgent", String.format("onEventLogin(method:%s, isOk:%s)", method, success));
    }

    public void onEventAccessAccount(String method, boolean success) {
        Logger.i("OceanEngineAgent", String.format("onEventAccessAccount(accountType:%s, isOk:%s)", method, success));
    }

    public void onEventRegister(String method, boolean success) {
        Logger.i("OceanEngineAgent", String.format("onEventRegister(method:%s, isOk:%s)", method, success));
    }

    public void onEventCreateGameRole(String roleId) {
        // A null roleId prints as gameRoleId:null.
        Logger.i("OceanEngineAgent", String.format("onEventCreateGameRole(gameRoleId:%s)", roleId));
    }

    public void onEventUpdateLevel(int level) {
        Logger.i("OceanEngineAgent", String.format("onEventUpdateLevel(level:%s)", level));
    }

    public void onEventQuest(String questNo, String questName, String questDetail, int questState, boolean success, String who) {
        Logger.i("OceanEngineAgent", String.format("onEventQuest(questId:%s, questType:%s, questName:%s, questNo:%s, isOk:%s, description:%s)", questNo, questName, questDetail, questState, success, who));
    }

    public void getCoins(String paymentName, String what, int paymentNum, String where) {
        // Same argument shape as costCoins; only the event name in the log differs.
        Logger.i("OceanEngineAgent", String.format("getCoins(coinType:%s, method:%s, coinNum:%s, otherParamsJSONStr:%s)", paymentName, what, paymentNum, where));
    }

    public void levelUp(int level, int valus, String where, int unused, String what) {
        // All five arguments, including the one named unused, appear in the log line.
        Logger.i("OceanEngineAgent", String.format("levelUp(level:%s, getExp:%s, method:%s, afterLevel:%s, otherParamsJSONStr:%s)", level, valus, where, unused, what));
    }

    public void setUserUniqueID(String who) {
        // who is printed as UUIDStr; nothing is stored.
        Logger.i("OceanEngineAgent", String.format("setUserUniqueID(UUIDStr:%s)", who));
    }

    public void onEventV3(String what) {
        Logger.i("OceanEngineAgent", String.format("onEventV3(event:%s)", what));
    }

    /**
     * Overload that adds a parameter string to the one-argument form above.
     */
    public void onEventV3(String what, String who) {
        Logger.i("OceanEngineAgent", String.format("onEventV3(event:%s, paramsJSONStr:%s)", what, who));
    }

    public void purchase(String Who, String paramsJSONStr, String priceUnit, int count, String unsed, String event, String paymentName, int amount, String what) {
        // Logs all nine arguments in order, with count and amount printed through %s.
        Logger.i("OceanEngineAgent", String.format("purchase(contentType:%s, contentName: %s, contentId:%s, contentNum:%s, paymentChannel:%s, currency:%s, isSuccess:%s, currencyAmount:%s, otherParamsJSONStr:%s)", Who, paramsJSONStr, priceUnit, count, unsed, event, paymentName, amount, what));
    }

    public void startPlay(String name, String who) {
        // Counterpart of endPlay with no result: name and who are logged.
        Logger.i("OceanEngineAgent", String.format("startPlay(ecTypeName:%s, otherParamsJSONStr:%s)", name, who));
    }

    public boolean needRequestPermission() {
        // Base version reports no permission step; a subclass may return true and override
        // requestPermission.
        return false;
    }

    /**
     * Does nothing and never calls listen in this class.
     */
    public void requestPermission(RequestPerListener listen) {

    }
}
