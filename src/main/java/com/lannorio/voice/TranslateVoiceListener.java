package com.lannorio.voice;

/**
 * Result of VoiceAgent.translateVoiceMsg: the translated text, or a failure state.
 */
public interface TranslateVoiceListener {
    /**
     * 翻译结果成功回调
     * @param resultMsg result
     */
    void onSuccess(String resultMsg);

    /**
     * 翻译失败
     * @param state info
     */
    void onFail(String state);

}
