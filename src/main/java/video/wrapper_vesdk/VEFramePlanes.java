package video.wrapper_vesdk;

import java.nio.ByteBuffer;

/**
 * Frame planes in the form the editor's VEFrame takes.
 */
public class VEFramePlanes extends FramePlanes {
    public VEFramePlanes(ByteBuffer[] planes) {
        super(planes);
    }
}
