/*
 * Each method has an empty default body, so a listener implements only the events it needs;
 * VoiceMessageConfig holds one of these.
 */
package com.bytedance.ttgame.module.voice.api;

import java.io.File;

/**
 * Description: 语音播放回调
 */

public interface IPlayVoiceListener {
    default void onDownLoadSuccess(String voiceId, File file) {
    }

    default void onStart(String voiceId) {
    }

    default void onComplete(String voiceId) {
    }

    default void onError(int errorCode, String message) {
    }
}
