package com.bytedance.ttgame.framework.module.spi

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig

/**
 * 模块初始化时拿到的上下文
 */
class SubModuleContext(@JvmField val appContext: Context, @JvmField val sdkConfig: SdkConfig)
