package com.bytedance.ttgame.module.voice.api;

import androidx.annotation.NonNull;

/**
 * Description: 获取语音文件回调
 */

public interface IFetchVoiceListener {
    /**
     * 获取语音文件完成回调
     *
     * @param vid         语音id
     * @param voiceDesc   语音文本内容
     * @param localPath   语音文件的本地路径
     * @param remoteUrl   语音文件链接地址
     */
    default void onAudioFinishFetchVid(@NonNull String vid, String voiceDesc, String localPath, String remoteUrl) {
    }
}
