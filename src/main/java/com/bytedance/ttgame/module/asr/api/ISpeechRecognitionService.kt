package com.bytedance.ttgame.module.asr.api

import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService

/**
 * 语音识别服务: init, then start/stop/cancel a recording; the result arrives through the
 * listener given in [ASRInitConfig].
 */
interface ISpeechRecognitionService : IModuleApi {
    fun init(initConfig: ASRInitConfig)

    fun startRecord()

    fun stopRecord()

    fun cancelRecord()

    fun unInit()

    fun getVoiceMessageService(): IVoiceMessageService?

    fun playVoice(voiceIds: List<String>)

    fun stopVoice()
}
