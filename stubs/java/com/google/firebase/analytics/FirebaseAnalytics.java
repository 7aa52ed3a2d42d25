// Stand-in for Firebase Analytics: one random app-instance id for this process; events are logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    /**
     * Random for each process, while Firebase keeps one id across app launches.
     */
    private final String appInstanceId = UUID.randomUUID().toString();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public Task<String> getAppInstanceId() {
        return new Task<>(true, appInstanceId);
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
