/*
 * Sends every level through log. log first offers the line to IMClient's interceptor, and writes
 * it to Android's log under the tag "IM" only when no interceptor is set or it returns false. The
 * level constants equal android.util.Log's DEBUG through ERROR values, which Log.println expects.
 * Debug lines are checked against LogConfig before they reach the interceptor at all.
 */
package app.optional.im;

import android.util.Log;

/**
 * The IM log. While an interceptor is installed on IMClient, a line it intercepts is dropped;
 * debug lines need LogConfig enabled.
 */
public class IMLogger {
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    private static final String TAG = "IM";

    public interface Interceptor {
        boolean intercept(int level, String msg);
    }

    private static void log(int level, String msg, Throwable t) {
        Interceptor interceptor = IMClient.getInstance().logInterceptor;
        if (interceptor != null && interceptor.intercept(level, msg)) {
            return;
        }
        // A throwable's stack trace is appended after a newline, in the same log entry.
        Log.println(level, TAG, t == null ? msg : msg + "\n" + Log.getStackTraceString(t));
    }

    public static void info(String msg) {
        log(INFO, msg, null);
    }

    public static void info(String msg, boolean upload) {
        log(INFO, msg, null);
    }

    public static void info(String msg, boolean upload, boolean force) {
        log(INFO, msg, null);
    }

    public static void warn(String msg) {
        log(WARN, msg, null);
    }

    public static void error(String msg) {
        log(ERROR, msg, null);
    }

    public static void error(String msg, Throwable t) {
        log(ERROR, msg, t);
    }

    public static void error(Throwable t) {
        // The message is the throwable's toString, or "null" when it is null, in which case no
        // trace is appended.
        log(ERROR, String.valueOf(t), t);
    }

    public static void debug(String msg) {
        if (!shouldSkipDebugLog()) {
            log(DEBUG, msg, null);
        }
    }

    /**
     * True until LogConfig.setEnabled(true) is called, since the flag starts false.
     */
    public static boolean shouldSkipDebugLog() {
        return !LogConfig.enabled;
    }
}
