/*
 * Uploads a local voice file, reporting through the given listener.
 */
package com.bytedance.ttgame.module.im.api.listener;

public interface IMVoiceUploader {

    void upload(String localVoicePath, IMVoiceUploadListener uploadListener);
}
