/*
 * Static entry points for event reporting. reportEvent and reportEventWithExtra pass the category,
 * the numeric action and the JSON label straight to EventLogger.log, the second also passing an
 * extra JSON object, and keep no state of their own.
 */
package video.wrapper_vesdk;

import org.json.JSONObject;

public class StatsReporter {
    public static void reportEvent(String category, int action, JSONObject label) {
        EventLogger.log(category, action, label);
    }

    public static void reportEventWithExtra(String category, int action, JSONObject label, JSONObject extra) {
        EventLogger.log(category, action, label, extra);
    }

    public static void reportMetric(String key, String value, float multiplier) {
    }

    public static void reportJsonEvent(String key, String event, JSONObject extraParams) {
    }

    public static void reportObject(String key, JSONObject object) {
    }

    public static void reportFloatMetric(String key, String metric, float value) {
    }
}
