/*
 * Global switch for IMLogger's debug lines; it starts false, so debug output is off until it is
 * enabled.
 */
package app.optional.im;

public class LogConfig {
    static boolean enabled;

    public static void setEnabled(boolean enabled) {
        LogConfig.enabled = enabled;
    }
}
