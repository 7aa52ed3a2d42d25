/*
 * Stores the cellular signal level in NetTool.signalStrengthLevel whenever it changes. The level
 * comes from calling getLevel by reflection, and the stored value falls back to 0 when that call
 * fails.
 */
package com.lannorio.android;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.lannorio.Logger.Logger;

import java.lang.reflect.Method;

final class SignalStrengthListener extends PhoneStateListener{

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);

        try
        {
            Class<?> SignalStrength = signalStrength.getClass();
            // The method is looked up at run time, so a missing getLevel method produces a caught
            // exception rather than a crash.
            Method methodSignalLevel = SignalStrength.getMethod("getLevel");
            NetTool.signalStrengthLevel = (Integer)methodSignalLevel.invoke(signalStrength);
        } catch (Exception e) {
            Logger.e("JavaError", "signalStrength call getLevel Exception: " + e.getMessage());
            NetTool.signalStrengthLevel = 0;
        }
    }
}
