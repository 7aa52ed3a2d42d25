package com.bytedance.ttgame.module.asr.api

/**
 * 语音识别结果: the text, the uploaded voice key (null when the upload failed), the voice length
 * in ms and the engine's result as JSON.
 */
data class ASRResult(val text: String, val voiceKey: String?, val voiceTime: Long, val json: String)
