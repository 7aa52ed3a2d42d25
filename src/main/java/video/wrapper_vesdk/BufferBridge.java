package video.wrapper_vesdk;

/**
 * Hands byte buffers to a writer, which returns its own result code.
 */
public class BufferBridge {
    public interface Writer {
        int writeBuffer(byte[] buffer, int length);
    }
}
