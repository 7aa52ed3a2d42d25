package com.lannorio.voice;

/**
 * Playback status for one message. onStart and onDownLoadSuccess cover the download before play,
 * then onComplete follows, or onError at either stage.
 */
public interface PlayVoiceListener {
    /**
     * start download before play
     * @param state info
     */
    void onStart(String state);

    /**
     * download completed before play
     * @param state info
     */
    void onDownLoadSuccess(String state);

    /**
     * play completed
     * @param state info
     */
    void onComplete(String state);

    /**
     * error when download or play
     * @param state info
     */
    void onError(String state);
}
