package video.wrapper_vesdk;

/**
 * Listener type handed to the recorder through RecordInvokerWrapper.
 */
public interface TextureTimeListener {
}
