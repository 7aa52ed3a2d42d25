/*
 * Module lifecycle that hands the app context and SDK config to the speech recognition service on
 * init; release does nothing.
 */
package com.bytedance.ttgame.module.asr

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.framework.module.spi.SubModuleContext
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionService

/**
 * The speech recognition module's start-up: the registered service's onInit.
 */
class Lifecycle : ModuleLifecycle {
    /**
     * The safe cast skips initialisation silently when the service is missing or is not a
     * SpeechRecognitionService.
     */
    override fun onInit(context: SubModuleContext) {
        (ModuleManager.getService(ISpeechRecognitionService::class.java) as? SpeechRecognitionService)
            ?.onInit(context.appContext, context.sdkConfig)
    }

    override fun onRelease(context: SubModuleContext) {}
}
