/*
 * Checks the conversions from CameraFrame to VEFrame and to image frames for two formats. The
 * first is a three-plane YUV420 frame, whose plane array must be passed on by reference. The
 * second is a JPEG frame given only as one buffer.
 */
package video.wrapper_vesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.ss.android.ttve.model.VEFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class FrameConverterTest {
    @Test
    public void convertsYuvAndJpegFrames() {
        ByteBuffer[] planes = {ByteBuffer.wrap(new byte[] {1, 2}), ByteBuffer.wrap(new byte[] {3}), ByteBuffer.wrap(new byte[] {4})};
        // The null argument leaves the frame with only its planes. Width 2 and height 1 are what
        // the VEFrame must report.
        CameraFrame yuv = new CameraFrame(CameraFrame.PixelFormat.PIXEL_FORMAT_YUV420, new FramePlanes(planes), null, 2, 1, 90, 5L);
        VEFrame veFrame = FrameConverter.toVeFrame(yuv);
        assertEquals(VEFrame.a.TEPIXEL_FORMAT_YUV420, veFrame.getFormat());
        assertEquals(2, veFrame.getWidth());
        assertEquals(1, veFrame.getHeight());
        // assertSame requires the very same ByteBuffer array to reach the VEFrame, not a copy.
        assertSame(planes, ((VEFrame.YUVPlansFrame) veFrame.getFrame()).getPlanes());
        assertNotNull(FrameConverter.veFrameToImageFrame(veFrame));
        assertNotNull(FrameConverter.toImageFrame(yuv));

        // a JPEG frame without bytes is read from its one plane
        ByteBuffer encoded = ByteBuffer.wrap(new byte[] {9, 8, 7});
        // Position 2 leaves one byte remaining, yet all three bytes are expected back. So the
        // conversion must read the buffer's whole content regardless of its position.
        encoded.position(2);
        CameraFrame jpeg = new CameraFrame(CameraFrame.PixelFormat.PIXEL_FORMAT_JPEG, new FramePlanes(new ByteBuffer[] {encoded}), null, 3, 1, 0, 6L);
        assertArrayEquals(new byte[] {9, 8, 7}, ((VEFrame.ByteArrayFrame) FrameConverter.toVeFrame(jpeg).getFrame()).getByteArray());
        assertNotNull(FrameConverter.toImageFrame(jpeg));
    }
}
