package com.lannorio.voice;

import androidx.annotation.NonNull;

public interface FetchVoiceListener {

    /**
     * 异步获取本地路径信息返回
     * @param voiceId 语音vid
     * @param localPath 本地录音路径
     * @param afterHandleStatus 本地录音处理状态
     * @param error 错误原因
     */
    public void onAudioFinishFetchVid(@NonNull String voiceId, String localPath, String afterHandleStatus, String error);

}
