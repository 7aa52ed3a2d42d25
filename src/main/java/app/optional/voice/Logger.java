/*
 * Timber wrapper that logs voice message lines at debug, info, warn or error level under one fixed
 * tag.
 */
package app.optional.voice;

import timber.log.Timber;

/**
 * Log lines of the voice message service.
 */
public class Logger {
    private static final String TAG = "{VoiceMessage}";

    public static void debug(String msg) {
        Timber.tag(TAG).d(msg);
    }

    public static void info(String msg) {
        Timber.tag(TAG).i(msg);
    }

    public static void warn(String msg) {
        Timber.tag(TAG).w(msg);
    }

    public static void error(String msg) {
        Timber.tag(TAG).e(msg);
    }
}
