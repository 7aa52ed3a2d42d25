package com.bytedance.ttgame.module.secure.api;

/**
 * Result of an emulator check.
 */
public interface ISecureEmulatorCallback {
    void OnSuccess(boolean isEmulator, String emulatorType);

    void OnFailed(int errorCode, String errorMsg);
}
