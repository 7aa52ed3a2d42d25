/*
 * Writes the speech recognition service's warnings and final results through Timber under one
 * fixed tag. The warnings take a method or permission name as a format argument.
 */
package app.optional.voice;

import timber.log.Timber;

/**
 * Log lines of the speech recognition service.
 */
public class AsrLogger {
    private static final String TAG = "SpeechRecognitionService";

    public static void logUninitialized(String method) {
        Timber.tag(TAG).w("%s: engine is not initialized", method);
    }

    public static void logPermissionDenied(String permission) {
        Timber.tag(TAG).w("permission denied: %s", permission);
    }

    public static void logAudioOccupied() {
        Timber.tag(TAG).w("audio is occupied");
    }

    public static void logFinalResult(String msg) {
        Timber.tag(TAG).i(msg);
    }
}
