package com.bytedance.ttgame.module.voice.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The voice message service, as far as IM uses it (issue 7 holds the whole interface).
 */
public interface IVoiceMessageService extends IModuleApi {
    void uploadAudioFile(String filePath, IUploadVoiceListener voiceListener);
}
