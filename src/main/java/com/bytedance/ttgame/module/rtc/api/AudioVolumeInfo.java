/*
 * Immutable pair of a speaker uid and that speaker's volume; the constructor sets both and only
 * the getters read them.
 */
package com.bytedance.ttgame.module.rtc.api;

/**
 * One speaker of a volume indication.
 */
public class AudioVolumeInfo {
    private final String uid;
    private final int volume;

    public AudioVolumeInfo(String uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }

    public String getUid() {
        return uid;
    }

    public int getVolume() {
        return volume;
    }
}
