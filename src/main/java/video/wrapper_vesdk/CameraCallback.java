package video.wrapper_vesdk;

/**
 * <p>Callback for camera events and errors</p>
 */
public interface CameraCallback {

    /**
     * param1 and param2 are read according to the event code.
     */
    void onEvent(int event, int param1, String param2);

    void onError(int error);
}
