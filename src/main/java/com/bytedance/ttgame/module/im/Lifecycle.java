/*
 * Module lifecycle whose start-up work is declared through BootTaskType as ImBoostTask rather than
 * done in onInit.
 */
package com.bytedance.ttgame.module.im;

import app.optional.im.ImBoostTask;

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle;
import com.bytedance.ttgame.framework.module.spi.SubModuleContext;
import com.bytedance.ttgame.framework.module.spi.annotation.BootTaskType;

/**
 * The IM module: its boot task runs IMService.onInit.
 */
@BootTaskType(ImBoostTask.class)
public class Lifecycle implements ModuleLifecycle {
    /**
     * Empty; the start-up work lives in the annotated boot task.
     */
    @Override
    public void onInit(SubModuleContext context) {
    }

    @Override
    public void onRelease(SubModuleContext context) {
    }
}
