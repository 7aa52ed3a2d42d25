package app.optional.voice;

/**
 * Log lines of the voice repository and uploader, in the voice message service's log.
 */
public class VoiceRepositoryLog {
    public static void logInfo(String msg) {
        Logger.info(msg);
    }

    public static void logWarn(String msg) {
        Logger.warn(msg);
    }
}
