/*
 * Declares benchmark callback operations: measuring, writing message bytes, toggling recording,
 * pausing, starting and stopping.
 */
package video.wrapper_vesdk;

public interface BenchmarkCallback {
  int measure(int count, int interval, double maxDuration);

  int write(byte[] msgBytes, int msgLength);

  int toggleRecording(boolean enable);

  void setPaused(boolean enable);

  void start();

  void stop();
}
