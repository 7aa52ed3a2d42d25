/*
 * Module lifecycle whose onInit looks up the registered IAdjustService and starts it with the app
 * context and the SDK config.
 */
package com.bytedance.ttgame.module.adjust;

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.spi.SubModuleContext;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;

/**
 * Starts Adjust and Firebase when the module is initialised.
 */
public class Lifecycle implements ModuleLifecycle {
    /**
     * The cast requires the registered service to be an AdjustService; any other implementation
     * throws ClassCastException here.
     */
    @Override
    public void onInit(SubModuleContext context) {
        ((AdjustService) ModuleManager.INSTANCE.getService(IAdjustService.class)).init(context.appContext, context.sdkConfig);
    }

    @Override
    public void onRelease(SubModuleContext context) {
    }
}
