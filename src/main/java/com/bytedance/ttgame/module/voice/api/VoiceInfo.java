/*
 * Immutable; the constructor fixes both values and only the getters expose them.
 */
package com.bytedance.ttgame.module.voice.api;

/**
 * Description: 语音信息 (时长毫秒, 语音id)
 */

public class VoiceInfo {
    private final long duration;
    private final String voiceId;

    public VoiceInfo(long duration, String voiceId) {
        this.duration = duration;
        this.voiceId = voiceId;
    }

    public long getDuration() {
        return duration;
    }

    public String getVoiceId() {
        return voiceId;
    }
}
