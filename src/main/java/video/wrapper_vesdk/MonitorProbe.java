package video.wrapper_vesdk;

import java.util.Map;

/**
 * One measured quantity. The first collect for a tag sets the "before" value, later ones the
 * "after" value of the same result.
 */
public abstract class MonitorProbe {
    public String key;
    protected boolean stopped;

    protected MonitorProbe(String key) {
        this.key = key;
    }

    public void init() {
        stopped = false;
    }

    public BenchmarkResult collect(BenchmarkResult prev, boolean extra) {
        BenchmarkResult result = prev != null ? prev : new BenchmarkResult(key);
        if (!stopped) {
            result.setValue(sample(), prev == null);
            if (extra) {
                result.addEntries(details(), prev == null);
            }
        }
        return result;
    }

    public void stop() {
        stopped = true;
    }

    public void resume() {
        stopped = false;
    }

    public void release() {
        stopped = true;
    }

    protected abstract double sample();

    protected Map<String, String> details() {
        return null;
    }
}
