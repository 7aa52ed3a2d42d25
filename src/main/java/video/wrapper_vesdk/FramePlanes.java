package video.wrapper_vesdk;

import java.nio.ByteBuffer;

/**
 * The plane buffers of a YUV frame (Y, U, V), or one buffer holding a whole encoded image.
 */
public class FramePlanes {
    private final ByteBuffer[] planes;

    public FramePlanes(ByteBuffer[] planes) {
        this.planes = planes;
    }

    public ByteBuffer[] getPlanes() {
        return planes;
    }

    public ByteBuffer getBuffer(int index) {
        return planes[index];
    }
}
