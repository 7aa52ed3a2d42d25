/*
 * Exercises the camera wrappers under Robolectric. The legacy camera, made in single mode, is
 * opened, its preview size is read back, and a touch is turned into a focus area. Then the camera2
 * backend, made in dual mode, is opened first with no device registered and then with one. Both
 * cameras report to one shared callback, which appends every event code and error code to events,
 * so the assertions read results by their position in that list.
 */
package video.wrapper_vesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * Event codes and error codes land here together, in arrival order, and the list is never
     * cleared. The first check reads index 0, so later checks read the last element instead.
     */
    private final List<Integer> events = new ArrayList<>();

    private final CameraCallback callback = new CameraCallback() {
        @Override
        public void onEvent(int event, int param1, String param2) {
            events.add(event);
        }

        @Override
        public void onError(int error) {
            events.add(error);
        }
    };

    @Test
    public void opensConfiguresAndFocuses() {
        Application app = RuntimeEnvironment.getApplication();
        // The cast expects single mode to build a LegacyCamera. The test needs that type to reach
        // its camera field and read the focus areas the driver was given.
        LegacyCamera camera = (LegacyCamera) CameraFactory.create(CameraFactory.CameraMode.MODE_SINGLE);
        camera.setConfig(new CameraConfig(app, 0, 640, 480));
        assertTrue(camera.openCamera(0, callback));
        assertEquals(CameraController.ResultCode.STATE_OPENED, (int) events.get(0));
        // Parameters 0 and 1 are expected to give back the 640x480 size passed in the config.
        assertEquals(640, camera.getParameter(0));
        assertEquals(480, camera.getParameter(1));

        // a touch at 80,100 of a 320x470 view, display turned 90 degrees: a 60dp square in sensor space
        assertTrue(camera.startFocus(320, 470, 1f, new float[] {80, 100}, 90));
        List<Camera.Area> areas = camera.camera.getParameters().getFocusAreas();
        // A Camera.Area rectangle lies in the driver's -1000..1000 coordinate space, so the
        // expected values are checked there and not in view pixels.
        assertEquals(new Rect(-605, 470, -545, 530), areas.get(0).rect);
        camera.release();

        // the dual mode takes the camera2 backend, which finds no camera device here
        CameraController camera2 = CameraFactory.create(CameraFactory.CameraMode.MODE_DUAL);
        assertTrue(camera2 instanceof Camera2);
        camera2.setConfig(new CameraConfig(app, 0));
        assertFalse(camera2.openCamera(0, callback));
        // The failure is read from the last element because the legacy camera's earlier events are
        // still in the list.
        assertEquals(CameraController.ResultCode.RESULT_NO_CAMERA, (int) events.get(events.size() - 1));
        // a device that opens only after release is closed, not kept
        Shadows.shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        assertTrue(camera2.openCamera(0, callback));
        camera2.release();
        // Pending main-looper tasks are run first, so that work posted by the open and the release
        // has happened before isOpened is read.
        ShadowLooper.idleMainLooper();
        assertFalse(camera2.isOpened());
    }
}
