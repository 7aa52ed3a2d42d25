/*
 * Formats the message with String.format, then writes it as a debug line to android.util.Log.
 */
package obladex.login;

import android.util.Log;

public class AccountLogger {
    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
