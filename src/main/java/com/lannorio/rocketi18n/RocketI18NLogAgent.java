/*
 * Forwards numeric-level log messages to the Rocket ILogService, choosing its LogLevel from the
 * integer passed in.
 */
package com.lannorio.rocketi18n;

import com.bytedance.ttgame.main.module.log.api.ILogService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.log.LogAgent;

public class RocketI18NLogAgent extends LogAgent {
    /**
     * Fetched lazily on the first Log call and reused after that; each instance fetches its own.
     */
    private ILogService logService;

    @Override
    public void Log(int error, String msg) {
        if(logService == null)
        {
            logService = Rocket.getInstance().getComponent(ILogService.class);
        }

        // 4 maps to Warn, 8 to Error, everything else to ProcessInfo
        switch(error)
        {
            // Code 2 gets the same level as the default branch.
            case 2:
            {
                logService.log(ILogService.LogLevel.ProcessInfo, msg);
                break;
            }

            case 4:
            {
                logService.log(ILogService.LogLevel.Warn, msg);
                break;
            }

            case 8:
            {
                logService.log(ILogService.LogLevel.Error, msg);
                break;
            }
            default:
            {
                logService.log(ILogService.LogLevel.ProcessInfo, msg);
            }

        }
    }
}
