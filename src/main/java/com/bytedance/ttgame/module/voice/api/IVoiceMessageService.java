/*
 * Voice message API. initWithConfig supplies storage settings and listeners through a
 * VoiceMessageConfig. Recording starts with beginRecord and is closed by endRecordAndUpload,
 * endRecordWithoutUpload or cancelRecord.
 */
package com.bytedance.ttgame.module.voice.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.List;

/**
 * Description: 语音消息服务
 */

public interface IVoiceMessageService extends IModuleApi {
    void initWithConfig(Activity activity, VoiceMessageConfig voiceConfig);

    void play(String vid);

    void play(List<String> vidList);

    void stop();

    void beginRecord();

    void endRecordAndUpload();

    void endRecordWithoutUpload();

    void cancelRecord();

    void release();

    void fetchVoiceLocalPathByVid(String vid);

    /**
     * Reports to the listener passed in here, not to one held in the config.
     */
    void uploadAudioFile(String filePath, IUploadVoiceListener voiceListener);
}
