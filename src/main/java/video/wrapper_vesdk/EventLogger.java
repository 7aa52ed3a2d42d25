/*
 * Joins category, action, label and the optional extra with spaces and writes the line at info
 * level. With no extra, the line ends after the label.
 */
package video.wrapper_vesdk;

import android.util.Log;

import org.json.JSONObject;

/**
 * Writes statistics events to the log, one line an event.
 */
public class EventLogger {
    private static final String TAG = "EventLogger";

    public static void log(String category, int action, JSONObject label) {
        log(category, action, label, null);
    }

    public static void log(String category, int action, JSONObject label, JSONObject extra) {
        Log.i(TAG, category + " " + action + " " + label + (extra == null ? "" : " " + extra));
    }
}
