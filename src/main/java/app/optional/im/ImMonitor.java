/*
 * MonitorReporter that discards monitor, monitorEvent, reportObject and recordLog. It writes API
 * errors, exceptions and durations to IMLogger.debug, with JSON payloads rendered through
 * IMMapUtil.toJson. reportDebugLog forwards only debug lines that pass its filters.
 */
package app.optional.im;

import com.bytedance.ttgame.module.im.api.bridge.IMMapUtil;

import java.util.Map;

import org.json.JSONObject;

public class ImMonitor implements MonitorReporter {
    @Override
    public void monitor(long errorCode, long category, String metric, String extra, String service, int logLevel, JSONObject logExtra) {
    }

    @Override
    public void monitorEvent(String service, String event, Map<String, Object> category, Map<String, Object> metric) {
    }

    @Override
    public void reportObject(Object object) {
    }

    @Override
    public void reportApiError(long duration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson) {
        IMLogger.debug("GIMMonitor monitorApiError, duration:" + duration + ", sendTime:" + sendTime + ", sendUrl:" + sendUrl + ", sendIp:" + sendIp + ", traceCode:" + traceCode + ", status:" + status + ", extJson:" + IMMapUtil.toJson(extJson));
    }

    @Override
    public void reportException(Throwable throwable) {
        IMLogger.debug("GIMMonitor monitorException, throwable:" + throwable);
    }

    @Override
    public void reportDuration(String serviceName, JSONObject duration, JSONObject logExtra) {
        IMLogger.debug("GIMMonitor monitorDuration, serviceName:" + serviceName + ", duration:" + IMMapUtil.toJson(duration) + ", logExtra:" + IMMapUtil.toJson(logExtra));
    }

    @Override
    public void recordLog(String tag, String level, JSONObject extJson) {
    }

    @Override
    public void reportDebugLog(String tag, String msg, Throwable tr) {
        // Drops the line when IMLogger.shouldSkipDebugLog is true, when the tag is "monitor", or
        // when the message contains "postRequestTimestamp" or starts with either broadcast prefix.
        // Null tags and messages pass these checks and are still logged.
        if (IMLogger.shouldSkipDebugLog())
            return;

        if (tag != null && tag.equals("monitor"))
            return;

        if (msg != null && (msg.contains("postRequestTimestamp")
                || msg.startsWith("BroadcastNewMsgNotifyHandler")
                || msg.startsWith("BroadcastManager"))) {
            return;
        }

        IMLogger.debug("GIMMonitor monitorDebugLog, tag:" + tag + ", msg:" + msg + ", tr:" + tr);
    }
}
