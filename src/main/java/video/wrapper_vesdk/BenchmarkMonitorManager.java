/*
 * Singleton that owns CPU, memory and GPU monitor probes and stores their results per tag. The
 * first start creates and initialises the probes and registers two groups of types; later starts
 * go to resume. collect picks a group by id and has each probe in that group update its result for
 * the tag, keyed by the probe's key. The GPU probe is given this manager as its MonitorCallback,
 * and its results are merged into the "Benchmark" tag through onMonitorResult. stop and resume
 * switch between INIT and STOP, stop discarding stored results, and release tears everything down
 * and drops the singleton.
 */
package video.wrapper_vesdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BenchmarkMonitorManager implements MonitorCallback {
  private static final String TAG = "BenchmarkMonitorManage";
  public static final String KEY_BENCHMARK = "Benchmark";
  public static final int TYPE_CPU = 101;
  public static final int TYPE_MEMORY = 102;
  public static final int TYPE_GPU = 104;

  public static final int GROUP_DEFAULT = 0;
  public static final int GROUP_EXTRA = 1;

  private static volatile BenchmarkMonitorManager instance;
  /**
   * The types start creates probes for; createMonitor returns null for any other value.
   */
  private int[] allTypes = new int[] {TYPE_CPU, TYPE_MEMORY, TYPE_GPU};
  public int[] defaultGroup = new int[] {TYPE_CPU, TYPE_MEMORY, TYPE_GPU};
  public int[] extraGroup = new int[] {TYPE_CPU, TYPE_MEMORY};

  /**
   * Maps each tag to a map from probe key to that probe's latest result.
   */
  private HashMap<String, HashMap<String, BenchmarkResult>> resultsByKey = new HashMap<>();
  private HashMap<Integer, MonitorProbe> monitors = new HashMap<>();
  private HashMap<Integer, int[]> groups = new HashMap<>();
  /**
   * start moves this from INVALID to INIT; stop and resume switch between INIT and STOP.
   */
  private MonitorState state = MonitorState.STATE_INVALID;

  enum MonitorState {
    STATE_INVALID, STATE_INIT, STATE_START, STATE_STOP
  }

  private BenchmarkMonitorManager() {
  }

  public static BenchmarkMonitorManager getInstance() {
    if (instance == null) {
      synchronized (BenchmarkMonitorManager.class) {
        if (instance == null) {
          instance = new BenchmarkMonitorManager();
        }
      }
    }
    return instance;
  }

  public void start() {
    // Only the first call builds groups and probes; later calls go to resume, which acts only from
    // STOP.
    if (state == MonitorState.STATE_INVALID) {
      state = MonitorState.STATE_INIT;
      groups.put(GROUP_DEFAULT, defaultGroup);
      groups.put(GROUP_EXTRA, extraGroup);
      MonitorProbe monitor;
      for (int type : allTypes) {
        monitor = createMonitor(type);
        if (monitor != null) {
          monitor.init();
          monitors.put(type, monitor);
        }
      }
    } else {
      resume();
    }
  }

  private MonitorProbe createMonitor(int type) {
    switch (type) {
      case TYPE_CPU:
        return new CpuMonitor();
      case TYPE_MEMORY:
        return new MemoryMonitor();
        case TYPE_GPU:
          // Passes this manager as callback, so GPU results arrive through onMonitorResult.
          return new GpuMonitor(this);
      default:
        return null;
    }
  }

  /**
   * type is a group id such as GROUP_EXTRA, not a TYPE_ constant, and before start no group
   * exists, so the call logs and returns. For example collect(GROUP_EXTRA, "a", false) updates the
   * CPU and memory results under "a" but not GPU.
   */
  public void collect(int type, String tag, boolean extraInfo) {
    int[] collectTypes = groups.get(type);
    if (collectTypes == null) {
      Logger.d(TAG, "BenchmarkMonitorManage is not init");
      return;
    }
    HashMap<String, BenchmarkResult> results = resultsByKey.get(tag);
    if (results == null) {
      results = new HashMap<>();
    }
    MonitorProbe monitor;
    BenchmarkResult result;
    for (int monitorType : collectTypes) {
      monitor = monitors.get(monitorType);
      if (monitor != null) {
        result = results.get(monitor.key);
        // Each probe receives its earlier result for this tag (null on the first collect), and its
        // return value replaces that result.
        results.put(monitor.key, monitor.collect(result, extraInfo));
      }
    }
    resultsByKey.put(tag, results);
  }

  /**
   * Returns a new list of the tag's results, or null after release or when nothing was collected
   * for that tag.
   */
  public ArrayList<BenchmarkResult> getResults(String tag) {
    if (resultsByKey == null) {
      return null;
    }
    HashMap<String, BenchmarkResult> results = resultsByKey.get(tag);
    if (results == null) {
      return null;
    }
    return new ArrayList<>(results.values());
  }

  /**
   * Acts only from INIT; clearing the results means collections made before a stop are not
   * returned afterwards.
   */
  public void stop() {
    if (state != MonitorState.STATE_INIT) {
      return;
    }
    state = MonitorState.STATE_STOP;
    for (MonitorProbe monitor : monitors.values()) {
      if (monitor == null) {
        continue;
      }
      monitor.stop();
    }
    resultsByKey.clear();
  }

  public void resume() {
    if (state != MonitorState.STATE_STOP) {
      return;
    }
    state = MonitorState.STATE_INIT;
    for (MonitorProbe monitor : monitors.values()) {
      if (monitor == null) {
        continue;
      }
      monitor.resume();
    }
  }

  /**
   * Nulling instance makes the next getInstance build a fresh manager that starts at
   * STATE_INVALID.
   */
  public void release() {
    resultsByKey.clear();
    resultsByKey = null;
    if (monitors != null) {
      for (Map.Entry<Integer, MonitorProbe> entry : monitors.entrySet()) {
        entry.getValue().release();
      }
      monitors.clear();
      monitors = null;
    }
    groups.clear();
    groups = null;
    instance = null;
  }

  @Override public void onMonitorResult(BenchmarkResult result, String tag) {
    Logger.info("benchmark","get the callback" + result.summarize());
    // Merges only when a "Benchmark" entry exists, that is after collect ran with KEY_BENCHMARK as
    // tag; otherwise the result is dropped. Inside that entry, results are keyed by the callback's
    // tag, and a new BenchmarkResult is created when the first one for that tag arrives.
    HashMap<String, BenchmarkResult> resultByKey = resultsByKey.get(KEY_BENCHMARK);
    if (resultByKey == null) return;
    BenchmarkResult dst = resultByKey.get(tag);
    if (dst == null) {
      dst = new BenchmarkResult(tag);
    }
    dst.merge(result);
    resultByKey.put(tag, dst);
    resultsByKey.put(KEY_BENCHMARK, resultByKey);
  }
}
