/*
 * Holds the process-wide reporter read by MonitorReporter's static report methods.
 */
package app.optional.im;

public class MonitorManager {
    static MonitorReporter monitor;

    public static void setMonitor(MonitorReporter reporter) {
        monitor = reporter;
    }
}
