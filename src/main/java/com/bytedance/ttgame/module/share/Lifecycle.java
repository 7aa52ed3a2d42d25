/*
 * Module init hook for sharing. It fetches the share service as its concrete class, then calls
 * register and init in that order, both with the application object.
 */
package com.bytedance.ttgame.module.share;

import android.app.Application;

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.spi.SubModuleContext;
import com.bytedance.ttgame.module.share.api.IShareService;

/**
 * Registers the share SDK and then starts it with the "share" section of the config.
 */
public class Lifecycle implements ModuleLifecycle {
    @Override
    public void onInit(SubModuleContext context) {
        // The cast requires the registered IShareService to be ShareService.
        ShareService service = (ShareService) ModuleManager.INSTANCE.getService(IShareService.class);
        // getApplicationContext gives the process-wide Application even when appContext is an
        // Activity or another context.
        Application application = (Application) context.appContext.getApplicationContext();
        service.register(application);
        service.init(application, context.sdkConfig);
    }

    @Override
    public void onRelease(SubModuleContext context) {
    }
}
