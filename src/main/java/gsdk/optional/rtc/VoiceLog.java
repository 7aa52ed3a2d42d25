/*
 * Logging helper for the voice module: each level writes the message to Timber under the given tag
 * and also forwards it to the SDK monitor log service as a JSON record. The format variants build
 * the message with String.format before delegating.
 */
package gsdk.optional.rtc;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class VoiceLog {
    public static void verbose(String tag, String msg) {
        Timber.tag(tag).v(msg);
        sendMonitorLog("VERBOSE", tag, msg);
    }

    public static void verboseFormat(String tag, String format, Object... args) {
        verbose(tag, String.format(format, args));
    }

    public static void debug(String tag, String msg) {
        Timber.tag(tag).d(msg);
        sendMonitorLog("DEBUG", tag, msg);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        debug(tag, String.format(format, args));
    }

    public static void info(String tag, String msg) {
        Timber.tag(tag).i(msg);
        sendMonitorLog("INFO", tag, msg);
    }

    public static void infoFormat(String tag, String format, Object... args) {
        info(tag, String.format(format, args));
    }

    public static void error(String tag, String msg) {
        Timber.tag(tag).e(msg);
        sendMonitorLog("ERROR", tag, msg);
    }

    /**
     * The record holds the level, a fixed module name, the tag and the message, sent as a
     * "game_debug_monitor" event. If a put fails, the stack trace is printed and the partly filled
     * object is still sent.
     */
    private static void sendMonitorLog(String logType, String tag, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("logType", logType);
            json.put("module", "gsdk_voice");
            json.put("tag", tag);
            json.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorCommonLog(
                "game_debug_monitor", json);
    }
}
