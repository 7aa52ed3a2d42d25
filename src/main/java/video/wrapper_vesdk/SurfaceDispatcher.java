/*
 * Caches the latest Surface and its size, and forwards every SurfaceListener callback to the
 * listeners registered here, in the order ListenerList.items() yields them. The view-specific
 * subclasses translate platform callbacks into these calls and write width and height directly,
 * which is why those fields are package-private.
 */
package video.wrapper_vesdk;

import android.view.Surface;

import androidx.annotation.NonNull;

/**
 * surface缓存和维护
 */
public class SurfaceDispatcher implements SurfaceListener {
  private ListenerList<SurfaceListener> listeners = new ListenerList<SurfaceListener>();

  Surface surface;
  int width;
  int height;
  boolean surfaceChanged;

  public SurfaceDispatcher() {
  }

  public SurfaceDispatcher(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * 注册监听surface变化的监听器
   */
  public boolean addListener(@NonNull SurfaceListener listener) {
    boolean res = false;
    // A null listener is skipped and reported as false, even though the parameter is marked
    // @NonNull.
    if (listener != null) {
      res = listeners.add(listener);
    }
    return res;
  }

  /**
   * 删除某个监听
   */
  public boolean removeListener(SurfaceListener listener) {
    return listeners.remove(listener);
  }

  public void clearListeners() {
    listeners.clear();
  }

  @Override
  public void onPause() {
    for (SurfaceListener listener : listeners.items()) {
      listener.onPause();
    }
  }

  @Override
  public void onSurfaceAvailable(Surface surface) {
    this.surface = surface;
    // A fresh surface clears the changed flag, so isSurfaceChanged reports only changes made after
    // the latest availability.
    surfaceChanged = false;
    for (SurfaceListener listener : listeners.items()) {
      listener.onSurfaceAvailable(surface);
    }
  }

  @Override
  public void onSurfaceChanged(Surface surface, int format, int width, int height) {
    // Only size or identity counts as a change. With 1080x1920 cached and the same surface, the
    // flag is false; 720x1280 sets it true and updates the cached size. The cached surface itself
    // is set only in onSurfaceAvailable.
    if (this.width == width && this.height == height && surface == this.surface) {
      surfaceChanged = false;
    } else {
      surfaceChanged = true;
      this.width = width;
      this.height = height;
    }
    for (SurfaceListener listener : listeners.items()) {
      listener.onSurfaceChanged(surface, format, width, height);
    }
  }

  @Override
  public void onSurfaceDestroyed(Surface surface) {
    for (SurfaceListener listener : listeners.items()) {
      listener.onSurfaceDestroyed(surface);
    }
  }

  @Override
  public void onResume() {
    for (SurfaceListener listener : listeners.items()) {
      listener.onResume();
    }
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public Surface getSurface() {
    return surface;
  }

  public boolean isSurfaceChanged() {
    return surfaceChanged;
  }
}
