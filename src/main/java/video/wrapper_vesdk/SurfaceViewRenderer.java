/*
 * Feeds a SurfaceView's holder callbacks into SurfaceDispatcher, so registered SurfaceListeners
 * hear about its surface.
 */
package video.wrapper_vesdk;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceDispatcher implements SurfaceHolder.Callback {
  SurfaceView surfaceView;

  public SurfaceViewRenderer(SurfaceView surfaceView) {
    this(0, 0, surfaceView);
  }

  public SurfaceViewRenderer(int width, int height, SurfaceView surfaceView) {
    super(width, height);
    this.surfaceView = surfaceView;
    // The holder is read immediately, so a null surfaceView throws NullPointerException in the
    // constructor.
    this.surfaceView.getHolder().addCallback(this);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    if (surfaceView != null) {
      // Takes the size from the view before the first surfaceChanged, replacing the constructor's
      // values, which default to 0x0.
      this.width = surfaceView.getWidth();
      this.height = surfaceView.getHeight();
    }
    onSurfaceAvailable(holder.getSurface());

  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    onSurfaceChanged(holder.getSurface(), format, width, height);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    onSurfaceDestroyed(holder.getSurface());
  }

  public SurfaceView getSurfaceView() {
    return surfaceView;
  }
}
