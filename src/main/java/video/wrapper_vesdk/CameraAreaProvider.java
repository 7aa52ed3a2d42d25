/*
 * Declares two callback shapes for turning a touch point, preview size, orientation and lens
 * facing into a list of Camera.Area regions: one for focus areas and one for metering areas.
 */
package video.wrapper_vesdk;

import android.hardware.Camera;

import java.util.List;

public interface CameraAreaProvider {

    interface FocusAreaProvider {
        List<Camera.Area> calculateFocusAreas(int developmentWidth, int developHeight, int
                orientationParam, int pointX, int pointY, boolean isBackFacing);
    }

    interface MeteringAreaProvider {
        List<Camera.Area> calculateMeteringAreas(
                int developmentWidth, int developHeight, int orientationParam, int pointX, int pointY,
                boolean isBackFacing);
    }

}
