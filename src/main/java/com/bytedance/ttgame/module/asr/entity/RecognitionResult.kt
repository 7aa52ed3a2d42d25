package com.bytedance.ttgame.module.asr.entity

/**
 * The engine's final result, read from its JSON: {"reqid":..,"result":[{"text":..}]}.
 */
class RecognitionResult {
    var reqid: String = ""
    var result: List<Text> = emptyList()
    var voiceTime: Long = 0

    class Text {
        var text: String = ""
    }
}
