/*
 * Mutable settings passed to AudioController.playWithConfig, which logs them through toString and
 * hands them to its media player; each setter returns this so calls can be chained.
 */
package app.optional.voice;

public class AudioPlayerConfig {

    private String filePath;
    private AudioPlayListener audioPlayListener;
    /**
     * Stays 0 unless setPlayMode is called.
     */
    private int playMode = 0;

    @Override
    public String toString() {
        return "AudioPlayerConfig{" +
                "filePath='" + filePath + '\'' +
                ", playMode=" + playMode +
                ", mAudioPlayListener=" + audioPlayListener +
                '}';
    }

    public AudioPlayerConfig setAudioPlayListener(AudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
        return this;
    }

    public AudioPlayerConfig setPlayMode(int playMode) {
        this.playMode = playMode;
        return this;
    }

    public AudioPlayListener getAudioPlayListener() {
        return audioPlayListener;
    }

    public int getPlayMode() {
        return playMode;
    }

}
