/*
 * Analytics agent backed by the Rocket SDK. reportEvent and customizeLaunchEvent parse JSON
 * strings from the caller and forward them as SDK events. isEmulator adapts the SDK's asynchronous
 * callback to the project's EmulatorListener. The debug switch methods use the Application saved
 * by onApplicationCreate, and the role and zone report methods do nothing.
 */
package com.lannorio.rocketi18n;

import android.app.Application;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.lannorio.Logger.Logger;
import com.lannorio.analytics.AnalyticsAgent;
import com.lannorio.analytics.EmulatorListener;
import com.lannorio.android.ActivityManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class RocketI18NAnalyticsAgent extends AnalyticsAgent {

    /**
     * Static, and set only by onApplicationCreate; openDebug and closeDebug pass it to setDebug,
     * so they expect that callback to have run first.
     */
    private static Application thisApp;

    @Override
    public void reportCreateRole(String roleInfoJson) {
    }

    @Override
    public void reportLoginRole(String roleInfoJson) {
    }

    @Override
    public void reportLogoutRole(String roleInfoJson) {
    }

    @Override
    public void reportEnterZone(String zoneID) {
    }

    @Override
    public void reportRoleLevelUp(String roleInfoJson) {
    }

    @Override
    public void isEmulator(EmulatorListener listener) {
        Rocket.getInstance().isEmulator(new IEmulatorCallback<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean isSimulator) {
                // A null answer counts as not an emulator: Boolean.TRUE.equals(null) is false,
                // which gives 0.
                int result = (Boolean.TRUE.equals(isSimulator) ? 1 : 0);
                listener.onEmulatorResult(true, result);
            }

            @Override
            public void onFailed(int errorCode, @Nullable String errorMsg) {
                // On failure the first argument is false, and the SDK error code travels in the
                // slot that otherwise holds 1 or 0.
                listener.onEmulatorResult(false, errorCode);
            }
        });
    }

    @Override
    public void onApplicationCreate(Application application) {
        thisApp = application;
    }

    @Override
    public void openDebug() {
        Logger.i("RocketI18N", "open Analytics debug.");

        Rocket.getInstance().setDebug(thisApp, true);
    }

    @Override
    public void closeDebug() {
        Logger.i("RocketI18N", "close Analytics debug.");

        Rocket.getInstance().setDebug(thisApp, false);
    }

    @Override
    public boolean getDebugStatus() {
        boolean debugState = Rocket.getInstance().isDebugEnable();

        Logger.i("RocketI18N","switchStatus of the debug switch is: " + debugState);

        return debugState;
    }

    @Override
    public void reportEvent(String msg) {
        try {
            Logger.i("RocketI18N","reportEvent: " + msg);

            // Expected shape is {"event":"name","params":{...}}; for example
            // {"event":"login","params":{"lv":3}} sends onEvent("login", {"lv":3}). Malformed
            // text, a missing key or a params value that is not an object throws JSONException,
            // which is printed, and nothing is sent.
            JSONObject report = new JSONObject(msg);

            String event = report.getString("event");

            Logger.i("RocketI18N","reportEvent: event: " + event);

            report.remove("event");

            JSONObject json = report.getJSONObject("params");

            Rocket.getInstance().getComponent(IRocketApi.class).onEvent(event, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLaunchEvent() {
        Logger.i("RocketI18N","On Launch Event");

        Rocket.getInstance().getComponent(IRocketApi.class).onLaunchEvent(ActivityManager.getActivity());

    }

    @Override
    public void customizeLaunchEvent(String msg) {
        try {
            JSONObject eventJson = new JSONObject(msg);

            Logger.i("RocketI18N","Customize Launch Event msg is :" + eventJson);

            // The whole parsed object becomes the params of an event named mgame_launch_log; a
            // malformed msg is printed and dropped.
            Rocket.getInstance().getComponent(IRocketApi.class).onEvent("mgame_launch_log", eventJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
