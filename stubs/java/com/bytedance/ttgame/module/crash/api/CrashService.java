// Stand-in for the vendor crash-report service: with no crash server, each report is kept in memory with the custom
// params set so far.
package com.bytedance.ttgame.module.crash.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CrashService implements ICrashService {
    private final Map<String, String> customParams = new ConcurrentHashMap<>();
    public final List<String> reports = new ArrayList<>();

    @Override
    public synchronized void reportCrash(String reason, String name, String stackTrace) {
        String report = name + ": " + reason + " " + customParams + "\n" + stackTrace;
        reports.add(report);
        Log.w("CrashService", report);
    }

    @Override
    public void addCustomParams(Map<String, String> params) {
        customParams.putAll(params);
    }
}
