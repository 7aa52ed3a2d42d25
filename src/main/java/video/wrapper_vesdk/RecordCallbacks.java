package video.wrapper_vesdk;

/**
 * Callback types handed to the recorder through RecordInvokerWrapper.
 */
public class RecordCallbacks {
    public interface OnOpenGLCallback {
    }

    public interface OnBeforeShotCallback {
    }
}
