// Stand-in for the monitor library: one instance per aid; in place of the collect server each report is kept in
// memory with the common and extra parameters it would be uploaded with.
package sdk.wrapper_sdk_monitor;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkMonitorManager {
    private static final Map<String, SdkMonitorManager> INSTANCES = new HashMap<>();
    private static final Map<String, List<String>> CONFIG_URLS = new HashMap<>();
    private static final Map<String, List<String>> COLLECT_URLS = new HashMap<>();
    private final String aid;
    private JSONObject commonParams;
    private SdkMonitorParams.CommonParams provider;
    /** The reports "uploaded" so far. */
    public final List<JSONObject> collected = Collections.synchronizedList(new ArrayList<>());

    private SdkMonitorManager(String aid) {
        this.aid = aid;
    }

    public static synchronized SdkMonitorManager getInstance(String aid) {
        SdkMonitorManager manager = INSTANCES.get(aid);
        if (manager == null) {
            manager = new SdkMonitorManager(aid);
            INSTANCES.put(aid, manager);
        }
        return manager;
    }

    public static synchronized void setConfigUrls(String aid, List<String> urls) {
        CONFIG_URLS.put(aid, urls);
    }

    public static synchronized void setCollectUrls(String aid, List<String> urls) {
        COLLECT_URLS.put(aid, urls);
    }

    public static void init(Context context, String aid, JSONObject commonParams, SdkMonitorParams.CommonParams provider) {
        SdkMonitorManager manager = getInstance(aid);
        manager.commonParams = commonParams;
        manager.provider = provider;
    }

    /** Every log type is on once the monitor is initialised. */
    public boolean getLogTypeSwitch(String logType) {
        return commonParams != null;
    }

    private void collect(String kind, JSONObject body) {
        try {
            body.put("kind", kind).put("common", commonParams);
            if (provider != null) {
                body.put("extra", new JSONObject(provider.getExtraParams()));
                if (provider instanceof SdkMonitorParams.ParamsProvider) {
                    body.put("session_id", ((SdkMonitorParams.ParamsProvider) provider).getSessionId());
                }
            }
        } catch (JSONException e) {
            Log.w("SdkMonitor", e);
        }
        collected.add(body);
        Log.d("SdkMonitor", aid + " -> " + COLLECT_URLS.get(aid) + ": " + body);
    }

    public void monitorEvent(String service, int status, JSONObject category, JSONObject metric) {
        try {
            collect("event", new JSONObject().put("service", service).put("status", status)
                    .put("category", category).put("metric", metric));
        } catch (JSONException ignored) {
        }
    }

    public void monitorLog(String logType, JSONObject log) {
        try {
            collect("log", new JSONObject().put("log_type", logType).put("log", log));
        } catch (JSONException ignored) {
        }
    }

    public void monitorLogWithExtras(String logType, JSONObject log, JSONObject common, JSONObject filter) {
        try {
            collect("log", new JSONObject().put("log_type", logType).put("log", log).put("params", common)
                    .put("filter", filter));
        } catch (JSONException ignored) {
        }
    }

    public void monitorApi(long start, long end, String url, String ip, String trace, int status, JSONObject ext) {
        monitorApiWithExt(start, end, url, ip, trace, status, ext);
    }

    public void monitorApiWithExt(long start, long end, String url, String ip, String trace, int status, JSONObject ext) {
        try {
            collect("api", new JSONObject().put("start", start).put("end", end).put("url", url).put("ip", ip)
                    .put("trace", trace).put("status", status).put("ext", ext));
        } catch (JSONException ignored) {
        }
    }
}
