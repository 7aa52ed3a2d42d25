// Stands in for the vendor RTC engine's event handler: the events the in-process room sends.
package com.ss.video.rtc.engine.handler;

public abstract class IRtcEngineEventHandler {
    public static class AudioVolumeInfo {
        public String uid;
        public int volume;

        public AudioVolumeInfo(String uid, int volume) {
            this.uid = uid;
            this.volume = volume;
        }
    }

    public static class RemoteAudioStats {
    }

    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
    }

    public void onUserJoined(String uid, int elapsed) {
    }

    public void onUserOffline(String uid, int reason) {
    }

    public void onUserMuteAudio(String uid, boolean muted) {
    }

    public void onUserEnableLocalAudio(String uid, boolean enabled) {
    }

    public void onMuteAllRemoteAudio(String uid, boolean muted) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
    }

    public void onConnectionLost() {
    }

    public void onTokenWillExpire() {
    }

    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }

    public void onLeaveChannel() {
    }
}
