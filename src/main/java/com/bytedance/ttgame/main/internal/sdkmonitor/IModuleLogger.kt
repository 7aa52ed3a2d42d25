package com.bytedance.ttgame.main.internal.sdkmonitor

/**
 * 模块日志：每条日志带事件名和内容
 */
interface IModuleLogger {
    fun d(event: String, msg: String)

    fun i(event: String, msg: String)

    fun w(event: String, msg: String)

    fun e(event: String, msg: String)
}
