/*
 * Declares the hooks a module implements to be told when it is initialised and released.
 */
package com.bytedance.ttgame.framework.module.spi

/**
 * 模块的生命周期组件，类名须为 com.bytedance.ttgame.module.<模块名>.Lifecycle
 */
interface ModuleLifecycle {
    fun onInit(context: SubModuleContext)

    fun onRelease(context: SubModuleContext)
}
