package app.optional.voice;

import java.io.File;

/**
 * A WAV file to play, the play mode (0 = speaker, else voice call) and who hears of it.
 */
public class PlaySource {
    final File file;
    final int playMode;
    final AudioPlayListener listener;

    public PlaySource(File file, int playMode, AudioPlayListener listener) {
        this.file = file;
        this.playMode = playMode;
        this.listener = listener;
    }
}
