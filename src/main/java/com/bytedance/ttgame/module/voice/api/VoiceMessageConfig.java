/*
 * Carries a storage path, cache expiry, play mode and three listeners for
 * IVoiceMessageService.initWithConfig. Expiry is kept as an amount plus a TimeUnit and defaults to
 * 30 days. Play mode defaults to 0, while the path and the listeners default to null. Values are
 * set only through the nested Builder.
 */
package com.bytedance.ttgame.module.voice.api;

import java.util.concurrent.TimeUnit;

/**
 * Description: 语音消息配置, built by {@link Builder}
 */

public class VoiceMessageConfig {
    private String voiceStorePath;
    /**
     * Meaningful only together with unit: 30 with DAYS is 30 days, which is 720 hours.
     */
    private long expireTime = 30;
    private TimeUnit unit = TimeUnit.DAYS;
    private int playMode;
    private IRecordVoiceListener recordVoiceListener;
    private IPlayVoiceListener playVoiceListener;
    private IFetchVoiceListener fetchVoiceListener;

    public String getVoiceStorePath() {
        return voiceStorePath;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public TimeUnit getUnit() {
        return unit;
    }

    public int getPlayMode() {
        return playMode;
    }

    public IRecordVoiceListener getRecordVoiceListener() {
        return recordVoiceListener;
    }

    public IPlayVoiceListener getPlayVoiceListener() {
        return playVoiceListener;
    }

    public IFetchVoiceListener getFetchVoiceListener() {
        return fetchVoiceListener;
    }

    @Override
    public String toString() {
        // The listeners are left out of the text, and expiry prints as the amount then the unit,
        // for example "30 DAYS".
        return "VoiceMessageConfig{voiceStorePath='" + voiceStorePath + "', expireTime=" + expireTime
                + " " + unit + ", playMode=" + playMode + '}';
    }

    public static class Builder {
        /**
         * The one instance that build returns without copying, so setter calls after build still
         * change it.
         */
        private final VoiceMessageConfig config = new VoiceMessageConfig();

        public Builder() {
        }

        /**
         * Starts from a copy of another config.
         */
        public Builder(VoiceMessageConfig other) {
            // A field-by-field copy of other, which must be non-null. Listener references are
            // shared, so both configs notify the same objects, but later field changes on either
            // config do not reach the other.
            config.voiceStorePath = other.voiceStorePath;
            config.expireTime = other.expireTime;
            config.unit = other.unit;
            config.playMode = other.playMode;
            config.recordVoiceListener = other.recordVoiceListener;
            config.playVoiceListener = other.playVoiceListener;
            config.fetchVoiceListener = other.fetchVoiceListener;
        }

        public Builder setVoiceStorePath(String voiceStorePath) {
            config.voiceStorePath = voiceStorePath;
            return this;
        }

        /**
         * Amount and unit are set together so they cannot disagree; for example (2, HOURS)
         * replaces the default of 30 DAYS.
         */
        public Builder setExpireTime(long expireTime, TimeUnit unit) {
            config.expireTime = expireTime;
            config.unit = unit;
            return this;
        }

        public Builder setPlayMode(int playMode) {
            config.playMode = playMode;
            return this;
        }

        public Builder setRecordVoiceListener(IRecordVoiceListener listener) {
            config.recordVoiceListener = listener;
            return this;
        }

        public Builder setPlayVoiceListener(IPlayVoiceListener listener) {
            config.playVoiceListener = listener;
            return this;
        }

        public Builder setFetchVoiceListener(IFetchVoiceListener listener) {
            config.fetchVoiceListener = listener;
            return this;
        }

        public VoiceMessageConfig build() {
            return config;
        }
    }
}
