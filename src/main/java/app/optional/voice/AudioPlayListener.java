package app.optional.voice;

/**
 * Playback events of one voice file, delivered on the main thread.
 */
public interface AudioPlayListener {
    void onStart();

    void onComplete();

    void onError(int code, String message);
}
