package app.optional.voice;

import java.io.File;

/**
 * Plays the file set as data source with the settings of an AudioPlayerConfig.
 */
public interface AudioPlayerBackend {
    void setDataSource(File file);

    void play(AudioPlayerConfig config);

    void stop();

    void release();
}
