package com.lannorio.android;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Network state for the game: the cell signal level that SignalStrengthListener keeps up to date
 * once listening has started.
 */
public final class NetTool {
    static int signalStrengthLevel = 0;
    private static SignalStrengthListener signalListener;

    /**
     * Registers SignalStrengthListener with the telephony service; later calls do nothing.
     */
    public static void startListenSignalStrength() {
        if (signalListener != null)
            return;
        Context context = ActivityManager.getActivity();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        signalListener = new SignalStrengthListener();
        tm.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * 0 (none or unknown) to 4 (great), as last reported by the telephony service.
     */
    public static int getSignalStrengthLevel() {
        return signalStrengthLevel;
    }
}
