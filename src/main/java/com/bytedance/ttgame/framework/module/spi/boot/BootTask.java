package com.bytedance.ttgame.framework.module.spi.boot;

import com.bytedance.ttgame.framework.module.spi.SubModuleContext;

/**
 * 模块的初始化任务：load 时 create，BootManager.start 时按 triggerOn 由小到大 init。
 */
public abstract class BootTask {
    public abstract void create(SubModuleContext context);

    public abstract void init();

    /** 0 runs init on the calling thread, anything else on a background thread. */
    protected abstract int runOn();

    protected abstract int triggerOn();
}
