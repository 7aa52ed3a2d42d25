/*
 * Callbacks for a render surface's lifecycle: pause, resume, and a Surface becoming available,
 * changing format or size, or being destroyed.
 */
package video.wrapper_vesdk;

import android.view.Surface;

/**
 * ui surface变化的监听
 */
public interface SurfaceListener {

    void onPause();

    void onSurfaceAvailable(Surface surface);

    void onSurfaceChanged(Surface surface, int format, int width, int height);

    void onSurfaceDestroyed(Surface surface);

    void onResume();
}
