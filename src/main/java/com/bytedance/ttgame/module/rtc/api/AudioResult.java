package com.bytedance.ttgame.module.rtc.api;

/**
 * Result of a successful join, sent to the game as Gson JSON.
 */
public class AudioResult {
    public String roomId;
    public String uid;
    public int elapsed;

    public AudioResult(String roomId, String uid, int elapsed) {
        this.roomId = roomId;
        this.uid = uid;
        this.elapsed = elapsed;
    }
}
