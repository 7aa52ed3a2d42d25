/*
 * Keeps at most one recording and one playback sequence at a time. The recorder, its local name
 * and endWithUpload decide in finishRecord whether a file is rejected, reported or uploaded. The
 * play queue and a round counter make callbacks from a superseded sequence do nothing. Both
 * playing and fetching find voices through getVoiceFile, which answers from the cache or from a
 * LiveData download. Listeners are read from the service's config on each use, and upload and
 * download answers are dropped once the service reports it is inactive.
 */
package app.optional.voice;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bytedance.ttgame.module.voice.api.IFetchVoiceListener;
import com.bytedance.ttgame.module.voice.api.IPlayVoiceListener;
import com.bytedance.ttgame.module.voice.api.IRecordVoiceListener;
import com.bytedance.ttgame.module.voice.api.IUploadVoiceListener;
import com.bytedance.ttgame.module.voice.api.VoiceInfo;
import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The voice message manager that VoiceMessageService drives. It records through VoiceRecorder into
 * the alt file of a local name, uploads through VoiceUploader, fetches through
 * CloudVoiceRepository, caches through VoiceFileCache and plays through AudioController. It runs
 * on the main thread and calls the config's listeners there.
 */
public class VoiceConfig {
    /**
     * Recordings shorter than this are deleted in finishRecord with -101. MAX_LENGTH is passed to
     * VoiceRecorder, which ends a recording by itself at 60 s.
     */
    private static final long MIN_LENGTH = 1000;
    private static final long MAX_LENGTH = 60000;

    private final Activity activity;
    private final VoiceServiceBridge service;
    private final VoiceFileCache cache;
    private final CloudVoiceRepository repository;
    private final VoiceUploader uploader;
    private final AudioController controller;

    private VoiceRecorder recorder;
    private String recordName;
    /**
     * Null while a recording runs, then set by endRecord to the caller's choice. If it is still
     * null in finishRecord, the recorder ended itself at the maximum length, and that counts as an
     * upload.
     */
    private Boolean endWithUpload;
    private final List<String> playQueue = new ArrayList<>();
    /**
     * Bumped by playVoices and stopPlaying. Each callback of a play sequence carries the round it
     * started in and does nothing once the two differ.
     */
    private int playRound;

    public VoiceConfig(Activity activity, VoiceServiceBridge service) {
        this.activity = activity;
        this.service = service;
        String storePath = config().getVoiceStorePath();
        cache = new VoiceFileCache(config());
        repository = new CloudVoiceRepository(this, activity, storePath);
        uploader = new VoiceUploader(this, activity, storePath);
        controller = new AudioController(activity);
    }

    /**
     * Read from the service on every call, so listeners changed in the config reach later calls.
     */
    private VoiceMessageConfig config() {
        return service.getConfig();
    }

    /**
     * An empty listener stands in for a missing one, so callers call it without checking for null.
     */
    private IRecordVoiceListener recordListener() {
        IRecordVoiceListener listener = config().getRecordVoiceListener();
        return listener != null ? listener : new IRecordVoiceListener() {
        };
    }

    private IPlayVoiceListener playListener() {
        IPlayVoiceListener listener = config().getPlayVoiceListener();
        return listener != null ? listener : new IPlayVoiceListener() {
        };
    }

    public String getLanguageCode() {
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public String getRegionCode(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /**
     * -102 while another recording runs or when the microphone cannot be opened.
     */
    public void startRecord() {
        if (recorder != null && recorder.isRecording()) {
            recordListener().onError(-102, "a recording is in progress.");
            return;
        }
        final VoiceRecorder current = new VoiceRecorder();
        // The name comes from the millisecond clock; for example local_12345 is stored as
        // local_12345.wav in the store's cache directory.
        final String name = "local_" + System.currentTimeMillis();
        File file = VoiceFileUtils.getAltVoiceFile(config().getVoiceStorePath(), name);
        if (!current.start(file, MAX_LENGTH, new VoiceRecorder.Callback() {
            @Override
            public void onTick(long ms) {
                // Events from a recorder that has been cancelled or replaced are ignored, since
                // the field no longer points at it.
                if (recorder == current) {
                    recordListener().onTick(ms);
                }
            }

            @Override
            public void onVolume(double db) {
                if (recorder == current) {
                    recordListener().onAudioVolume(db);
                }
            }

            @Override
            public void onEnd(long ms, boolean cancelled) {
                // A cancelled end is reported only while the recorder is still current.
                // cancelRecord clears the field itself, so a deliberate cancel stays silent and
                // only a failed write gives -102.
                if (recorder == current && !cancelled) {
                    finishRecord(name, ms, file);
                } else if (recorder == current) {
                    recorder = null;
                    recordListener().onError(-102, "record voice failed.");
                }
            }
        })) {
            recordListener().onError(-102, "can't open the microphone.");
            return;
        }
        recorder = current;
        recordName = name;
        // Reset to null for each recording, so finishRecord can tell an explicit end from the
        // length limit.
        endWithUpload = null;
        recordListener().onStart();
    }

    /**
     * Ends the recording; it completes (and uploads) once the recorder has written the file.
     */
    public void endRecord(boolean upload) {
        if (recorder == null || !recorder.isRecording()) {
            Logger.warn("endRecord: no recording.");
            return;
        }
        // The choice is stored before stop because the end is reported later, through onEnd on the
        // main thread.
        endWithUpload = upload;
        recorder.stop();
    }

    public void cancelRecord() {
        if (recorder != null) {
            recorder.cancel();
            recorder = null;
        }
    }

    /**
     * A recording shorter than a second is deleted with -101. One that reached the maximum length
     * ends by itself with onTickFinish and is uploaded.
     */
    private void finishRecord(String name, long ms, File file) {
        recorder = null;
        IRecordVoiceListener listener = recordListener();
        // For example, a recording that reaches 60000 ms arrives here with endWithUpload still
        // null, gets onTickFinish and is uploaded.
        if (endWithUpload == null) {
            listener.onTickFinish();
            endWithUpload = true;
        }
        // Too short: 800 ms deletes the file and reports -101, with no onComplete and no upload.
        if (ms < MIN_LENGTH) {
            VoiceFileUtils.deleteFile(file);
            listener.onError(-101, "record time is too short.");
            return;
        }
        listener.onComplete(ms);
        listener.onComplete(ms, file.getAbsolutePath());
        if (endWithUpload) {
            uploader.uploadVoice(name, new IUploadVoiceListener() {
                @Override
                public void onUploadSuccess(String voiceKey) {
                    // Upload answers are moved to the UI thread and dropped if the service has
                    // stopped in the meantime.
                    activity.runOnUiThread(() -> {
                        if (service.isActive()) {
                            // The local file is copied under its server key, so a later play or
                            // fetch of that key finds it in the cache.
                            cache.copyVoiceAsync(name, voiceKey);
                            recordListener().onUploadSuccess(new VoiceInfo(ms, voiceKey));
                        }
                    });
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    activity.runOnUiThread(() -> {
                        if (service.isActive()) {
                            recordListener().onError(errorCode, errorMsg);
                        }
                    });
                }
            });
        }
    }

    /**
     * Uploads the alt file of a local voice name (a recording).
     */
    public void uploadVoice(VoiceInfo voiceInfo, IUploadVoiceListener listener) {
        // The voice id is taken as a local name, so it is uploaded from its alt file in the store.
        uploader.uploadVoice(voiceInfo.getVoiceId(), listener);
    }

    /**
     * Uploads an audio file by path (copied into the store under its file name, less a ".wav"
     * ending, first), or a local voice name as uploadVoice does.
     */
    public void uploadAudio(VoiceInfo voiceInfo, IUploadVoiceListener listener) {
        File file = new File(voiceInfo.getVoiceId());
        // For example /a/b/clip.wav gives the name clip and the store file cache/clip.wav.
        String name = file.getName().replaceFirst("\\.wav$", "");
        File alt = VoiceFileUtils.getAltVoiceFile(config().getVoiceStorePath(), name);
        // Only an existing file that is not already the store file is copied. An id that names no
        // file is uploaded as a local name.
        if (file.isFile() && !file.equals(alt)) {
            VoiceFileUtils.copyFile(file, alt);
        }
        uploader.uploadVoice(name, listener);
    }

    public void playVoice(String voiceId) {
        playVoices(Collections.singletonList(voiceId));
    }

    /**
     * Plays the voices one after another; one that fails is reported and skipped.
     */
    public void playVoices(List<String> voiceIds) {
        // The new list replaces whatever is left of the old one, and the new round silences the
        // old callbacks.
        playQueue.clear();
        playQueue.addAll(voiceIds);
        playNext(++playRound);
    }

    public void stopPlaying() {
        playQueue.clear();
        playRound++;
        controller.stopPlayback();
    }

    private void playNext(final int round) {
        if (round != playRound || playQueue.isEmpty()) {
            return;
        }
        // The id leaves the queue before its file is fetched, so a failure can simply move on to
        // the next.
        final String voiceId = playQueue.remove(0);
        getVoiceFile(voiceId, result -> {
            // The fetch may answer after stopPlaying or a new playVoices; its result is then
            // ignored.
            if (round != playRound) {
                return;
            }
            if (result.file == null) {
                playListener().onError(result.code, result.message);
                // A failed fetch is reported and the next voice is tried in the same round.
                playNext(round);
                return;
            }
            controller.setDataSource(result.file);
            controller.playWithConfig(new AudioPlayerConfig().setPlayMode(config().getPlayMode())
                    .setAudioPlayListener(new AudioPlayListener() {
                        @Override
                        public void onStart() {
                            playListener().onStart(voiceId);
                        }

                        @Override
                        public void onComplete() {
                            playListener().onComplete(voiceId);
                            // Playback chains on completion: the next voice starts only after this
                            // one ends or fails.
                            playNext(round);
                        }

                        @Override
                        public void onError(int code, String message) {
                            playListener().onError(code, message);
                            playNext(round);
                        }
                    }));
        });
    }

    /**
     * Reports (voiceId, localPath, status, error): status "0" with the path, or the error code.
     */
    public void fetchVoiceLocalPath(final String voiceId) {
        getVoiceFile(voiceId, result -> {
            IFetchVoiceListener listener = config().getFetchVoiceListener();
            // Without a fetch listener the result is discarded.
            if (listener == null) {
                return;
            }
            if (result.file != null) {
                listener.onAudioFinishFetchVid(voiceId, result.file.getAbsolutePath(), "0", "");
            } else {
                // A failure reports an empty path and the error code as text; code -3 becomes
                // "-3".
                listener.onAudioFinishFetchVid(voiceId, "", String.valueOf(result.code), result.message);
            }
        });
    }

    /**
     * The cached file, or else the one downloaded from the server (then onDownLoadSuccess).
     */
    private void getVoiceFile(final String voiceId, final Observer<VoiceResult> done) {
        // A cached voice is answered synchronously, before getVoiceFile returns.
        if (cache.isVoiceCached(voiceId)) {
            done.onChanged(VoiceResult.success(cache.getCachedVoice(voiceId)));
            return;
        }
        final LiveData<VoiceResult> fetch = repository.getVoiceUrl(voiceId);
        fetch.observeForever(new Observer<VoiceResult>() {
            @Override
            public void onChanged(VoiceResult result) {
                // The observer removes itself on its first value, so one download answers once.
                fetch.removeObserver(this);
                // If the service is no longer active, the answer is dropped and done is never
                // called, so a play chain stops here.
                if (!service.isActive()) {
                    return;
                }
                if (result.file != null) {
                    // The play listener's onDownLoadSuccess fires on any download, including one
                    // started by fetchVoiceLocalPath.
                    playListener().onDownLoadSuccess(voiceId, result.file);
                }
                done.onChanged(result);
            }
        });
    }

    /**
     * stopPlaying's round change keeps pending fetches from starting playback on the controller
     * that is released next.
     */
    public void release() {
        cancelRecord();
        stopPlaying();
        controller.release();
        repository.release();
    }
}
