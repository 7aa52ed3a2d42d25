/*
 * Does its work only when the registered IVoiceMessageService is a VoiceMessageService. With any
 * other implementation, or with none, nothing is initialised and no error is raised.
 */
package com.bytedance.ttgame.module.voice;

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.spi.SubModuleContext;
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService;

/**
 * The voice module's start-up: the registered voice message service's onInit.
 */
public class Lifecycle implements ModuleLifecycle {
    @Override
    public void onInit(SubModuleContext context) {
        IVoiceMessageService service = ModuleManager.INSTANCE.getService(IVoiceMessageService.class);
        // The instanceof test is false for null, so a missing registration is skipped instead of
        // throwing.
        if (service instanceof VoiceMessageService) {
            ((VoiceMessageService) service).onInit(context.appContext, context.sdkConfig);
        }
    }

    @Override
    public void onRelease(SubModuleContext context) {
    }
}
