/*
 * Callback that receives an emulator verdict together with an integer type.
 */
package com.lannorio.analytics;

public interface EmulatorListener {
    public void onEmulatorResult(boolean isEmulator, int type);
}
