package video.wrapper_vesdk;

import java.nio.ByteBuffer;

/**
 * Frame planes in the form the recorder's ImageFrame takes.
 */
public class ImageFramePlanes extends FramePlanes {
    public ImageFramePlanes(ByteBuffer[] planes) {
        super(planes);
    }
}
