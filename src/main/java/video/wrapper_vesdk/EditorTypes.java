package video.wrapper_vesdk;

/**
 * Listener and clip types of the editor API interfaces.
 */
public class EditorTypes {
    public interface ResultListener {
    }

    public interface ResourceListener {
    }

    public interface BufferListener {
    }

    public static class EditClip {
    }
}
