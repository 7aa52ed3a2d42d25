// Stand-in for the vendor SDK's server-side emulator check result.
package com.bytedance.ttgame.main.internal;

public class EmulatorResult {
    public boolean isEmulator;
    public int errorCode;
    public String errorMsg;
}
