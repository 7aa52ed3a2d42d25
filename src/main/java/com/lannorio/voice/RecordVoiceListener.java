package com.lannorio.voice;

/**
 * Recording events. onTick passes the time in seconds as a string, onAudioVolume passes the
 * amplitude, and onUploadSuccess passes the uploaded file id.
 */
public interface RecordVoiceListener {
    /**
     * start record voice
     */
    void onStart();

    /**
     * tick time when recording
     *
     * @param seconds time in seconds
     */
    void onTick(String seconds);

    /**
     * tick finished
     */
    void onTickFinish();

    /**
     * complete recording
     * @param path public dir path
     */
    void onComplete(String path);

    /**
     * audio volume change
     * @param volume the amplitude of the record
     */
    void onAudioVolume(double volume);

    /**
     * upload success
     * @param fileId file id
     */
    void onUploadSuccess(String fileId);

    /**
     * upload error
     * @param error error msg
     */
    void onError(String error);
}
