// Stands in for the video editor's frame (ttve VEFrame): a YUV plane frame or a byte-array frame with its size and format.
package com.ss.android.ttve.model;

import java.nio.ByteBuffer;

import video.wrapper_vesdk.VEFramePlanes;

public class VEFrame {
    public enum a {
        TEPIXEL_FORMAT_YUV420, TEPIXEL_FORMAT_JPEG
    }

    public static class YUVPlansFrame {
        private final VEFramePlanes planes;

        YUVPlansFrame(VEFramePlanes planes) {
            this.planes = planes;
        }

        public ByteBuffer[] getPlanes() {
            return planes.getPlanes();
        }
    }

    public static class ByteArrayFrame {
        private final byte[] array;

        ByteArrayFrame(byte[] array) {
            this.array = array;
        }

        public byte[] getByteArray() {
            return array;
        }
    }

    private final Object frame;
    private final int width;
    private final int height;
    private final a format;

    private VEFrame(Object frame, int width, int height, a format) {
        this.frame = frame;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public static VEFrame createYUVPlanFrame(VEFramePlanes planes, int width, int height, int rotation, long timestamp, a format) {
        return new VEFrame(new YUVPlansFrame(planes), width, height, format);
    }

    public static VEFrame createByteArrayFrame(byte[] array, int width, int height, int rotation, long timestamp, a format) {
        return new VEFrame(new ByteArrayFrame(array), width, height, format);
    }

    public a getFormat() {
        return format;
    }

    public Object getFrame() {
        return frame;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
