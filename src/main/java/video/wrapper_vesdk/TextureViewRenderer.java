/*
 * Installs itself as a TextureView's SurfaceTextureListener, chaining whatever listener was there
 * before. It turns texture events into SurfaceDispatcher calls, using a Surface it creates and
 * later releases.
 */
package video.wrapper_vesdk;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * surface监听的分发
 */
public class TextureViewRenderer extends SurfaceDispatcher implements TextureView.SurfaceTextureListener {

  TextureView textureView;
  private TextureView.SurfaceTextureListener listener;

  public TextureViewRenderer(TextureView textureView) {
    this(0, 0, textureView);
  }

  public TextureViewRenderer(int width, int height, TextureView textureView) {
    super(width, height);
    this.textureView = textureView;
    // This is read before the next line replaces it, so the earlier listener is kept and still
    // receives every texture callback before this class acts.
    this.listener = this.textureView.getSurfaceTextureListener();
    this.textureView.setSurfaceTextureListener(this);
  }

  /**
   * Replaces the chained listener, including one captured in the constructor; null stops chaining.
   */
  public void setListener(TextureView.SurfaceTextureListener listener) {
    this.listener = listener;
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    if (listener != null) {
      listener.onSurfaceTextureAvailable(surface, width, height);
    }
    this.width = width;
    this.height = height;
    onSurfaceAvailable(new Surface(surface));
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    if (listener != null) {
      listener.onSurfaceTextureSizeChanged(surface, width, height);
    }
    // Passes the cached surface and format 0, so the surface always matches and only size decides:
    // going from 1080x1920 to 1080x1080 sets the changed flag.
    onSurfaceChanged(this.surface, 0, width, height);
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    // The return value comes from the chained listener, or true if there is none. Under the
    // TextureView contract, false leaves releasing the SurfaceTexture to the app.
    boolean res = true;
    if (listener != null) {
      res = listener.onSurfaceTextureDestroyed(surface);
    }
    // Clearing the field after release makes a repeated destroy skip the listeners instead of
    // passing them a released Surface.
    if (this.surface != null) {
      onSurfaceDestroyed(this.surface);
      this.surface.release();
      this.surface = null;
    }
    return res;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    if (listener != null) {
      listener.onSurfaceTextureUpdated(surface);
    }
  }

  public TextureView getTextureView() {
    return this.textureView;
  }
}
