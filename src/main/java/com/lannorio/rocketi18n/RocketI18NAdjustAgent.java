/*
 * On activity creation, passes the data URI of the current activity's launch intent to the Rocket
 * SDK's appWillOpenUrl and logs the outcome.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.adjust.AdjustAgent;
import com.lannorio.android.ActivityManager;

public final class RocketI18NAdjustAgent extends AdjustAgent {
    public RocketI18NAdjustAgent() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i("RocketI18N", "AdjustAgent onCreate start");

        Activity activity = ActivityManager.getActivity();
        Intent intent =  activity.getIntent();

        // An exception from the SDK call is logged rather than thrown, so activity creation
        // carries on.
        try {
            Rocket.getInstance().appWillOpenUrl(intent.getData(), ActivityManager.getActivity());
            Logger.i("RocketI18N", "AdjustAgent onCreate success");
        } catch (Exception e) {
            Logger.e("RocketI18N", "AdjustAgent onCreate failed " + e);
        }
    }
}
