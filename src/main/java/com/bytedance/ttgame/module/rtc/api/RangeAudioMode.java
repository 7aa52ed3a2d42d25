package com.bytedance.ttgame.module.rtc.api;

/**
 * Range voice send/receive mode. The agent takes its ordinal from the game, so WORLD stays last.
 */
public enum RangeAudioMode {
    RANGE_AUDIO_MODE_UNDEFINED,
    RANGE_AUDIO_MODE_TEAM,
    RANGE_AUDIO_MODE_WORLD
}
