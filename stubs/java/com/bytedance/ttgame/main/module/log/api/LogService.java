// Stand-in for the vendor log service: writes to the Android log at the matching priority.
package com.bytedance.ttgame.main.module.log.api;

import android.util.Log;

public class LogService implements ILogService {
    @Override
    public void log(LogLevel level, String msg) {
        Log.println(level == LogLevel.Error ? Log.ERROR : level == LogLevel.Warn ? Log.WARN : Log.INFO, "GameLog", msg);
    }
}
