/*
 * This module init hook reads the device id from the main internal service. It passes that id, the
 * app context, the SDK config and a session-id supplier to the monitor service.
 */
package com.bytedance.ttgame.module.main;

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.spi.SubModuleContext;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import java.util.UUID;

/**
 * Starts the SDK monitor, with one session id for this run, when the main module is initialised.
 */
public class Lifecycle implements ModuleLifecycle {
    /**
     * Fixed when this Lifecycle is created, so every call of the supplier given to initMonitor
     * returns the same id.
     */
    private final String sessionId = UUID.randomUUID().toString();

    @Override
    public void onInit(SubModuleContext context) {
        // getService must return a registered IMainInternalService here, or the chained call
        // throws a NullPointerException.
        String did = ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class)
                .initMonitor(context.appContext, did, context.sdkConfig, null, () -> sessionId);
    }

    /**
     * Nothing is undone on release; the monitor is not stopped here.
     */
    @Override
    public void onRelease(SubModuleContext context) {
    }
}
