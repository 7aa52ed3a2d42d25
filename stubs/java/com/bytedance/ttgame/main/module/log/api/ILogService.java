// Stand-in for the vendor log service.
package com.bytedance.ttgame.main.module.log.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ILogService extends IModuleApi {
    enum LogLevel { ProcessInfo, Warn, Error }

    void log(LogLevel level, String msg);
}
