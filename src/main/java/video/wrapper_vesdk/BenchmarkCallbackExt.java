/*
 * Combines the BufferBridge writer and benchmark callback contracts, adding a library-restricted
 * extended measure and marking writeBuffer library-restricted.
 */
package video.wrapper_vesdk;

import androidx.annotation.RestrictTo;

public interface BenchmarkCallbackExt extends BufferBridge.Writer, BenchmarkCallback {

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  int measureExtended(int stabilizeDuration, int fpsRange, int resType, int resLevel,
      int samplePrecision);

  @Override
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  int writeBuffer(byte[] sysModel, int modelLength);
}
