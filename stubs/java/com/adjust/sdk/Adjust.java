// Stand-in for the Adjust SDK: with no attribution server the attribution is made at start from the app token and the
// device, and is handed to the attribution listener; events, deep links and the push token are kept.
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Adjust {
    private static AdjustConfig config;
    private static AdjustAttribution attribution;
    private static String pushToken;
    /** Deep links and tracked events, in order. */
    public static final List<Object> received = new ArrayList<>();

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        if (adjustConfig.appToken == null || adjustConfig.appToken.isEmpty()) return;
        String device = Settings.Secure.getString(adjustConfig.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        AdjustAttribution made = new AdjustAttribution();
        made.adid = UUID.nameUUIDFromBytes((adjustConfig.appToken + device).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        attribution = made;
        if (adjustConfig.attributionListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> adjustConfig.attributionListener.onAttributionChanged(made));
        }
    }

    public static synchronized AdjustAttribution getAttribution() {
        return attribution;
    }

    public static synchronized String getAdid() {
        return attribution == null ? null : attribution.adid;
    }

    public static synchronized void setPushToken(String token, Context context) {
        pushToken = token;
    }

    public static synchronized void appWillOpenUrl(Uri uri, Context context) {
        received.add(uri);
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config != null) received.add(event);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
