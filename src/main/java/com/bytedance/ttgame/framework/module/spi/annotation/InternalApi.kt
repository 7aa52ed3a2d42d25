package com.bytedance.ttgame.framework.module.spi.annotation

/**
 * 只供 SDK 内部模块使用的接口
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class InternalApi
