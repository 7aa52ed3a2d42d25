/*
 * Forwards module init and release to SecureService, the concrete class behind the registered
 * ISecureService.
 */
package com.bytedance.ttgame.module.secure;

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.spi.SubModuleContext;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.secure.impl.SecureService;

/**
 * Starts the security service when the module is initialised.
 */
public class Lifecycle implements ModuleLifecycle {
    /**
     * The cast requires the registered implementation to be SecureService; any other class throws
     * ClassCastException here, since no instanceof check guards it.
     */
    @Override
    public void onInit(SubModuleContext context) {
        ((SecureService) ModuleManager.INSTANCE.getService(ISecureService.class)).onInit(context.appContext, context.sdkConfig);
    }

    /**
     * Uses the same cast as onInit; release passes nothing from the context onward.
     */
    @Override
    public void onRelease(SubModuleContext context) {
        ((SecureService) ModuleManager.INSTANCE.getService(ISecureService.class)).onRelease();
    }
}
