/*
 * Routes audio calls to two players. The DefaultAudioPlayer in player handles PlaySource playback,
 * prepare, pause and resume, and the isPlaying query. The MediaAudioPlayer in fallbackPlayer
 * handles config-driven playback, data sources and stop. Both are built in the constructor;
 * release stops the first and releases the second but leaves both fields set.
 */
package app.optional.voice;

import android.content.Context;

import java.io.File;

public class AudioController {

    private AudioPlayer player;
    private Context context;
    private AudioPlayerBackend fallbackPlayer;

    public AudioController(Context context) {
        this.context = context;
        player = new DefaultAudioPlayer();
        fallbackPlayer = new MediaAudioPlayer(context);
    }

    public void startPlayback(PlaySource source) {
        if (player != null) {
            player.play(source);
        }
    }

    public void playWithConfig(AudioPlayerConfig config) {
        if (fallbackPlayer != null) {
            VoiceRepositoryLog.logInfo("[AudioController] Play config ---> " + config.toString());
            fallbackPlayer.play(config);
        }
    }

    /**
     * Recreates the default player only when the field is null, then calls prepare on every call.
     */
    public void initPlayer() {
        if (player == null) {
            player = new DefaultAudioPlayer();
        }
        player.prepare();
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * true maps to pause and false to resume; nothing happens while player is null.
     */
    public void setPaused(boolean paused) {
        if (player != null) {
            if (paused) {
                player.pause();
            } else {
                player.resume();
            }
        }
    }

    public void setDataSource(File file) {
        if (fallbackPlayer == null) {
            fallbackPlayer = new MediaAudioPlayer(context);
        } else {
            fallbackPlayer.setDataSource(file);
        }
    }

    public void stopPlayback() {
        if (fallbackPlayer != null) {
            fallbackPlayer.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.stop();
        }
        if (fallbackPlayer != null) {
            fallbackPlayer.release();
        }
    }
}
