// Stands in for the video engine's recorder frame (medialib ImageFrame): holds the planes or bytes with their format code and size.
package com.ss.android.medialib.camera;

import video.wrapper_vesdk.ImageFramePlanes;

public class ImageFrame {
    private ImageFramePlanes planes;
    private byte[] buf;
    private int format;
    private int width;
    private int height;

    public ImageFrame(ImageFramePlanes planes, int format, int width, int height) {
        this.planes = planes;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public ImageFrame(byte[] buf, int format, int width, int height) {
        this.buf = buf;
        this.format = format;
        this.width = width;
        this.height = height;
    }
}
