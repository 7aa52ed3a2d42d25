/*
 * Carries one camera frame's format, pixel data, dimensions, rotation and timestamp, all set by
 * the constructor and read through getters. Pixel data comes either as planes or as a byte array,
 * and the constructor stores both exactly as passed.
 */
package video.wrapper_vesdk;

/**
 * One frame from a camera backend: planes (YUV420) or bytes (NV21, JPEG), with size, rotation in
 * degrees and timestamp.
 */
public class CameraFrame {
    public enum PixelFormat {
        PIXEL_FORMAT_NV21, PIXEL_FORMAT_YUV420, PIXEL_FORMAT_JPEG
    }

    public static class Size {
        public int width;
        public int height;
    }

    private PixelFormat pixelFormat;
    private FramePlanes planes;
    private byte[] data;
    /**
     * getSize returns this same object, so a change a caller makes to it shows in the frame.
     */
    private Size size = new Size();
    private int rotation;
    private long timestamp;

    public CameraFrame(PixelFormat pixelFormat, FramePlanes planes, byte[] data, int width, int height,
                       int rotation, long timestamp) {
        this.pixelFormat = pixelFormat;
        this.planes = planes;
        this.data = data;
        this.size.width = width;
        this.size.height = height;
        this.rotation = rotation;
        this.timestamp = timestamp;
    }

    public PixelFormat getPixelFormat() {
        return pixelFormat;
    }

    public FramePlanes getPlanes() {
        return planes;
    }

    public byte[] getData() {
        return data;
    }

    public Size getSize() {
        return size;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
