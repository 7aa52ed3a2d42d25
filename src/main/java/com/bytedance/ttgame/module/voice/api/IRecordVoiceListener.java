package com.bytedance.ttgame.module.voice.api;

/**
 * Description: 录音和上传语音到服务器/播放语音监听器
 */

public interface IRecordVoiceListener {
    /**
     * 语音录制开始回调
     */
    default void onStart() {
    }

    /**
     * @param duration 语音播放/录制进度回调 (毫秒)
     */
    default void onTick(long duration) {
    }

    /**
     * 语音播放/录制结束回调
     *
     * @param duration 毫秒
     */
    default void onComplete(long duration) {
    }


    /**
     * 语音录音倒计时结束回调
     */
    default void onTickFinish() {
    }

    /**
     * 语音播放/录音失败回调
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    default void onError(int code, String msg) {
    }

    /**
     * 当前录音音量回调
     */
    default void onAudioVolume(double db) {
    }

    /**
     * 语音录制完成
     *
     * @param duration  语音录制长度
     * @param localPath 语音文件路径
     */
    default void onComplete(long duration, String localPath) {
    }

    /**
     * 语音上传成功回调
     *
     * @param voiceId 语音id
     */
    @Deprecated
    default void onUploadSuccess(String voiceId) {
    }

    /**
     * 语音上传成功回调
     *
     * @param voiceInfo 语音信息
     */
    default void onUploadSuccess(VoiceInfo voiceInfo) {
        // Forwards to the deprecated String overload, so implementers that only override
        // onUploadSuccess(String) are still called. voiceInfo must not be null here, or
        // getVoiceId() throws.
        onUploadSuccess(voiceInfo.getVoiceId());
    }

}
