/*
 * Picks a CameraController implementation from a mode code; only MODE_DUAL can yield Camera2, and
 * every other code, unknown ones included, yields LegacyCamera.
 */
package video.wrapper_vesdk;

import android.os.Build;

public class CameraFactory {

    public interface CameraMode {
        int MODE_SINGLE = 1;
        int MODE_DUAL = 2;
        int MODE_TRIPLE = 3;
    }

    public static CameraController create(int mode) {
        switch (mode) {
            case CameraMode.MODE_DUAL:
                // LOLLIPOP is API level 21; below it MODE_DUAL also falls back to LegacyCamera.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return new LegacyCamera();
                }
                return new Camera2();
            case CameraMode.MODE_TRIPLE:
                return new LegacyCamera();
            case CameraMode.MODE_SINGLE:
            default:
                return new LegacyCamera();
        }
    }
}
