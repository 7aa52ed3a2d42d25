package com.bytedance.ttgame.module.rtc.api;

/**
 * Settings handed to IRtcService.init and applied when the engine is created.
 */
public class RtcConfig {
    /**
     * 0..3; RtcVoice maps 2 to audience, 3 to silent audience and the rest to broadcaster.
     */
    private int clientRole = 1;

    /**
     * Interval of the volume indication in milliseconds; 0 or less turns it off.
     */
    private int volumeIndicationInternal = 1000;

    private int volumeIndicationSmooth = 3;

    private boolean defaultMuteAllRemote = false;

    public int getClientRole() {
        return clientRole;
    }

    public void setClientRole(int clientRole) {
        this.clientRole = clientRole;
    }

    public int getVolumeIndicationInternal() {
        return volumeIndicationInternal;
    }

    public int getVolumeIndicationSmooth() {
        return volumeIndicationSmooth;
    }

    public boolean isDefaultMuteAllRemote() {
        return defaultMuteAllRemote;
    }

    @Override
    public String toString() {
        return "RtcConfig{clientRole=" + clientRole + ", volumeIndicationInternal=" + volumeIndicationInternal
                + ", volumeIndicationSmooth=" + volumeIndicationSmooth + ", defaultMuteAllRemote=" + defaultMuteAllRemote + '}';
    }
}
