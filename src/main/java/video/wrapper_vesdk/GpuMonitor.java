package video.wrapper_vesdk;

/**
 * GPU load in percent, read from the Adreno driver's sysfs file on a thread of its own; the value
 * reaches the callback later, and never where the file is missing.
 */
public class GpuMonitor extends MonitorProbe {
    private static final String GPU_BUSY_FILE = "/sys/class/kgsl/kgsl-3d0/gpu_busy_percentage";
    private final MonitorCallback callback;

    public GpuMonitor(MonitorCallback callback) {
        super("gpu");
        this.callback = callback;
    }

    @Override
    public BenchmarkResult collect(final BenchmarkResult prev, boolean extra) {
        if (!stopped) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    double value = sample();
                    if (value >= 0 && !stopped) {
                        BenchmarkResult result = new BenchmarkResult(key);
                        result.setValue(value, prev == null);
                        callback.onMonitorResult(result, key);
                    }
                }
            }).start();
        }
        return prev != null ? prev : new BenchmarkResult(key);
    }

    @Override
    protected double sample() {
        if (!FileUtils.fileExists(GPU_BUSY_FILE)) {
            return -1;
        }
        try {
            return Double.parseDouble(FileUtils.readFileToString(GPU_BUSY_FILE).replace("%", "").trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
