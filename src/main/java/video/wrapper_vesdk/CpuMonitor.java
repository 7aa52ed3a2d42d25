package video.wrapper_vesdk;

import java.util.Collections;
import java.util.Map;

/**
 * CPU time this process has used, in clock ticks (user plus system, from /proc/self/stat).
 */
public class CpuMonitor extends MonitorProbe {
    private static final String STAT_FILE = "/proc/self/stat";

    public CpuMonitor() {
        super("cpu");
    }

    @Override
    protected double sample() {
        try {
            String stat = FileUtils.readFileToString(STAT_FILE);
            // Fields after the command name, which is in parentheses: state is [0], utime [11], stime [12].
            String[] fields = stat.substring(stat.lastIndexOf(')') + 2).trim().split(" ");
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    protected Map<String, String> details() {
        return Collections.singletonMap("cores", String.valueOf(Runtime.getRuntime().availableProcessors()));
    }
}
