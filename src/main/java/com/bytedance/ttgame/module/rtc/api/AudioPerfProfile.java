package com.bytedance.ttgame.module.rtc.api;

/**
 * Acoustic performance level; the agent indexes values() with the level from the game.
 */
public enum AudioPerfProfile {
    AUDIO_PERF_PROFILE_LOW,
    AUDIO_PERF_PROFILE_MID,
    AUDIO_PERF_PROFILE_HIGH
}
