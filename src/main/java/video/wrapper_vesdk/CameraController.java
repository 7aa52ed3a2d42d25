/*
 * Declares what a camera backend offers: opening and releasing a camera, preview and recording
 * control, focus, exposure, zoom, flash and mirror settings, frame capture and size queries.
 * Listener types nested here carry captured images, numbered frames, a start signal, zoom changes,
 * and focus and exposure state back to the caller. A CameraConfig is handed over through
 * setConfig, and a CameraCallback passed to openCamera or startRecording receives event and error
 * codes. Constants give the state, result, facing, focus, flash and level codes shared between
 * callers and implementations.
 */
package video.wrapper_vesdk;

import android.graphics.SurfaceTexture;

import com.ss.android.medialib.camera.ImageFrame;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface CameraController {

    void setDisplayTexture(SurfaceTexture texture);

    /**
     * RESULT_OK is 0 and each failure code is negative, so a test for a result below zero catches
     * every failure listed.
     */
    public class ResultCode {

        public static final int STATE_OPENED = 1;
        public static final int STATE_CLOSED = 2;
        public static final int STATE_PAUSED = 3;
        public static final int STATE_STOPPED = 4;
        public static final int STATE_ERROR = 5;

        public static final int RESULT_OK = 0;
        public static final int RESULT_ERROR = -1;
        public static final int RESULT_NO_CAMERA = -2;
        public static final int RESULT_OPEN_FAILED = -3;
        public static final int RESULT_TIMEOUT = -4;

        public static final int FACING_FRONT = 1;
        public static final int FACING_BACK = 2;

        public static final int MAX_FRAMES = 100;
    }

    public interface Resolution {
        public static final int WIDTH_FHD = 1920;
        public static final int HEIGHT_FHD = 1080;
    }

    /**
     * Passed to captureFrame along with the wanted width and height to receive the captured image.
     */
    public interface ImageListener {
        void onImage(ImageFrame image);
    }

    /**
     * Registered through setFrameListener; each call carries an index together with the frame.
     */
    public interface FrameListener {
        void onFrameAvailable(int index, ImageFrame frame);
    }

    /**
     * Passed to setStartCallback; onDone takes no arguments, so it only signals that something
     * finished.
     */
    public interface Callback2 {
        void onDone();
    }

    public interface ZoomListener {
        void onZoom(float factor);
    }

    /**
     * Set through setStateListener; onExposureChanged reports the compensation with its lock
     * state, step size and supported range as a list of integers.
     */
    public interface StateListener {
        void onFocusChanged(int mode, float position, boolean isFocused);
        void onExposureChanged(int compensation, boolean supported, boolean aeLock, float aeStep, List<Integer> aeRange);
        boolean isReady();
    }


    /**
     * CLASS retention keeps the annotation in class files but not at run time, so it only marks
     * isModeSupported's argument and performs no check.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface ModeDef {
    }

    public static final int AF_MODE_OFF = 0;
    public static final int AF_MODE_AUTO = 1;
    public static final int AF_MODE_CONTINUOUS = 2;
    public static final int AF_MODE_MACRO = 3;
    public static final int AF_MODE_FIXED = 4;

    public enum AspectRatio {
        RATIO_18x9, RATIO_16x9, RATIO_4x3
    }


    /**
     * These overlap in value with the ResultCode states, e.g. STATE_PREVIEW and
     * ResultCode.STATE_OPENED are both 1, so codes from the two sets must not be compared with
     * each other.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREVIEW = 1;
    public static final int STATE_RECORDING = 2;

    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;

    /**
     * Unlike CameraConfig.ConfigFlags, where on is 4, these flash codes run from 0 to 3.
     */
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 2;
    public static final int FLASH_TORCH = 3;

    public static final int[] ROTATION_ORDER = new int[] {2, 0, 1, 3};

    public static final int[] ORIENTATION_ORDER = new int[] {1, 2, 0, 3};

    void setConfig(CameraConfig config);

    int getParameter(int id);

    boolean isModeSupported(@ModeDef int mode);

    boolean isFrontCamera();

    boolean isOpened();

    float getExposure();

    void setExposureCompensation(float ae);

    int getNumCameras();

    void autoFocus();

    void setStartCallback(Callback2 callback);

    void setFrameListener(FrameListener frameListener);

    void release();

    boolean isRecording();

    /**
     * The touch array, factor and orientation line up with the inputs of
     * CameraUtils.calculateFocusArea.
     */
    boolean startFocus(int w, int h, float factor, float[] touch, int orientation);

    /**
     * The CameraCallback given here receives event and error codes for the camera opened by this
     * call.
     */
    boolean openCamera(int cameraId, CameraCallback callback);

    int getCameraId();

    void captureFrame(int width, int height, ImageListener callback);

    void setPreviewTexture(SurfaceTexture previewTexture);

    // for quick switch flash
    void setFlashEnabled(boolean enable);

    // for check flash state
    boolean isFlashOn();

    void stopPreview();

    void startPreview();

    int getRotation();

    float getZoomRatio();

    /**
     * Takes a float ratio, whereas CameraConfig.setZoom stores an int.
     */
    void setZoom(float ratio);

    void switchCamera();
    void setStateListener(StateListener listener);


    int[] getPreviewSizes();
    int[] getPictureSizes();

    /**
     * Takes its own CameraCallback, separate from the one passed to openCamera.
     */
    boolean startRecording(int fps, CameraCallback callback);
    boolean enableFeature(boolean enable);

    void setFrameRate(float rate);

    void lockExposure();
    void unlockExposure();

    void setZoomListener(ZoomListener zoomListener);

    void setMirror(boolean mirror);

    List<int[]> getFpsRanges();
}
