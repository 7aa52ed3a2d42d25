// Stand-in for the security SDK's emulator-check callback.
package com.bytedance.gameprotect;

public interface IEmulatorCallback {
    void OnSuccess(boolean isEmulator, String emulatorType);

    void OnFailure(String error);
}
