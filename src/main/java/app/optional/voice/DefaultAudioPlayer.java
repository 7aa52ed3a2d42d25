/*
 * Each play starts a new worker thread, and the volatile current field ties a thread and its
 * callbacks to one source. Clearing or replacing current ends the read loop at the next chunk and
 * makes post drop callbacks still queued. So pause, resume and stop only change shared fields and
 * never touch the thread.
 */
package app.optional.voice;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays a 16-bit PCM WAV file through AudioTrack on its own thread. Listener calls are posted to
 * the main thread; a stopped playback reports nothing more.
 */
public class DefaultAudioPlayer implements AudioPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile AudioTrack track;
    private volatile boolean paused;
    private volatile PlaySource current;

    @Override
    public void play(PlaySource source) {
        // Clears current first, so a previous worker quits at its next check and its queued
        // callbacks are dropped.
        stop();
        current = source;
        new Thread(() -> run(source), "voice-player").start();
    }

    private void run(PlaySource source) {
        AudioTrack t = null;
        // Assumes a 44-byte WAV header with the channel count at byte 22 and a little-endian
        // sample rate at bytes 24 to 27; 16-bit PCM is assumed, not checked. Example: rate bytes
        // 0x80 0x3E 0 0 give 16000.
        try (DataInputStream in = new DataInputStream(new FileInputStream(source.file))) {
            byte[] header = new byte[44];
            in.readFully(header);
            int channels = header[22] & 0xff;
            int rate = (header[24] & 0xff) | (header[25] & 0xff) << 8 | (header[26] & 0xff) << 16 | (header[27] & 0xff) << 24;
            int mask = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            // At least 4096 bytes; the same size is used for each read chunk.
            int size = Math.max(AudioTrack.getMinBufferSize(rate, mask, AudioFormat.ENCODING_PCM_16BIT), 4096);
            t = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(source.playMode == 0
                            ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION).build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(rate).setChannelMask(mask)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                    .setBufferSizeInBytes(size).build();
            track = t;
            t.play();
            post(source, () -> source.listener.onStart());
            byte[] buffer = new byte[size];
            // Ends at end of file, or as soon as current no longer names this source.
            for (int n; current == source && (n = in.read(buffer)) > 0; ) {
                // Polls every 20 ms while paused, and stops waiting if the source is stopped
                // meanwhile, so the thread cannot hang.
                while (paused && current == source) {
                    Thread.sleep(20);
                }
                t.write(buffer, 0, n);
            }
            t.stop();
            post(source, () -> {
                current = null;
                source.listener.onComplete();
            });
        } catch (IOException | RuntimeException | InterruptedException e) {
            post(source, () -> {
                current = null;
                source.listener.onError(-1, "play voice failed: " + e);
            });
        } finally {
            if (t != null) {
                t.release();
            }
        }
    }

    /**
     * Runs r on the main thread unless the source was stopped or replaced meanwhile.
     */
    private void post(PlaySource source, Runnable r) {
        main.post(() -> {
            // The check runs when the task executes, not when it is queued, so a stop in between
            // suppresses it.
            if (current == source && source.listener != null) {
                r.run();
            }
        });
    }

    @Override
    public void prepare() {
        stop();
    }

    @Override
    public boolean isPlaying() {
        // Turns true as soon as play is called, before the worker has opened the file, and stays
        // true until completion, error or stop, except while paused.
        return current != null && !paused;
    }

    @Override
    public void pause() {
        paused = true;
        AudioTrack t = track;
        if (t != null && current != null) {
            t.pause();
        }
    }

    @Override
    public void resume() {
        paused = false;
        AudioTrack t = track;
        if (t != null && current != null) {
            t.play();
        }
    }

    @Override
    public void stop() {
        // Leaves the AudioTrack alone; the worker sees current cleared, then stops and releases
        // the track itself.
        current = null;
        track = null;
        paused = false;
    }
}
