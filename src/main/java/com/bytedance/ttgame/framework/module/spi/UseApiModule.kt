package com.bytedance.ttgame.framework.module.spi

/**
 * 模块依赖的另一个模块
 */
data class UseApiModule(val moduleName: String)
