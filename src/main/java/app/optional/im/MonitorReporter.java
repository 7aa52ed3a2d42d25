/*
 * Sink for monitoring data. Its static helpers turn an event name, outcome code, duration and
 * extra value into one monitorEvent call under service "im".
 */
package app.optional.im;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM monitor. The static reports go to the reporter set on MonitorManager.
 */
public interface MonitorReporter {
    void monitor(long errorCode, long category, String metric, String extra, String service, int logLevel, JSONObject logExtra);

    void monitorEvent(String service, String event, Map<String, Object> category, Map<String, Object> metric);

    void reportObject(Object object);

    void reportApiError(long duration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson);

    void reportException(Throwable throwable);

    void reportDuration(String serviceName, JSONObject duration, JSONObject logExtra);

    void recordLog(String tag, String level, JSONObject extJson);

    void reportDebugLog(String tag, String msg, Throwable tr);

    /**
     * Maps success to code 0 and failure to -1.
     */
    static void report(String event, boolean success, long duration, Object extra) {
        report(event, success ? 0 : -1, duration, extra);
    }

    /**
     * A null error reports code -1 with no extra; otherwise the error's code and message are used.
     */
    static void report(String event, IMError error, long duration) {
        report(event, error == null ? -1 : error.code, duration, error == null ? null : error.msg);
    }

    /**
     * Does nothing until MonitorManager.setMonitor has supplied a reporter. The field is read once
     * into a local, so the check and the call see the same reporter. Example: report("sendMsg",
     * true, 120, null) sends category {code=0, extra=null} and metric {duration=120}.
     */
    static void report(String event, int code, long duration, Object extra) {
        MonitorReporter monitor = MonitorManager.monitor;
        if (monitor == null) {
            return;
        }
        Map<String, Object> category = new HashMap<>();
        category.put("code", code);
        category.put("extra", extra);
        Map<String, Object> metric = new HashMap<>();
        metric.put("duration", duration);
        monitor.monitorEvent("im", event, category, metric);
    }
}
