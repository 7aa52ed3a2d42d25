package app.optional.voice;

import timber.log.Timber;

/**
 * Log lines of the voice repository and uploader.
 */
public class VoiceRepositoryLog {
    private static final String TAG = "{VoiceMessage}";

    public static void logInfo(String msg) {
        Timber.tag(TAG).i(msg);
    }

    public static void logWarn(String msg) {
        Timber.tag(TAG).w(msg);
    }
}
