/*
 * Drives a camera through the android.hardware.Camera API and holds the open camera, its index,
 * the config and the listeners. openCamera releases any earlier camera and opens the index
 * synchronously. It then applies the config and re-attaches the frame listener, so settings given
 * before opening take effect on open. Most controls read the current Parameters, change one value
 * and write them back, and they do nothing or return a default when no camera is open.
 */
package video.wrapper_vesdk;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.View;

import com.ss.android.medialib.camera.ImageFrame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CameraController on android.hardware.Camera. The config's size picks the preview size; frames
 * reach the frame listener as NV21 ImageFrames.
 */
public class LegacyCamera implements CameraController {
    /**
     * Indexed by mode number in isModeSupported, so mode 0 is infinity and mode 4 is fixed;
     * reordering the array changes what each number means.
     */
    private static final String[] FOCUS_MODES = {Camera.Parameters.FOCUS_MODE_INFINITY, Camera.Parameters.FOCUS_MODE_AUTO,
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, Camera.Parameters.FOCUS_MODE_MACRO, Camera.Parameters.FOCUS_MODE_FIXED};
    Camera camera;
    /**
     * -1 until an open succeeds; release keeps the last index so switchCamera can move on from it.
     */
    int cameraId = -1;
    /**
     * Package-visible so Camera2 can reach the context; null until setConfig is called.
     */
    CameraConfig config;
    private CameraCallback callback;
    private Callback2 startCallback;
    private FrameListener frameListener;
    private StateListener stateListener;
    private ZoomListener zoomListener;
    private boolean recording;
    /**
     * Counts preview frames for the frame listener, starting at 0 and never reset on reopen.
     */
    private int frameIndex;
    /**
     * Kept so switchCamera can attach the texture to the newly opened camera.
     */
    private SurfaceTexture previewTexture;

    @Override
    public void setConfig(CameraConfig config) {
        this.config = config;
        // With no open camera the config is only stored, and openCamera applies it later.
        if (camera != null) {
            applyConfig();
        }
    }

    private void applyConfig() {
        Camera.Parameters params = camera.getParameters();
        Point preview = CameraUtils.findBestPreviewSize(toPoints(params.getSupportedPreviewSizes()), config.width, config.height,
                toPoints(params.getSupportedPictureSizes()), config.width, config.height);
        if (preview != null) {
            params.setPreviewSize(preview.x, preview.y);
            // The chosen size is written back to the config so later reads match what the camera
            // uses.
            config.setSize(preview);
        }
        camera.setParameters(params);
        // Comes after setParameters because setFrameRate reads and writes its own copy of the
        // Parameters; run first, the write above would undo its fps range.
        setFrameRate(config.frameRate);
    }

    private static List<Point> toPoints(List<Camera.Size> sizes) {
        List<Point> points = new ArrayList<>();
        for (Camera.Size size : sizes) {
            points.add(new Point(size.width, size.height));
        }
        return points;
    }

    private static int[] flatten(List<Camera.Size> sizes) {
        // Width and height alternate, so sizes 640x480 and 320x240 give {640, 480, 320, 240}.
        int[] out = new int[sizes.size() * 2];
        for (int i = 0; i < sizes.size(); i++) {
            out[2 * i] = sizes.get(i).width;
            out[2 * i + 1] = sizes.get(i).height;
        }
        return out;
    }

    /**
     * 0 and 1 give the preview width and height.
     */
    @Override
    public int getParameter(int id) {
        // No open camera, or any id outside 0 and 1, returns the RESULT_ERROR code instead of a
        // size.
        if (camera == null || id < 0 || id > 1) {
            return ResultCode.RESULT_ERROR;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return id == 0 ? size.width : size.height;
    }

    @Override
    public boolean isModeSupported(int mode) {
        return camera != null && mode >= 0 && mode < FOCUS_MODES.length
                && camera.getParameters().getSupportedFocusModes().contains(FOCUS_MODES[mode]);
    }

    @Override
    public boolean isFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            // An id the system rejects makes this throw, and the catch reports the camera as not
            // front-facing.
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            return false;
        }
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isOpened() {
        return camera != null;
    }

    @Override
    public float getExposure() {
        if (camera == null) {
            return 0;
        }
        Camera.Parameters params = camera.getParameters();
        // Turns the step index into a compensation value: index 2 times step 0.5 gives 1.0.
        return params.getExposureCompensation() * params.getExposureCompensationStep();
    }

    @Override
    public void setExposureCompensation(float ae) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        float step = params.getExposureCompensationStep();
        // Rounds to the nearest step index, so 0.8 with step 0.333 gives 2, then clamps it to the
        // camera's range; a zero step uses index 0.
        int index = step == 0 ? 0 : Math.round(ae / step);
        params.setExposureCompensation(Math.max(params.getMinExposureCompensation(), Math.min(params.getMaxExposureCompensation(), index)));
        camera.setParameters(params);
        if (stateListener != null) {
            // The listener gets the applied, clamped index, whether compensation is supported, the
            // lock state, the step and the min and max.
            stateListener.onExposureChanged(params.getExposureCompensation(), step != 0, params.getAutoExposureLock(), step,
                    java.util.Arrays.asList(params.getMinExposureCompensation(), params.getMaxExposureCompensation()));
        }
    }

    @Override
    public int getNumCameras() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public void autoFocus() {
        if (camera == null) {
            return;
        }
        // The result comes back asynchronously and is passed on only if a state listener is set at
        // that time.
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera cam) {
                if (stateListener != null) {
                    stateListener.onFocusChanged(AF_MODE_AUTO, 0, success);
                }
            }
        });
    }

    @Override
    public void setStartCallback(Callback2 callback) {
        startCallback = callback;
    }

    @Override
    public void setFrameListener(FrameListener frameListener) {
        // Stored even with no camera, so openCamera can attach it later.
        this.frameListener = frameListener;
        if (camera == null) {
            return;
        }
        // A null listener detaches the preview callback.
        camera.setPreviewCallback(frameListener == null ? null : new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                // The preview size is read on every frame, so frames carry the right size after it
                // changes.
                Camera.Size size = cam.getParameters().getPreviewSize();
                LegacyCamera.this.frameListener.onFrameAvailable(frameIndex++, new ImageFrame(data,
                        FrameConverter.pixelFormatCode(CameraFrame.PixelFormat.PIXEL_FORMAT_NV21), size.width, size.height));
            }
        });
    }

    @Override
    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
            // STATE_CLOSED goes only to the current callback, and only when a camera was actually
            // open.
            if (callback != null) {
                callback.onEvent(ResultCode.STATE_CLOSED, cameraId, "closed");
            }
        }
        recording = false;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    /**
     * Focuses on the touched point of a w x h view, on an area of 60dp times factor.
     */
    @Override
    public boolean startFocus(int w, int h, float factor, float[] touch, int orientation) {
        if (camera == null || config == null || config.context == null) {
            return false;
        }
        View view = new View(config.context);
        view.layout(0, 0, w, h);
        Rect area = CameraUtils.calculateFocusArea(view, touch, factor, orientation);
        Camera.Parameters params = camera.getParameters();
        // Weight 1000 is the highest the API allows. A camera without focus areas still gets auto
        // mode and a focus run, only without an area.
        if (params.getMaxNumFocusAreas() > 0) {
            params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(params);
        // The result comes through the state listener; returning true only means focusing started.
        autoFocus();
        return true;
    }

    @Override
    public boolean openCamera(int cameraId, CameraCallback callback) {
        // Runs before the new callback is stored, so the previous callback is the one that
        // receives STATE_CLOSED.
        release();
        this.callback = callback;
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // On failure camera stays null and cameraId keeps its earlier value.
            if (callback != null) {
                callback.onError(ResultCode.RESULT_OPEN_FAILED);
            }
            return false;
        }
        this.cameraId = cameraId;
        if (config != null) {
            // A config and a frame listener given before opening are applied now, in that order.
            applyConfig();
        }
        if (frameListener != null) {
            setFrameListener(frameListener);
        }
        if (callback != null) {
            callback.onEvent(ResultCode.STATE_OPENED, cameraId, "opened");
        }
        return true;
    }

    @Override
    public int getCameraId() {
        return cameraId;
    }

    @Override
    public void captureFrame(final int width, final int height, final ImageListener listener) {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // The listener gets the requested width and height, not sizes read from the JPEG.
                listener.onImage(new ImageFrame(data, FrameConverter.pixelFormatCode(CameraFrame.PixelFormat.PIXEL_FORMAT_JPEG), width, height));
            }
        });
    }

    @Override
    public void setDisplayTexture(SurfaceTexture texture) {
        setPreviewTexture(texture);
    }

    @Override
    public void setPreviewTexture(SurfaceTexture previewTexture) {
        // Stored before the null check, so a texture set while closed is still there for
        // switchCamera.
        this.previewTexture = previewTexture;
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(previewTexture);
        } catch (IOException e) {
            // The failure is reported as a generic error through the open callback, and the
            // texture stays stored.
            if (callback != null) {
                callback.onError(ResultCode.RESULT_ERROR);
            }
        }
    }

    @Override
    public void setFlashEnabled(boolean enable) {
        String mode = enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // An unsupported mode or no flash list leaves everything unchanged; torch mode keeps the
        // light on during the preview.
        if (camera == null || camera.getParameters().getSupportedFlashModes() == null
                || !camera.getParameters().getSupportedFlashModes().contains(mode)) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(mode);
        camera.setParameters(params);
    }

    @Override
    public boolean isFlashOn() {
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    @Override
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void startPreview() {
        if (camera == null) {
            return;
        }
        camera.startPreview();
        // Fires after every start, including the one in switchCamera.
        if (startCallback != null) {
            startCallback.onDone();
        }
    }

    @Override
    public int getRotation() {
        return config == null ? 0 : config.rotation;
    }

    @Override
    public float getZoomRatio() {
        if (camera == null || !camera.getParameters().isZoomSupported()) {
            return 1;
        }
        Camera.Parameters params = camera.getParameters();
        // Zoom ratios are in hundredths, so 150 at the current index gives 1.5.
        return params.getZoomRatios().get(params.getZoom()) / 100f;
    }

    /**
     * Picks the supported zoom step nearest to ratio.
     */
    @Override
    public void setZoom(float ratio) {
        if (camera == null || !camera.getParameters().isZoomSupported()) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<Integer> ratios = params.getZoomRatios();
        int best = 0;
        for (int i = 0; i < ratios.size(); i++) {
            // Compares in hundredths: for ratios {100, 150, 200} and 1.7, the distances are 70, 20
            // and 30, so index 1 wins; on a tie the earlier index stays.
            if (Math.abs(ratios.get(i) - ratio * 100) < Math.abs(ratios.get(best) - ratio * 100)) {
                best = i;
            }
        }
        params.setZoom(best);
        camera.setParameters(params);
        if (zoomListener != null) {
            // Reports the ratio actually applied, not the one requested.
            zoomListener.onZoom(ratios.get(best) / 100f);
        }
    }

    @Override
    public void switchCamera() {
        int count = getNumCameras();
        if (count > 1) {
            // Wraps around: with 2 cameras, index 1 goes to 0, and -1 goes to 0. If the open
            // fails, the two steps below do nothing, since both check for a camera.
            openCamera((cameraId + 1) % count, callback);
            // A newly opened camera has no texture, so the stored one is attached again before the
            // preview starts.
            setPreviewTexture(previewTexture);
            startPreview();
        }
    }

    @Override
    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    @Override
    public int[] getPreviewSizes() {
        return camera == null ? new int[0] : flatten(camera.getParameters().getSupportedPreviewSizes());
    }

    @Override
    public int[] getPictureSizes() {
        return camera == null ? new int[0] : flatten(camera.getParameters().getSupportedPictureSizes());
    }

    @Override
    public boolean startRecording(int fps, CameraCallback callback) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters params = camera.getParameters();
        // Written before setFrameRate, which rereads the Parameters, so the hint is kept.
        params.setRecordingHint(true);
        camera.setParameters(params);
        setFrameRate(fps);
        recording = true;
        if (callback != null) {
            // The event's second value is the fps, not a camera id.
            callback.onEvent(STATE_RECORDING, fps, "recording");
        }
        return true;
    }

    @Override
    public boolean enableFeature(boolean enable) {
        if (camera == null || !camera.getParameters().isVideoStabilizationSupported()) {
            return false;
        }
        Camera.Parameters params = camera.getParameters();
        params.setVideoStabilization(enable);
        camera.setParameters(params);
        return true;
    }

    /**
     * Uses the supported fps range that holds rate with the lowest minimum.
     */
    @Override
    public void setFrameRate(float rate) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // The API scales fps by 1000, so 30 becomes 30000.
        int fps = Math.round(rate * 1000);
        // The first range in list order that holds the rate wins: for 30, out of {15000-15000,
        // 15000-30000}, the second is picked. With no match nothing changes.
        for (int[] range : params.getSupportedPreviewFpsRange()) {
            if (range[0] <= fps && fps <= range[1]) {
                params.setPreviewFpsRange(range[0], range[1]);
                camera.setParameters(params);
                return;
            }
        }
    }

    @Override
    public void lockExposure() {
        setExposureLock(true);
    }

    @Override
    public void unlockExposure() {
        setExposureLock(false);
    }

    private void setExposureLock(boolean lock) {
        // A camera without auto-exposure lock support ignores both lock and unlock.
        if (camera == null || !camera.getParameters().isAutoExposureLockSupported()) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setAutoExposureLock(lock);
        camera.setParameters(params);
    }

    @Override
    public void setZoomListener(ZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    /**
     * The legacy camera has no mirror control; the preview renderer mirrors the front camera.
     */
    @Override
    public void setMirror(boolean mirror) {
    }

    @Override
    public List<int[]> getFpsRanges() {
        // Each entry holds the min and max fps times 1000.
        return camera == null ? new ArrayList<int[]>() : camera.getParameters().getSupportedPreviewFpsRange();
    }
}
