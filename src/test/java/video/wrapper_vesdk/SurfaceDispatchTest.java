/*
 * Drives both renderers through a full surface life cycle by calling, by hand, the platform
 * callbacks they register, and checks that each turns them into SurfaceListener calls. One
 * listener records every call as a string in calls. The final assertion therefore fixes both the
 * content and the order, with the SurfaceView's calls followed by the TextureView's.
 */
package video.wrapper_vesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SurfaceDispatchTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * onPause and onResume record nothing, so the expected string holds only surface calls.
     */
    private final SurfaceListener listener = new SurfaceListener() {
        @Override
        public void onPause() {
        }

        @Override
        public void onSurfaceAvailable(Surface surface) {
            calls.add("available");
        }

        @Override
        public void onSurfaceChanged(Surface surface, int format, int width, int height) {
            calls.add("changed " + width + "x" + height);
        }

        @Override
        public void onSurfaceDestroyed(Surface surface) {
            calls.add("destroyed");
        }

        @Override
        public void onResume() {
        }
    };

    @Test
    public void dispatchesSurfaceViewAndTextureViewEvents() {
        Application app = RuntimeEnvironment.getApplication();
        SurfaceView surfaceView = new SurfaceView(app);
        SurfaceViewRenderer viewRenderer = new SurfaceViewRenderer(surfaceView);
        assertTrue(viewRenderer.addListener(listener));
        SurfaceHolder holder = surfaceView.getHolder();
        // Robolectric's fake holder keeps the callbacks the renderer added. Calling each of them
        // replays the window's create, resize and destroy steps.
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 1, 720, 1280);
            callback.surfaceDestroyed(holder);
        }
        // The flag is expected to stay true even after the destroy call that follows the change.
        assertTrue(viewRenderer.isSurfaceChanged());

        TextureView textureView = new TextureView(app);
        TextureViewRenderer textureRenderer = new TextureViewRenderer(textureView);
        textureRenderer.addListener(listener);
        SurfaceTexture texture = new SurfaceTexture(0);
        // The renderer is expected to have installed itself as the view's SurfaceTextureListener.
        // Otherwise getSurfaceTextureListener would not reach it.
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 100, 200);
        textureView.getSurfaceTextureListener().onSurfaceTextureSizeChanged(texture, 100, 300);
        textureView.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture);
        // The height follows the last size change, 300, not the 200 given when the texture became
        // available.
        assertEquals(300, textureRenderer.getHeight());

        assertEquals("[available, changed 720x1280, destroyed, available, changed 100x300, destroyed]", calls.toString());
    }
}
