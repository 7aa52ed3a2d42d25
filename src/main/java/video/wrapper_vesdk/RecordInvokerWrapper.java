/*
 * Routes recording, effect, audio, duet, reaction and SLAM calls to a single RecordInvoker stored
 * in one field, and gives callers one object to use whether or not that delegate exists yet.
 * setRecordInvoker must run first. Until it does, most methods return a fixed fallback instead of
 * forwarding: -1 for int, long and float results, null for arrays and objects, false for booleans,
 * and nothing for void methods. Some overloads fill in fixed extra arguments before forwarding,
 * and closeWavFile chains a save after the close. getInstance builds the shared instance lazily
 * with double-checked locking.
 */
package video.wrapper_vesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import androidx.annotation.RestrictTo;

import com.ss.android.medialib.RecordInvoker;
import com.ss.android.medialib.camera.ImageFrame;
import com.ss.android.medialib.model.EnigmaResult;
import com.ss.android.medialib.qr.ScanSettings;

import java.nio.ByteBuffer;

/**
 * 统一RecordInvoker接口层，调用均转发给已设置的RecordInvoker，
 * 未设置时返回默认值
 */
@Deprecated
public class RecordInvokerWrapper {
    /**
     * Volatile so that the unlocked read in getInstance sees a fully constructed wrapper published
     * by another thread, not a reference to a half-initialized object.
     */
    private static volatile RecordInvokerWrapper instance;

    /**
     * Creates the shared wrapper on the first call and returns that same object on every later
     * call; once it exists, callers never take the lock.
     */
    public static RecordInvokerWrapper getInstance() {
        // This first, unsynchronized check lets the common path skip the class lock after the
        // instance has been created.
        if (instance == null) {
            synchronized (RecordInvokerWrapper.class) {
                // This second check, inside the lock, stops two threads that both passed the first
                // check from each building an instance.
                if (instance == null) {
                    instance = new RecordInvokerWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the delegate that every forwarding method reads. It stays null until setRecordInvoker
     * is called. Each method checks it again on every call, so a later set, or a reset to null,
     * takes effect on the next call.
     */
    private RecordInvoker recordInvoker;

    /**
     * The constructor is public, so separate wrappers can exist alongside the getInstance one.
     * Each holds its own delegate field and does not see the delegate set on the shared instance.
     */
    public RecordInvokerWrapper() {
    }

    private static final String TAG = "cp";

    /**
     * Swaps the delegate without calling anything on the previous one. Passing null puts the
     * wrapper back on its fallback returns.
     */
    public void setRecordInvoker(RecordInvoker recordInvoker) {
        this.recordInvoker = recordInvoker;
    }

    @Deprecated
    public int setLegacyFlag(boolean torn) {
        return -1;
    }


    /**
     * 只预览模式下的视频特效初始化
     */
    public int initBeautyPlayOnlyPreview(ScanSettings settings) {
        // With no delegate, the result is -1 and the call never reaches the native layer. The
        // methods below follow the same guard-then-forward pattern.
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.initBeautyPlayOnlyPreview(settings);
    }


    /**
     * The eight arguments are forwarded unchanged and in the same order. The return code comes
     * from the delegate.
     */
    public int initBeautyPlay(int maxWidth, int maxHeight,
                              String resDir,
                              int skinWhite, int faceWhite, String onlineRoot,
                              String font, int flipBitmap) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.initBeautyPlay(maxWidth, maxHeight, resDir, skinWhite, faceWhite, onlineRoot, font, flipBitmap);
    }
    /**
     * A void setter, so a call made before a delegate exists is silently dropped and leaves no
     * trace to replay later.
     */
    public void setEffectBuildChainType(int aeBuildChainType) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setEffectBuildChainType(aeBuildChainType);
        return;
    }
    /**
     * Returns null when no delegate is set. A caller that reads elements from the position array
     * must null-check it first.
     */
    public int[] updateReactionCameraPosWithRotation(int inOutFloatingPosX, int inOutFloatingPosY, int inOutWidth, int inOutHeight, float inOutRotation) {
        if (recordInvoker == null) {
            return null;
        }
        return recordInvoker.updateReactionCameraPosWithRotation(inOutFloatingPosX, inOutFloatingPosY, inOutWidth, inOutHeight, inOutRotation);
    }

    /**
     * Same fallback as the rotation variant above: null with no delegate, otherwise the delegate's
     * array as returned.
     */
    public int[] updateReactionCameraPos(int inOutFloatingPosX, int inOutFloatingPosY, int inOutFloatingW, int inOutFloatingH) {
        if (recordInvoker == null) {
            return null;
        }
        return recordInvoker.updateReactionCameraPos(inOutFloatingPosX, inOutFloatingPosY, inOutFloatingW, inOutFloatingH);
    }

    /**
     * The scale factor passes straight through; the wrapper adds no clamping or validation.
     */
    public int[] scaleReactionWindow(float scale) {
        if (recordInvoker == null) {
            return null;
        }
        return recordInvoker.scaleReactionWindow(scale);
    }

    /**
     * Returns a float, so with no delegate the int literal -1 widens to -1.0f.
     */
    public float rotateReactionWindow(float rotation) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.rotateReactionWindow(rotation);
    }

    /**
     * Like rotateReactionWindow, this yields -1.0f when unset.
     */
    public float getReactionCamRotation() {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.getReactionCamRotation();
    }

    /**
     * The view-pixel and record-pixel getters below share the null fallback, so each caller must
     * handle a null array.
     */
    public int[] getReactionCameraPosInViewPixel(){
        if (recordInvoker == null) {
            return null;
        }
        return recordInvoker.getReactionCameraPosInViewPixel();
    }

    public int[] getReactionCameraPosInRecordPixel(){
        if (recordInvoker == null) {
            return null;
        }
        return recordInvoker.getReactionCameraPosInRecordPixel();
    }
    public int[] getReactionPosMarginInViewPixel(){
        if (recordInvoker == null) {
            return null;
        }
        return recordInvoker.getReactionPosMarginInViewPixel();
    }

    /**
     * Both values pass through untouched. With no delegate the border settings are discarded, not
     * kept for later.
     */
    public void setReactionBorderParam(int borderWidthInRecord, int bgColor){
        if (recordInvoker == null) {
            return ;
        }
        recordInvoker.setReactionBorderParam(borderWidthInRecord, bgColor);
    }

    /**
     * Returns false both when no delegate is set and when the delegate itself reports false.
     */
    public boolean setReactionMaskImage(String pngPath, boolean forceInvert){
        if (recordInvoker == null) {
            return false;
        }
        return recordInvoker.setReactionMaskImage(pngPath, forceInvert);
    }

    public void setDuetCameraPaused(boolean pause){
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setDuetCameraPaused(pause);
    }

    public void setReactionPosMargin(int leftMarginInRecordPixel, int rightMarginInRecordPixel,
                                     int topMarginInRecordPixel, int bottomMarginInRecordPixel){
        if (recordInvoker == null) {
            return ;
        }
        recordInvoker.setReactionPosMargin(leftMarginInRecordPixel, rightMarginInRecordPixel, topMarginInRecordPixel, bottomMarginInRecordPixel);
    }

    /**
     * With no delegate, every point is reported as outside the reaction region.
     */
    public boolean posInReactionRegion(int x, int y){
        if (recordInvoker == null) {
            return false;
        }
        return recordInvoker.posInReactionRegion(x, y);
    }

    public void updateReactionBGAlpha(float bgAlpha){
        if (recordInvoker == null) {
            return ;
        }
        recordInvoker.updateReactionBGAlpha(bgAlpha);
    }
    /**
     * Returns -1 with no delegate, the same code initBeautyPlay uses for that case.
     */
    public int uninitBeautyPlay() {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.uninitBeautyPlay();
    }

    public void setUseMusic(int flag) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setUseMusic(flag);
    }

    public void setDetectionMode(final boolean enable) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setDetectionMode(enable);
    }

    /**
     * The three startPlay overloads each forward to the delegate overload with the same parameter
     * list. This one omits the repeat flag, which the five-argument surface version below passes
     * on.
     */
    public int startPlay(Surface surface, String musicPath, int picMaxWidth, int picMaxHeight) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.startPlay(surface, musicPath, picMaxWidth, picMaxHeight);
    }

    public int startPlay(Surface surface, String musicPath, boolean repeat, int picMaxWidth, int picMaxHeight) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.startPlay(surface, musicPath, repeat, picMaxWidth, picMaxHeight);
    }

    /**
     * Unlike the other two overloads, this one takes size and beauty parameters and no Surface.
     */
    public int startPlay(int maxWidth, int maxHeight, String resDir, int skinWhite, int faceWhite) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.startPlay(maxWidth, maxHeight, resDir, skinWhite, faceWhite);
    }

    public int stopPlay() {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.stopPlay();
    }

    public void createEncoder() {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.createEncoder();
    }

    public void releaseEncoder() {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.releaseEncoder();
    }

    public void setModeChangeState(int flag) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setModeChangeState(flag);
    }

    /**
     * The new surface is forwarded as-is. With no delegate the surface is not used and -1 comes
     * back.
     */
    public int changeSurface(Surface surface) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.changeSurface(surface);
    }

    /**
     * Calls the four-argument overload with autoPlay set to false, so this form never asks for
     * automatic playback.
     */
    public int initAudioPlayer(Context context, String musicPath, long mixPercent) {
        return initAudioPlayer(context, musicPath, mixPercent, false);
    }

    public int initAudioPlayer(Context context, String musicPath, long mixPercent, boolean autoPlay) {
        if (recordInvoker == null) {
            return -1;
        }
        // The delegate's fifth parameter is always false from this wrapper; callers have no way to
        // set it.
        return recordInvoker.initAudioPlayer(context, musicPath, mixPercent, autoPlay, false);
    }

    public int changeMusicPath(String musicPath) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.changeMusicPath(musicPath);
    }

    public int setMusicTimeFallback(long startPos, long endPos) {
        return -1;

    }

    public int setMusicTime(long startPos, long endPos) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setMusicTime(startPos, endPos);
    }

    /**
     * The long result is -1 when unset.
     */
    public long getAudioEndTime() {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.getAudioEndTime();
    }


    /**
     * The ratio and scaled dimensions go through unchanged; with no delegate they are dropped.
     */
    public void setPreviewSizeRatio(float ratio, int scaleWidth, int scaleHeight) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setPreviewSizeRatio(ratio, scaleWidth, scaleHeight);
    }

    /**
     * Forwards with a fixed false third argument. The ImageFrame overload below passes the same
     * fixed false.
     */
    public int onDrawFrame(int textureId, float[] textureMatrix) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.onDrawFrame(textureId,textureMatrix,false);
    }

    public int onDrawFrame(ImageFrame imageFrame) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.onDrawFrame(imageFrame,false);
    }

    /**
     * The time value is forwarded as a double; -1 means no delegate was set.
     */
    public int onDrawFrameTime(double time) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.onDrawFrameTime(time);
    }

    public void updateRotation(float rotation, float x, float y) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.updateRotation(rotation, x, y);
    }

    public void setDeviceRotation(float[] mtx) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setDeviceRotation(mtx);
    }

    /**
     * Passes the same folder path as both the mode and resource arguments at intensity 1.0f; for
     * example, setFilterDefault("f") forwards setFilter("f", "f", 1.0f). The delegate's return
     * code is discarded, and 0 comes back whenever a delegate exists, so only the unset case
     * reports -1.
     */
    public int setFilterDefault(String folderPath) {
        if (recordInvoker == null) {
            return -1;
        }
        recordInvoker.setFilter(folderPath, folderPath, 1.0f);
        return 0;
    }

    /**
     * Unlike setFilterDefault, this returns the delegate's own result code, so delegate failures
     * reach the caller.
     */
    public int setFilter(String mode, String res, float pos2) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setFilter(mode, res, pos2);
    }

    /**
     * Still forwards to the delegate while carrying the deprecation marker.
     */
    @Deprecated
    public int setFilterPos(float pos) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setFilterPos(pos);
    }

    public int setFilterIntensity(float intensity) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setFilterIntensity(intensity);
    }

    /**
     * This void overload takes the two intensities directly. The two-argument overload below
     * returns the delegate's result code instead.
     */
    public void setBeautyFace(int beauty, String path, float bigIntensity, float smallIntensity) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setBeautyFace(beauty, path, bigIntensity, smallIntensity);
        return;
    }

    public int setBeautyFace(int beautyStatus, String modelPath) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setBeautyFace(beautyStatus, modelPath);
    }

    /**
     * Both intensities are forwarded in order: the big-eye value first, then the slim-face value.
     */
    public int setBeautyFaceIntensity(float bigEyeIntensity, float slimFaceIntensity) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setBeautyFaceIntensity(bigEyeIntensity, slimFaceIntensity);
    }

    public int setReshape(String path, float slimIntensity, float eyeIntensity) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setReshape(path, slimIntensity, eyeIntensity);
    }

    public int setFaceMakeUp(String path, float pos1, float pos2) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setFaceMakeUp(path, pos1, pos2);
    }

    /**
     * Returns false with no delegate, the same value a delegate can return to report the status
     * change.
     */
    public boolean setSharedTextureStatus(boolean status) {
        if (recordInvoker == null) {
            return false;
        }
        return recordInvoker.setSharedTextureStatus(status);
    }

    public int setSkinTone(String path) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setSkinTone(path);
    }

    /**
     * The filter type and intensity are forwarded without range checks.
     */
    public int setIntensityByType(int filterType, float intensity) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setIntensityByType(filterType, intensity);
    }

    public int setVideoQuality(int width, int height) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setVideoQuality(width, height);
    }

    public int startRecord(double time, boolean audio, float speed, int pos, int dis, boolean addtail) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.startRecord(time, audio, speed, pos, dis, "", "",true);
    }

    public int tryRestore(int videoDroppedRate, String savePath) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.tryRestore(videoDroppedRate, savePath);
    }

    /**
     * The commit flag is forwarded as given; -1 means no delegate was set.
     */
    public int stopRecord(boolean commit) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.stopRecord(commit);
    }

    /**
     * Also called from closeWavFile, so a WAV close triggers this same forwarding path.
     */
    public int save() {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.save();
    }

    /**
     * isPicture is an int flag, passed through without conversion.
     */
    public int writeFile(ByteBuffer buffer, int width, int height, int isPicture) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.writeFile(buffer, width, height, isPicture);
    }

    public int setHardEncoderStatus(boolean open) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setHardEncoderStatus(open);
    }

    /**
     * Forwards with concatType fixed at 0 and the trailing arguments fixed at false and -1. It
     * therefore matches calling the five-argument overload with concatType 0: concat(o, i, a, b)
     * forwards concat(o, i, 0, a, b, false, -1).
     */
    public int concat(String outputFile, String outputInfo, String inputfiles, String splitfiles) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.concat(outputFile, outputInfo, 0, inputfiles, splitfiles, false, -1);
    }

    public int concat(String outputFile, String outfileInfo, int concatType, String concatVideos, String emptyFrameVideos) {
        if (recordInvoker == null) {
            return -1;
        }
        // Shares the same fixed trailing false and -1 as the four-argument form; only concatType
        // comes from the caller.
        return recordInvoker.concat(outputFile, outfileInfo, concatType, concatVideos, emptyFrameVideos, false, -1);

    }

    /**
     * The androidx RestrictTo annotation with LIBRARY scope lets lint flag callers outside the
     * same library. The WAV and PCM methods below carry the same marker.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int initAudioConfig(int channels, int bits, int sampleRate, int frameSize, int numFrame) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.initAudioConfig(channels, bits, sampleRate, frameSize, numFrame);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int initWavFile(int channels, int sampleRate, double duration) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.initWavFile(channels, sampleRate, duration);
    }

    /**
     * The buffer array and offset go through unchanged; the wrapper does not copy the byte array.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int addPCMData(byte[] buffer, int offset) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.addPCMData(buffer, offset);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int closeWavFile(boolean commit) {
        if (recordInvoker == null) {
            return -1;
        }
        // Closes through the delegate first, then calls this wrapper's save(), which forwards to
        // the delegate. The save result is discarded, so the caller sees only the close code: if
        // the close returns 0 and save returns -1, closeWavFile still returns 0.
        int ret = recordInvoker.closeWavFile(commit);
        save();
        return ret;
    }

    /**
     * The long result is -1 when unset.
     */
    public long getEndFrameTime() {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.getEndFrameTime();
    }

    /**
     * The fragment deletion and the clear below both return -1 when no delegate is set.
     */
    public int deleteLastFrag() {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.deleteLastFrag();
    }

    public int clearFragFile() {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.clearFragFile();
    }

    /**
     * A void call, so with no delegate the statistics are simply not reset.
     */
    public void resetPerfStats() {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.resetPerfStats();
        return;
    }

    public int setPlayLength(long playLength) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setPlayLength(playLength);
    }

    /**
     * The codec surface is forwarded as-is; -1 means no delegate was set.
     */
    public int initMediaCodecSurface(Surface mSurface) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.initMediaCodecSurface(mSurface);
    }

    public void uninitAudioPlayer() {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.uninitAudioPlayer();
    }

    /**
     * With no delegate the audio data is dropped; the wrapper neither buffers nor replays samples.
     */
    public void onAudioCallback(byte[] data, int size) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.onAudioCallback(data, size);
    }

    /**
     * The callback is not stored in this wrapper. A registration made before setRecordInvoker is
     * lost and must be repeated once a delegate is set; the other listener setters below behave
     * the same way.
     */
    public void setOnOpenGLCallback(RecordCallbacks.OnOpenGLCallback onOpenGLCallback) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setOnOpenGLCallback(onOpenGLCallback);
    }

    /**
     * Inserts a fixed 0 as the delegate's fourth argument, between rotate and the two callbacks.
     * With no delegate, neither callback is invoked and -1 is returned.
     */
    public int shotScreen(String path, int size[], boolean rotate, RecordInvoker.OnPictureCallback pictureCallback, RecordCallbacks.OnBeforeShotCallback callbackOfBeforeShot) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.shotScreen(path, size, rotate, 0, pictureCallback, callbackOfBeforeShot);
    }

    public int slamDeviceConfig(boolean reloadCalibFile, int memoryLevel, boolean isRealtime, boolean mapding, boolean relocalization, boolean limitResolution, String resDir) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.slamDeviceConfig(isRealtime, mapding, relocalization, limitResolution);
    }

    /**
     * Each accelerometer, gyroscope and gravity sample is forwarded with its timestamp first. With
     * no delegate the sample is dropped and -1 is returned.
     */
    public int slamProcessIngestAcc(double timestamp, double x, double y, double z) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.slamProcessIngestAcc(timestamp, x, y, z);
    }

    public int slamProcessIngestGyr(double timestamp, double x, double y, double z) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.slamProcessIngestGyr(timestamp, x, y, z);
    }

    public int slamProcessIngestGra(double timestamp, double x, double y, double z) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.slamProcessIngestGra(timestamp, x, y, z);
    }

    /**
     * The argument order is reversed relative to the other ingest methods: the matrix comes first
     * and the timestamp last, in both this method and the delegate call.
     */
    public int slamProcessIngestOri(double[] mat, double timestamp) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.slamProcessIngestOri(mat, timestamp);
    }

    public int slamProcessTouchEvent(float x, float y) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.slamProcessTouchEvent(x, y);
    }

    /**
     * Forwards the plain touch path, separate from slamProcessTouchEvent above, with the same -1
     * fallback.
     */
    public int processTouchEvent(float x, float y) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.processTouchEvent(x, y);
    }


    public int slamProcessTouchEventByType(int x, float y, float width, int pointerId) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.slamProcessTouchEventByType(x, y, width, pointerId);
    }

    public int slamProcessPanEvent(float extraX, float v, float v1, float v2, float extraY) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.slamProcessPanEvent(extraX, v, v1, v2, extraY);
    }

    /**
     * The scale and rotation handlers both take a focus point and forward it unchanged.
     */
    public int slamProcessScaleEvent(float focusX, float focusY) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.slamProcessScaleEvent(focusX, focusY);
    }

    public int slamProcessRotationEvent(float focusX, float focusY) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.slamProcessRotationEvent(focusX, focusY);
    }

    /**
     * Like the other listener setters, this does not keep the listener, so it has to be set again
     * after a new delegate is installed.
     */
    public void setTextureTimeListener(TextureTimeListener textureTimeListener) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setTextureTimeListener(textureTimeListener);
    }

    public void setDetectInterval(int interval) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setDetectInterval(interval);
    }

    public void pauseEffectAudio(boolean stickerMute) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.pauseEffectAudio(stickerMute);
    }

    public void enableEffectBGM(boolean needMute) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.enableEffectBGM(needMute);
    }

    public void enableEffect(boolean isBack) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.enableEffect(isBack);
    }

    public void enableAbandonFirstFrame(boolean enable) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.enableAbandonFirstFrame(enable);
    }

    /**
     * The frame count is forwarded without bounds checks.
     */
    public void setDropFrames(int droppedFrames) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setDropFrames(droppedFrames);
    }

    /**
     * The Bitmap is passed by reference; the wrapper neither copies nor recycles it.
     */
    public int setSlamFace(Bitmap bitmap) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setSlamFace(bitmap);
    }

    /**
     * Returns -1 when unset, which a caller can tell apart from a delegate reporting zero faces.
     */
    public int getSlamFaceCount() {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.getSlamFaceCount();
    }

    public void chooseSlamFace(int faceID) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.chooseSlamFace(faceID);
    }

    /**
     * The delegate receives two extra fixed trailing arguments, false and 0, after the full-screen
     * flag.
     */
    public void initDuet(String yuv_path, float v, float v1, float v2, boolean full_screen_duet) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.initDuet(yuv_path, v, v1, v2, full_screen_duet, false, 0);
    }

    public void changeDuetVideo(String yuv_path, String yuv_wav_path) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.changeDuetVideo(yuv_path, yuv_wav_path);
    }


    /**
     * Guards with an inverted check but yields the same false fallback as the other boolean
     * methods.
     */
    public boolean previewDuetVideo() {
        if (recordInvoker != null) {
            return recordInvoker.previewDuetVideo();
        }
        return false;
    }


    /**
     * Same inverted guard; with no delegate the pause state is dropped.
     */
    public void setPreviewDuetVideoPaused(boolean paused) {
        if (recordInvoker != null) {
            recordInvoker.setPreviewDuetVideoPaused(paused);
        }
    }

    public void initReaction(Context yuv_path, String v, String v1) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.initReaction(yuv_path, v, v1);
    }


    public void setAlgorithmChangeMsg(int type, boolean flag) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setAlgorithmChangeMsg(type, flag);
    }

    /**
     * Returns -1 when unset; otherwise it returns whatever code the delegate reports.
     */
    public int setHandDetectLowpower(boolean bLowPowerDetect) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setHandDetectLowpower(bLowPowerDetect);
    }

    /**
     * All four message fields go through unchanged; with no delegate the message is discarded.
     */
    public void sendEffectMsg(int type, long arg1, long arg2, String obj) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.sendEffectMsg(type, arg1, arg2, obj);
    }

    public void cancelAll() {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.cancelAll();
    }

    /**
     * The output size is forwarded unchanged; with no delegate the call has no effect.
     */
    public void changeOutputVideoSize(int videoWidth, int videoHeight){
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.changeOutputVideoSize(videoWidth, videoHeight);
    }

    /**
     * 渲染一帧图片到纹理目标
     *
     * @param targetTexture        待渲染的图像帧
     * @param targetWidth          目标纹理宽
     * @param targetHeight         目标纹理高
     * @param onPictureCallbackV2  渲染帧内存回调
     */
    public int renderPicture(ImageFrame targetTexture, int targetWidth, int targetHeight, final RecordInvoker.OnPictureCallbackV2 onPictureCallbackV2) {
        // The picture callback is forwarded unchanged. With no delegate it is never invoked and -1
        // is returned at once.
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.renderPicture(targetTexture, targetWidth, targetHeight, onPictureCallbackV2);
    }

    /**
     * 是否支持贴纸功能
     *
     * @return true代表支持
     */
    public boolean isStickerEnabled() {
        if (recordInvoker == null) {
            return false;
        }
        return recordInvoker.isStickerEnabled();
    }

    /**
     * 设置贴纸
     *
     * @param bitmap 贴纸的bitmap
     * @param width  贴纸bitmap的宽
     * @param height 贴纸bitmap的高
     * @return 未设置RecordInvoker时为-1
     */
    public int setSticker(Bitmap bitmap, int width, int height) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setSticker(bitmap, width, height);
    }

    /**
     * 注册人脸检测结果监听
     *
     * @param bUseMainThreadCallBack 是否放在主线程回调
     * @param listener               回调函数
     */
    public void registerFaceResultCallback(boolean bUseMainThreadCallBack, RecordInvoker.FaceResultCallback listener) {
        // The listener is handed to the delegate and not kept here, so an unregister call made
        // while no delegate is set does nothing.
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.registerFaceResultCallback(bUseMainThreadCallBack, listener);
    }

    /**
     * 反注册人脸检测结果监听
     */
    public void unRegisterFaceResultCallback() {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.unRegisterFaceResultCallback();
    }

    /**
     * Returns null when no delegate is set, so callers must null-check the result before reading
     * from it.
     */
    public EnigmaResult getEnigmaResult() {
        if (recordInvoker == null) {
            return null;
        }
        return recordInvoker.getEnigmaResult();
    }

    /**
     * 注册手势监听接口
     *
     * @param algorithmIDs 算法id
     * @param listener     监听函数
     */
    public void registerHandDetectCallback(int[] algorithmIDs, RecordInvoker.OnHandDetectCallback listener) {
        // The algorithm ID array is passed by reference without a copy, so later changes the
        // caller makes to it are visible to whatever holds it.
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.registerHandDetectCallback(algorithmIDs, listener);
    }

    public int setMusicNodes(String nodes) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.setMusicNodes(nodes);
    }

    /**
     * 大模型模式开关
     *
     * @param use true代表大模型可用
     */
    public void useLargeMattingModel(boolean use) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.useLargeMattingModel(use);
    }

    /**
     * 初始化图片绘制
     *
     * @param nInitFilterType 初始化时候加载的滤镜类型
     */
    public int initImageDrawer(int nInitFilterType) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.initImageDrawer(nInitFilterType);
    }

    /**
     * The texture ID, channel and mix flag are forwarded in order; -1 means no delegate was set.
     */
    public int bindEffectAudioProcessor(int textureId, int channel, boolean mixAudio) {
        if (recordInvoker == null) {
            return -1;
        }
        return recordInvoker.bindEffectAudioProcessor(textureId, channel, mixAudio);
    }

    /**
     * Both render-cache setters forward name and value strings unchanged and drop them when no
     * delegate is set.
     */
    public void setRenderCacheTexture(String textureID, String variableName) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setRenderCacheTexture(textureID, variableName);
    }

    public void setRenderCacheString(String varName, String varValue) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setRenderCacheString(varName, varValue);
    }

    /**
     * Like the other listener setters, the error callback is not retained and is lost if
     * registered before the delegate exists.
     */
    public void setRunningErrorCallback(RecordInvoker.OnRunningErrorCallback listener) {
        if (recordInvoker == null) {
            return;
        }
        recordInvoker.setRunningErrorCallback(listener);
    }

    public void setForceAlgorithmCnt(int forceCnt) {
        // The check is inverted here, but a missing delegate still turns the call into a no-op.
        if (recordInvoker != null) {
            recordInvoker.setForceAlgorithmCnt(forceCnt);
        }
    }
}
