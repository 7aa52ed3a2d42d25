package video.wrapper_vesdk;

/**
 * Receives a probe's result that is measured after collect() returned; tag is the probe's key.
 */
public interface MonitorCallback {
    void onMonitorResult(BenchmarkResult result, String tag);
}
