/*
 * Holds one shared recognizer whose calls must follow an order: init stores the application
 * context, initEngine then creates the AsrEngine for a cluster, and only after that can
 * startRecord run. Each recording takes a fresh request id from the engine, and that id both names
 * the file and is passed to recognize, which keeps the audio and its result paired. The current
 * VoiceRecorder is kept in a field so a second start is refused and stop, cancel and release can
 * reach it.
 */
package app.optional.voice;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionListener;
import com.bytedance.ttgame.module.asr.entity.RecognitionResult;
import com.google.gson.Gson;
import com.ss.speech.AsrEngine;

import java.io.File;

/**
 * Drives the speech-recognition engine: records through VoiceRecorder into the alt file of
 * "rec_" + the request id, under the save path, then has the engine recognise that file and hands
 * the recording's length and the result (null when unreadable) to the result callback.
 */
public class SpeechEngine {
    public static final SpeechEngine instance = new SpeechEngine();
    /**
     * Handed to VoiceRecorder, which ends a recording by itself at 960000 samples. That end is not
     * a cancel, so recognition still runs.
     */
    private static final long MAX_LENGTH = 60000;

    public interface InitCallback {
        void onInit(boolean success);
    }

    public interface ResultCallback {
        void onResult(long voiceTime, RecognitionResult result);
    }

    private Context appContext;
    private AsrEngine engine;
    private String savePath;
    private ISpeechRecognitionListener listener;
    private VoiceRecorder recorder;
    private InitCallback initCallback;
    private ResultCallback resultCallback;

    /**
     * The module start-up: the engine can be created only after it.
     */
    public void init(Context app, SdkConfig config) {
        appContext = app.getApplicationContext();
    }

    public void setInitCallback(InitCallback callback) {
        initCallback = callback;
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public void initEngine(Activity activity, String savePath, String cluster, ISpeechRecognitionListener listener) {
        // A null listener is replaced by an empty implementation, so later calls on this.listener
        // need no null checks.
        this.listener = listener != null ? listener : new ISpeechRecognitionListener() {
        };
        // Without the context from init the engine is not created, and -10001 goes to both the
        // init callback and the listener.
        if (appContext == null) {
            initCallback.onInit(false);
            this.listener.initFailed(-10001, "speech module is not started");
            return;
        }
        this.savePath = savePath;
        engine = new AsrEngine(cluster);
        initCallback.onInit(true);
        this.listener.initSuccess();
    }

    public void startRecord() {
        // Only one recording at a time: -10005 while the current recorder is still writing.
        if (recorder != null && recorder.isRecording()) {
            listener.startRecordFailed(-10005, "a recording is in progress");
            return;
        }
        final String reqid = engine.newRequestId();
        final File file = VoiceFileUtils.getAltVoiceFile(savePath, "rec_" + reqid);
        final VoiceRecorder current = new VoiceRecorder();
        if (!current.start(file, MAX_LENGTH, new VoiceRecorder.Callback() {
            @Override
            public void onTick(long ms) {
            }

            @Override
            public void onVolume(double db) {
            }

            @Override
            public void onEnd(long ms, boolean cancelled) {
                // onEnd is posted to the main thread, so recognition runs there. A cancelled end
                // reports -10003 only while the recorder is still current. cancelRecord and
                // release clear the field right after cancelling, so a deliberate cancel stays
                // silent and only a failed write is reported.
                if (!cancelled) {
                    resultCallback.onResult(ms, recognize(reqid, file));
                } else if (recorder == current) {
                    listener.engineError(-10003, "record voice failed");
                }
            }
        })) {
            listener.engineError(-10003, "can't open the microphone");
            return;
        }
        recorder = current;
        listener.startRecordSuccess();
    }

    /**
     * Any exception from the engine or from Gson parsing becomes a logged null result, which the
     * result callback still receives along with the recording's length.
     */
    private RecognitionResult recognize(String reqid, File file) {
        try {
            return new Gson().fromJson(engine.recognize(reqid, file.getPath()), RecognitionResult.class);
        } catch (Exception e) {
            AsrLogger.logFinalResult("recognize failed: " + e);
            return null;
        }
    }

    public void stopRecord() {
        // stop only ends the loop, and the result arrives later through onEnd. stopRecordSuccess
        // is reported at once, even when there is no recorder.
        if (recorder != null) {
            recorder.stop();
        }
        listener.stopRecordSuccess();
    }

    public void cancelRecord() {
        if (recorder != null) {
            recorder.cancel();
            recorder = null;
        }
        listener.cancelRecordSuccess();
    }

    public void release() {
        if (recorder != null) {
            recorder.cancel();
            recorder = null;
        }
        // With the engine dropped, initEngine must run again before the next recording; the init
        // callback hears false.
        engine = null;
        initCallback.onInit(false);
    }
}
