package com.bytedance.ttgame.framework.module.spi.annotation

import com.bytedance.ttgame.framework.module.spi.boot.BootTask
import kotlin.reflect.KClass

/**
 * 标在模块的 Lifecycle 类上，列出该模块的初始化任务
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class BootTaskType(vararg val value: KClass<out BootTask>)
