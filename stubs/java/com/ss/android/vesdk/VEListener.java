// Stands in for the video editor's listener types (vesdk VEListener; no members called).
package com.ss.android.vesdk;

public class VEListener {
    public interface a {
    }

    public interface f {
    }

    public interface z {
    }

    public interface VEInfoStickerBufferListener {
    }
}
