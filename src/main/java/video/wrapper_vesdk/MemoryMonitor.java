/*
 * A MonitorProbe under the key "memory". Its sample is the heap now in use, and its details carry
 * the heap limit under "max". Both are in MB, rounded to two decimals.
 */
package video.wrapper_vesdk;

import java.util.Collections;
import java.util.Map;

/**
 * Heap in use by this process, in MB.
 */
public class MemoryMonitor extends MonitorProbe {
    private static final double MB = 1024 * 1024;

    public MemoryMonitor() {
        super("memory");
    }

    @Override
    protected double sample() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is total minus free: 48 MB total with 18 MB free gives 30.0.
        return FileUtils.roundTo2Decimals((runtime.totalMemory() - runtime.freeMemory()) / MB);
    }

    @Override
    protected Map<String, String> details() {
        return Collections.singletonMap("max", String.valueOf(FileUtils.roundTo2Decimals(Runtime.getRuntime().maxMemory() / MB)));
    }
}
