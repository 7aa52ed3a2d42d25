package video.wrapper_vesdk;

import android.content.Context;
import android.os.Handler;

/**
 * A Camera2 set up for one camera id and context, with the listeners it was created with.
 */
public class Camera2Wrapper extends Camera2 {
    final CameraListeners.FrameCallback frameCallback;
    final Handler handler;
    final CameraListeners.StateCallback stateCallback;

    public Camera2Wrapper(int cameraId, Context context, CameraListeners.FrameCallback frameCallback, Handler handler,
                          CameraListeners.StateCallback stateCallback) {
        setConfig(new CameraConfig(context, cameraId));
        this.frameCallback = frameCallback;
        this.handler = handler;
        this.stateCallback = stateCallback;
    }
}
