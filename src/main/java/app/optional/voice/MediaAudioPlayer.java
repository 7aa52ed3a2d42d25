/*
 * Adapts the backend interface to DefaultAudioPlayer. play wraps the last data source with the
 * config's mode and listener, and both stop and release just stop playback.
 */
package app.optional.voice;

import android.content.Context;

import java.io.File;

/**
 * Plays the data source through a DefaultAudioPlayer with the config's mode and listener.
 */
public class MediaAudioPlayer implements AudioPlayerBackend {
    private final AudioPlayer player = new DefaultAudioPlayer();
    /**
     * Null until setDataSource runs; play then passes null on, and the worker reports the
     * resulting failure through the listener.
     */
    private File file;

    public MediaAudioPlayer(Context context) {
    }

    @Override
    public void setDataSource(File file) {
        this.file = file;
    }

    @Override
    public void play(AudioPlayerConfig config) {
        player.play(new PlaySource(file, config.getPlayMode(), config.getAudioPlayListener()));
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void release() {
        player.stop();
    }
}
