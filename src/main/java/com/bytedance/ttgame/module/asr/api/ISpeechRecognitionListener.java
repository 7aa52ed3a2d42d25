/*
 * Callback for speech recognition events. Every method has an empty default, so an implementer
 * overrides only the events it needs.
 */
package com.bytedance.ttgame.module.asr.api;

/**
 * 语音识别回调
 */
public interface ISpeechRecognitionListener {
    default void initSuccess() {
    }

    default void initFailed(int code, String msg) {
    }

    default void startRecordSuccess() {
    }

    default void startRecordFailed(int code, String msg) {
    }

    default void stopRecordSuccess() {
    }

    default void stopRecordFailed(int code, String msg) {
    }

    default void cancelRecordSuccess() {
    }

    default void cancelRecordFailed(int code, String msg) {
    }

    default void engineError(int code, String msg) {
    }

    default void finalResultSuccess(ASRResult result) {
    }

    /**
     * A failure still carries an ASRResult alongside the code and message.
     */
    default void finalResultFailed(ASRResult result, int code, String msg) {
    }
}
