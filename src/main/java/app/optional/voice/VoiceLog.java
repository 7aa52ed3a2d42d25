package app.optional.voice;

import timber.log.Timber;

/**
 * Formatted warnings under a caller's tag.
 */
public class VoiceLog {
    public static void w(String tag, String format, Object... args) {
        Timber.tag(tag).w(format, args);
    }
}
