/*
 * Receives a voice upload's result: a URL or an error code.
 */
package com.bytedance.ttgame.module.im.api.listener;

public interface IMVoiceUploadListener {

    void onUploadSuccess(String voiceUrl);

    void onError(int errorCode, String errorMsg);
}
