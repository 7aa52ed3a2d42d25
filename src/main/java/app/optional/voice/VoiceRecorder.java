/*
 * Each start call runs one recording. start opens and starts the AudioRecord on the caller's
 * thread and only then hands it to a worker thread. The worker writes PCM after a 44-byte
 * placeholder and fills in the WAV header when its loop ends. Caller and worker share only the
 * volatile state field, through which stop and cancel end the loop. The worker alone releases the
 * AudioRecord, deletes the file of a cancelled or failed recording, and posts onEnd.
 */
package app.optional.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone through AudioRecord into a 16 kHz mono 16-bit WAV file on its own
 * thread, up to a maximum length. It reads no faster than the clock, so the file holds as much
 * audio as the time recorded. Events are posted to the main thread.
 */
public class VoiceRecorder {
    public static final int SAMPLE_RATE = 16000;
    private static final int RECORDING = 0, STOPPED = 1, CANCELLED = 2;

    public interface Callback {
        /** Each full second recorded, in ms. */
        void onTick(long ms);

        /** The level of each 100 ms read, in dB over one step of the 16-bit scale. */
        void onVolume(double db);

        /** The file is complete (or deleted, when cancelled or a write failed); ms is its length. */
        void onEnd(long ms, boolean cancelled);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Written by stop and cancel on the caller's thread and by the worker, and read by the
     * worker's loop.
     */
    private volatile int state = STOPPED;

    /**
     * Returns false when the microphone cannot be opened.
     */
    public boolean start(File file, long maxMs, Callback callback) {
        AudioRecord record = null;
        try {
            int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, SAMPLE_RATE / 5));
            record.startRecording();
            // startRecording can return without recording; that is treated like a failed open.
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                record.release();
                return false;
            }
        } catch (RuntimeException e) {
            VoiceRepositoryLog.logWarn("open microphone failed: " + e);
            if (record != null) {
                record.release();
            }
            return false;
        }
        file.getParentFile().mkdirs();
        state = RECORDING;
        AudioRecord opened = record;
        // The limit becomes a sample count: 60000 ms gives 960000, and reaching it ends the loop
        // without cancelling.
        new Thread(() -> run(opened, file, maxMs * SAMPLE_RATE / 1000, callback), "voice-recorder").start();
        return true;
    }

    public boolean isRecording() {
        return state == RECORDING;
    }

    public void stop() {
        // stop and cancel act only while recording, so the first of them decides the outcome and a
        // later call changes nothing.
        if (state == RECORDING) {
            state = STOPPED;
        }
    }

    public void cancel() {
        if (state == RECORDING) {
            state = CANCELLED;
        }
    }

    private void run(AudioRecord record, File file, long maxSamples, Callback callback) {
        long samples = 0;
        // 1600 samples, or 100 ms, per read; bytes holds them at two bytes each.
        short[] buffer = new short[SAMPLE_RATE / 10];
        byte[] bytes = new byte[buffer.length * 2];
        long start = System.nanoTime();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            // Room for the header, which needs the final sample count and is written over these
            // bytes after the loop.
            out.write(new byte[44]);
            while (state == RECORDING && samples < maxSamples) {
                // Waits until enough wall-clock time has passed for one more full buffer. For
                // example, 250 ms after start 4000 samples are due; with 3200 written, 3200 + 1600
                // exceeds that, so the loop sleeps 10 ms.
                if ((System.nanoTime() - start) / 1000 * SAMPLE_RATE / 1000000 < samples + buffer.length) {
                    Thread.sleep(10);
                    continue;
                }
                int n = record.read(buffer, 0, buffer.length);
                // A read error or empty read ends the loop like a stop, and the header is written
                // for what was recorded.
                if (n <= 0) {
                    break;
                }
                double sum = 0;
                for (int i = 0; i < n; i++) {
                    // Little-endian, low byte first, as WAV PCM stores 16-bit samples.
                    bytes[2 * i] = (byte) buffer[i];
                    bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                    sum += (double) buffer[i] * buffer[i];
                }
                out.write(bytes, 0, 2 * n);
                long second = samples / SAMPLE_RATE;
                samples += n;
                long ms = samples * 1000 / SAMPLE_RATE;
                // Adding one to the RMS keeps silence at 0 dB; a full-scale RMS of 32767 gives
                // about 90.3 dB.
                double db = 20 * Math.log10(Math.sqrt(sum / n) + 1);
                main.post(() -> callback.onVolume(db));
                // A tick fires when the count crosses a whole second: going from 14400 to 16000
                // samples moves second 0 to 1 and posts ms 1000.
                if (samples / SAMPLE_RATE > second) {
                    main.post(() -> callback.onTick(ms));
                }
            }
            out.seek(0);
            out.write(wavHeader(samples));
        } catch (IOException | InterruptedException e) {
            VoiceRepositoryLog.logWarn("record voice failed: " + e);
            // An I/O failure or interruption becomes a cancel, so the file is deleted and onEnd
            // reports cancelled.
            state = CANCELLED;
        } finally {
            record.stop();
            record.release();
        }
        boolean cancelled = state == CANCELLED;
        // state is reset before onEnd is posted, so isRecording already reads false when the
        // callback runs.
        state = STOPPED;
        if (cancelled) {
            file.delete();
        }
        long ms = samples * 1000 / SAMPLE_RATE;
        main.post(() -> callback.onEnd(ms, cancelled));
    }

    private static byte[] wavHeader(long samples) {
        // Two bytes per sample: one second gives 32000 data bytes and a RIFF size of 32036. The
        // header declares PCM format 1, one channel, 16000 Hz, 32000 bytes a second, block align 2
        // and 16 bits.
        int data = (int) samples * 2;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        return b.array();
    }
}
