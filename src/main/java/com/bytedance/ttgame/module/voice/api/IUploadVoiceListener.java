/*
 * Listener passed to IVoiceMessageService.uploadAudioFile; it receives the voice key or an error.
 */
package com.bytedance.ttgame.module.voice.api;

/**
 * Description: 语音上传回调
 */

public interface IUploadVoiceListener {
    void onUploadSuccess(String voiceKey);

    void onError(int errorCode, String errorMsg);
}
