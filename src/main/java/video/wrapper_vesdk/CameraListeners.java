package video.wrapper_vesdk;

/**
 * Listener types a Camera2Wrapper is built with.
 */
public class CameraListeners {
    public interface FrameCallback {
    }

    public interface StateCallback {
    }
}
