/*
 * Pairs each video codec standard with a fixed integer code and a MIME type, and maps codes back;
 * codes are not ordinals, e.g. VP8 is 8.
 */
package org.webrtc;

/**
 * 视频编码标准
 */
enum RXVideoCodecStandard {
    H264(0),
    ByteVC1(1),
    Unknown(2),
    VP8(8),
    VP9(9);

    /**
     * Code returned by toInt and matched in mimeType and fromValue.
     */
    private final int value;

    RXVideoCodecStandard(int value) {
        this.value = value;
    }

    String mimeType() {
        switch (value) {
            case 0:
            // Unknown also gets video/avc.
            default:
                String value = "video/avc";
                return value;
            case 1:
                String value1 = "video/ByteVC1";
                return value1;
            case 8:
                return "video/x-vnd.on2.vp8";
            case 9:
                return "video/x-vnd.on2.vp9";
        }
    }

    public int toInt() {
        return this.value;
    }

    /**
     * Every constant's own code round-trips; an input such as 5 yields H264.
     */
    static RXVideoCodecStandard fromValue(int value) {
        switch (value) {
            case 0:
                return H264;
            case 1:
                return ByteVC1;
            case 2:
                return Unknown;
            case 8:
                return VP8;
            case 9:
                return VP9;
            default:
                // Any other value gives H264.
                return H264;
        }
    }
}
