package com.bytedance.ttgame.module.voice.api;

/**
 * Description: 语音相关错误码
 */

public class VoiceErrorConstants {
    /**
     * 未初始化
     */
    public static final int ERROR_UNINIT = -104;

    /**
     * 当前语音正在播放中
     */
    public static final int ERROR_PLAYING = -201;

    /**
     * 当前正在进行录音
     */
    public static final int ERROR_RECORDING = -102;

    /**
     * 录音时长过短
     */
    public static final int ERROR_RECORD_TOO_SHORT = -101;

    /**
     * 语音上传失败
     */
    public static final int ERROR_UPLOAD_FAIL = -103;

    /**
     * 下载语音失败
     */
    public static final int ERROR_DOWNLOAD_FAIL = -202;

    /**
     * 下载语音被风控限制
     */
    public static final int ERROR_DOWNLOAD_RISK_CONTROL = 6;
}
