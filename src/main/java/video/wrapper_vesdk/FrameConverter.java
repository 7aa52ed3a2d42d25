/*
 * Converts camera frames between CameraFrame, ImageFrame and VEFrame, with pixelFormatCode
 * supplying the integer format code that ImageFrame takes. Each converter handles only YUV420 and
 * JPEG, returning null for null input and for any other format. YUV420 frames pass their planes
 * through a wrapper object, while JPEG frames travel as a byte array, copied out of the first
 * plane buffer when the frame has no array of its own.
 */
package video.wrapper_vesdk;

import com.ss.android.medialib.camera.ImageFrame;
import com.ss.android.ttve.model.VEFrame;

import java.nio.ByteBuffer;

public class FrameConverter {
    /**
     * Maps NV21 to -3, YUV420 to -2 and JPEG to 1, with every other constant falling to -1; a null
     * format makes the switch throw NullPointerException.
     */
    public static int pixelFormatCode(CameraFrame.PixelFormat pixelFormat) {
        int pixelFormatCode;
        switch (pixelFormat){
            case PIXEL_FORMAT_NV21:
                pixelFormatCode = -3;
                break;
            case PIXEL_FORMAT_YUV420:
                pixelFormatCode = -2;
                break;
            case PIXEL_FORMAT_JPEG:
                pixelFormatCode = 1;
                break;
            default:
                pixelFormatCode = -1;
                break;
        }
        return pixelFormatCode;
    }

    public static ImageFrame toImageFrame(CameraFrame frame) {
        if (frame == null) {
            return null;
        }
        ImageFrame imageFrame = null;
        // An NV21 frame gets a code from pixelFormatCode but matches neither branch here, so it
        // converts to null.
        if (frame.getPixelFormat() == CameraFrame.PixelFormat.PIXEL_FORMAT_YUV420) {
            imageFrame = new ImageFrame(PlaneWrapper.wrapPlanes(frame.getPlanes()),
                pixelFormatCode(frame.getPixelFormat()),
                frame.getSize().width, frame.getSize().height);
        } else if (frame.getPixelFormat() == CameraFrame.PixelFormat.PIXEL_FORMAT_JPEG) {
            if (frame.getData() != null) {
                imageFrame = new ImageFrame(frame.getData(),
                    pixelFormatCode(frame.getPixelFormat()),
                    frame.getSize().width, frame.getSize().height);
            } else {
                // rewind moves the position back to zero so the copy starts at the buffer's first
                // byte; after get the position sits at the limit, leaving the plane buffer
                // consumed.
                ByteBuffer buffer = frame.getPlanes().getBuffer(0);
                buffer.rewind();
                byte[] buf = new byte[buffer.remaining()];
                buffer.get(buf);
                imageFrame = new ImageFrame(buf,
                    pixelFormatCode(frame.getPixelFormat()),
                    frame.getSize().width, frame.getSize().height);
            }
        }
        return imageFrame;
    }

    public static VEFrame toVeFrame(CameraFrame frame) {
        if (frame == null) {
            return null;
        }
        VEFrame veFrame = null;
        if (frame.getPixelFormat() == CameraFrame.PixelFormat.PIXEL_FORMAT_YUV420) {
            // This path passes the plane array to VEFramePlanes and also carries the rotation and
            // timestamp, which the ImageFrame constructors in this class are not given.
            veFrame = VEFrame.createYUVPlanFrame(new VEFramePlanes(frame.getPlanes().getPlanes()),
                frame.getSize().width, frame.getSize().height, frame.getRotation(), frame.getTimestamp(),
                VEFrame.a.TEPIXEL_FORMAT_YUV420);
        } else if (frame.getPixelFormat() == CameraFrame.PixelFormat.PIXEL_FORMAT_JPEG) {
            if (frame.getData() !=  null) {
                veFrame = VEFrame.createByteArrayFrame(frame.getData(),
                    frame.getSize().width, frame.getSize().height, frame.getRotation(), frame.getTimestamp(),
                    VEFrame.a.TEPIXEL_FORMAT_JPEG);
            } else {
                ByteBuffer buffer = frame.getPlanes().getBuffer(0);
                buffer.rewind();
                byte[] buf = new byte[buffer.remaining()];
                buffer.get(buf);
                veFrame =  VEFrame.createByteArrayFrame(buf,
                    frame.getSize().width, frame.getSize().height, frame.getRotation(), frame.getTimestamp(),
                    VEFrame.a.TEPIXEL_FORMAT_JPEG);
            }
        }
        return veFrame;
    }

    public static ImageFrame veFrameToImageFrame(VEFrame frame) {
        if (frame == null) {
            return null;
        }
        ImageFrame imageFrame = null;
        if (frame.getFormat() == VEFrame.a.TEPIXEL_FORMAT_YUV420) {
            // A YUV420 VEFrame whose payload is not a YUVPlansFrame throws ClassCastException on
            // this cast, whereas the JPEG branch tests the payload type first and returns null on
            // a mismatch.
            VEFrame.YUVPlansFrame yuvPlans = (VEFrame.YUVPlansFrame) frame.getFrame();
            imageFrame = new ImageFrame(new ImageFramePlanes(yuvPlans.getPlanes()),
                pixelFormatCode(CameraFrame.PixelFormat.PIXEL_FORMAT_YUV420),
                frame.getWidth(), frame.getHeight());
        } else if (frame.getFormat() == VEFrame.a.TEPIXEL_FORMAT_JPEG
            && frame.getFrame() instanceof VEFrame.ByteArrayFrame) {
            VEFrame.ByteArrayFrame array = (VEFrame.ByteArrayFrame) frame.getFrame();
            imageFrame = new ImageFrame(array.getByteArray(),
                pixelFormatCode(CameraFrame.PixelFormat.PIXEL_FORMAT_JPEG), frame.getWidth(), frame.getHeight());
        }
        return imageFrame;
    }
}
