/*
 * Opens, tracks and closes a camera2 device, and inherits the rest of its behaviour from
 * LegacyCamera. openCamera first releases any earlier device, then looks up the index in the
 * manager's id list and opens the device asynchronously, with callbacks on the main looper. A
 * request counter, bumped by each release, lets a late onOpened see that it was superseded and
 * close its device. Facing and preview sizes come from the characteristics of the last resolved
 * id, and failures there give false or an empty array.
 */
package video.wrapper_vesdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

/**
 * CameraController on android.hardware.camera2: lists, opens and closes the device and reports its
 * facing and output sizes through CameraManager. Needs setConfig (for the context) before
 * openCamera; controls that need a capture session do what LegacyCamera does with no camera open.
 */
public class Camera2 extends LegacyCamera {
    private CameraDevice device;
    private String deviceId;
    /**
     * Bumped by each release; an open callback compares the value it captured to see whether a
     * newer open or a release happened in the meantime.
     */
    private int openRequest;

    private CameraManager manager() {
        return (CameraManager) config.context.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public boolean openCamera(final int cameraId, final CameraCallback callback) {
        release();
        // Captured after release, so this open holds the newest count: with 3 here, a later
        // release makes it 4, and the onOpened carrying 3 closes its camera.
        final int request = openRequest;
        try {
            String[] ids = manager().getCameraIdList();
            // The index is a position in the id list, not an id string; an index out of range
            // reports no camera and skips opening.
            if (cameraId < 0 || cameraId >= ids.length) {
                callback.onError(CameraController.ResultCode.RESULT_NO_CAMERA);
                return false;
            }
            deviceId = ids[cameraId];
            manager().openCamera(deviceId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    if (request != openRequest) {
                        camera.close();
                        return;
                    }
                    device = camera;
                    // Sets the field inherited from LegacyCamera, so getCameraId reports the
                    // opened index.
                    Camera2.this.cameraId = cameraId;
                    callback.onEvent(CameraController.ResultCode.STATE_OPENED, cameraId, camera.getId());
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // The device is closed and forgotten, but the request counter is left as it
                    // is.
                    camera.close();
                    device = null;
                    callback.onEvent(CameraController.ResultCode.STATE_CLOSED, cameraId, camera.getId());
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    device = null;
                    callback.onError(CameraController.ResultCode.RESULT_OPEN_FAILED);
                }
            }, new Handler(Looper.getMainLooper()));
            // True only means the open was requested; success or failure comes later through the
            // callback.
            return true;
        } catch (CameraAccessException | RuntimeException e) {
            callback.onError(CameraController.ResultCode.RESULT_OPEN_FAILED);
            return false;
        }
    }

    @Override
    public void release() {
        openRequest++;
        if (device != null) {
            device.close();
            device = null;
        }
    }

    @Override
    public boolean isOpened() {
        return device != null;
    }

    @Override
    public int getNumCameras() {
        try {
            return manager().getCameraIdList().length;
        } catch (CameraAccessException e) {
            return 0;
        }
    }

    private CameraCharacteristics characteristics() throws CameraAccessException {
        // deviceId stays null until openCamera resolves one, so before that the lookup throws and
        // the callers fall back to false or an empty array.
        return manager().getCameraCharacteristics(deviceId);
    }

    @Override
    public boolean isFrontCamera() {
        try {
            Integer facing = characteristics().get(CameraCharacteristics.LENS_FACING);
            return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
        } catch (CameraAccessException | RuntimeException e) {
            return false;
        }
    }

    @Override
    public int[] getPreviewSizes() {
        try {
            StreamConfigurationMap map = characteristics().get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizes = map == null ? new Size[0] : map.getOutputSizes(SurfaceTexture.class);
            // Widths and heights alternate, so 1920x1080 and 1280x720 give {1920, 1080, 1280,
            // 720}.
            int[] out = new int[sizes.length * 2];
            for (int i = 0; i < sizes.length; i++) {
                out[2 * i] = sizes[i].getWidth();
                out[2 * i + 1] = sizes[i].getHeight();
            }
            return out;
        } catch (CameraAccessException | RuntimeException e) {
            return new int[0];
        }
    }
}
