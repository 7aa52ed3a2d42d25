/*
 * Probes the microphone by briefly starting a mono 16-bit recording at the recorder's sample rate
 * and checking that it really entered the recording state.
 */
package app.optional.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Tells whether the microphone can be opened now, i.e. no one else holds it.
 */
public class AudioOccupyChecker {
    public static boolean isAudioAvailable() {
        AudioRecord record = null;
        try {
            int size = AudioRecord.getMinBufferSize(VoiceRecorder.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, VoiceRecorder.SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 3200));
            record.startRecording();
            boolean available = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return available;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // Released on every path, so the probe does not keep the microphone.
            if (record != null) {
                record.release();
            }
        }
    }
}
