package app.optional.voice;

/**
 * Plays one source at a time, with pause and resume.
 */
public interface AudioPlayer {
    void play(PlaySource source);

    void prepare();

    boolean isPlaying();

    void pause();

    void resume();

    void stop();
}
