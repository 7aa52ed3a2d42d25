/*
 * Result of a voice translation: the message on success, or an error code and text on failure.
 */
package com.bytedance.ttgame.module.vtranslate.api;

/**
 * Description: 语音翻译回调
 */

public interface IVoiceTranslateListener {
    void onSuccess(String message);

    void onFail(int errorCode, String message);
}
