/*
 * Static factory that builds a Camera2Wrapper from a camera selector, a Context, a frame callback,
 * a Handler and a state callback, passing all five arguments through unchanged. It also exposes
 * three camera2 key constants for capture results, capture requests and camera characteristics.
 */
package video.wrapper_vesdk;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

public class CameraCompat {

    public static final CaptureResult.Key<String> RESULT_STRING_KEY = null;

    public static final CaptureRequest.Key<Float> CAPTURE_FLOAT_KEY = null;

    public static final CameraCharacteristics.Key<byte[]> CHARACTERISTICS_BYTES_KEY = null;


    private static final String TAG = "TEBEWOCameraCompat";

    /**
     * Returns a new wrapper on each call and keeps no reference to it, so the caller owns the
     * instance.
     */
    public static Camera2Wrapper createCamera(int default_front_camera, Context context, CameraListeners.FrameCallback callback, Handler handler, CameraListeners.StateCallback camera_init_failed_) {

        return new Camera2Wrapper(default_front_camera, context, callback, handler, camera_init_failed_);
    }
}
