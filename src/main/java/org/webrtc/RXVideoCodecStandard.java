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

    private final int value;

    RXVideoCodecStandard(int value) {
        this.value = value;
    }

    String mimeType() {
        switch (value) {
            case 0:
            // Unknown, VP8 and VP9 also get video/avc.
            default:
                String value = "video/avc";
                return value;
            case 1:
                String value1 = "video/ByteVC1";
                return value1;
        }
    }

    public int toInt() {
        return this.value;
    }

    static RXVideoCodecStandard fromValue(int value) {
        switch (value) {
            case 0:
                return H264;
            case 1:
                return ByteVC1;
            default:
                // Any value but 1 gives H264, so Unknown, VP8 and VP9 do not round-trip through
                // toInt.
                return H264;
        }
    }
}
