/*
 * Static pass-throughs to Android's Log: d logs at debug level, info at info level.
 */
package video.wrapper_vesdk;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
