/*
 * Settings passed to ISpeechRecognitionService.init.
 */
package com.bytedance.ttgame.module.asr.api

import android.app.Activity
import com.bytedance.ttgame.module.voice.api.IPlayVoiceListener

/**
 * 语音识别初始化配置
 */
class ASRInitConfig {
    /**
     * lateinit, so reading it before assignment throws.
     */
    lateinit var activity: Activity
    var initListener: ISpeechRecognitionListener? = null
    var playMode = 0
    var playVoiceListener: IPlayVoiceListener? = null
}
