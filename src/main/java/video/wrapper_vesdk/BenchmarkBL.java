/*
 * Coordinates benchmark runs around a BenchmarkManager engine. A JSON task config is loaded,
 * either from a file or from a remote request with a cached fallback, and parsed into a
 * BenchmarkResponse. startBenchmarkTest selects tasks by trigger source, checks test resources on
 * a background thread, then submits the tasks. Engine callbacks move finished results out of
 * runningTasks into per-category lists, and a flush uploads them, trims the cached config and may
 * release the engine. The executing flag blocks new submissions until an upload finishes, and init
 * must run before anything else.
 */
package video.wrapper_vesdk;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BenchmarkBL implements BenchmarkListener {
    /**
     * Created eagerly when the class loads, and its constructor registers it as the engine
     * listener, so engine callbacks arrive at this single instance.
     */
    private static BenchmarkBL INSTANCE = new BenchmarkBL();
    private BenchmarkManager engine;
    private BenchmarkResponse response;
    private ReportSender reportSender;
    /**
     * Set true only when the engine accepts a submission, and cleared by uploadReports. While
     * true, startBenchmarkTest submits nothing and onBenchmarkResponse skips the resource
     * prefetch.
     */
    private boolean executing = false;
    /**
     * Chosen in init. When true, the config is read from a fixed file path, and no API health
     * events are sent for it.
     */
    private boolean fromFile = false;
    private Context context;
    /**
     * Finished results with ids up to 1000. They stay here until an upload completes; see
     * classifyReport.
     */
    private List<TaskResult> benchmarkReports = new ArrayList<>();
    /**
     * Finished results with ids from 1001 to 1999.
     */
    private List<TaskResult> bytennReports = new ArrayList<>();
    /**
     * Tasks from the last accepted submission. Each entry is removed when a result with its id
     * arrives.
     */
    private List<BenchmarkItem> runningTasks = new ArrayList<>();
    /**
     * Monitor results from onResults, keyed by file name. A later call with the same name replaces
     * the earlier list.
     */
    private HashMap<String, List<BenchmarkResult>> monitorReports = new HashMap<>();
    public static final int TRIGGER_SOURCE_1 = 1;
    public static final int TRIGGER_SOURCE_2 = 2;
    public static final int TRIGGER_SOURCE_3 = 3;
    public static final int TRIGGER_SOURCE_4 = 4;
    private static final String LOG_TAG = "BenchmarkBL";
    private static final String BENCHMARK_KEY = "benchmark";
    private static final String BENCHMARK_FILE_PATH = "/sdcard/benchmark.json";

    public static BenchmarkBL getInstance() {
        return INSTANCE;
    }

    private BenchmarkBL() {
        engine = BenchmarkManager.getInstance();
        engine.setListener(this);
    }


    /**
     * Supplies the context and sender that every later step uses, so it must be called before
     * startBenchmarkTest. The engine is started before the config arrives, and loading then begins
     * asynchronously.
     */
    public void init(@NonNull Context context, @NonNull ReportSender reporter, @NonNull boolean fromFile) {
        this.context = context;
        this.reportSender = reporter;
        this.fromFile = fromFile;

        // Registered before loading because requestBenchmark and cleanupCachedReports read and
        // write this key.
        PreferenceStore.getInstance().register(BENCHMARK_KEY);

        engine.start(context, fromFile);
        // Both loading paths finish on a later UI-thread callback. Until then response stays null,
        // and a trigger arriving in that gap sends a failure event and returns.
        loadBenchmark();
    }


    /**
     * Runs the loaded tasks whose trigger point matches {@code source}, checking the test
     * resources first when the response carries them.
     */
    public void startBenchmarkTest(@NonNull final int source) {
        // Covers two cases: a config that has not arrived yet, and one whose tasks were all
        // removed after being reported.
        if (response == null || FileUtils.isListEmpty(response.tasks)) {
            HealthReporter.reportHealth(HealthReporter.STAGE_TRIGGER_EXEC_TASK, HealthReporter.CODE_FAILURE,
                    null, reportSender);
            Log.e(LOG_TAG, "startBenchmarkTest failed,mBenchmarkResponse is null");
            return;
        }

        // Example: with tasks whose when values are 1, 2 and 1 and a source of 1, this keeps the
        // first and third tasks. A source with no matching task gives an empty list, not null.
        final List<BenchmarkItem> tasks = filterTasksByWhen(response.tasks, source);
        HealthReporter.reportHealth(HealthReporter.STAGE_TRIGGER_EXEC_TASK, HealthReporter.CODE_SUCCESS,
                getTaskNames(tasks), reportSender);

        Log.d(LOG_TAG, "startBenchmarkTest called from " + source + " with run benchmark " + (tasks == null ? " no task " : tasks.size()));

        // The trigger event has already been sent at this point. An empty selection, or a run
        // still in progress, stops here and leaves the current run untouched.
        if (FileUtils.isListEmpty(tasks) || executing) {
            return;
        }

        // parseBenchmarkJson creates a ResourceUrls whenever it parses a non-empty string, so
        // after any successful parse this takes the checking branch.
        boolean needCheckResource = response.resource != null;
        if (needCheckResource) {
            // Both callbacks run on the UI thread once the background check finishes. On failure
            // nothing is submitted and executing stays false, so a later trigger can try again.
            checkTestResource(response.resource, new Runnable() {
                @Override
                public void run() {
                    HealthReporter.reportHealth(HealthReporter.STAGE_CHECK_RESOURCE, HealthReporter.CODE_SUCCESS,
                            getTaskNames(tasks), reportSender);

                    Log.d(LOG_TAG, "check resource ok");
                    execTasks(tasks);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    HealthReporter.reportHealth(HealthReporter.STAGE_CHECK_RESOURCE, HealthReporter.CODE_FAILURE,
                            getTaskNames(tasks), reportSender);

                    Log.d(LOG_TAG, "check resource failed");
                }
            });
        } else {
            HealthReporter.reportHealth(HealthReporter.STAGE_CHECK_RESOURCE, HealthReporter.CODE_SUCCESS,
                    getTaskNames(tasks), reportSender);
            execTasks(tasks);
        }
    }

    /**
     * Runs the MD5 checks and downloads on the background executor, then reports back on the UI
     * thread. Only the image decides the outcome: the result is true if its local file passes the
     * check or its download succeeds. A null resource returns at once and runs neither callback.
     */
    private void checkTestResource(ResourceUrls resource, final Runnable onCheckResourceOk,
                                   final Runnable onCheckResourceFailed) {
        Log.d(LOG_TAG, "checkTestResource called");
        if (resource == null) {
            return;
        }
        final String imageUrl = resource.imageUrl;

        TaskRunner.call(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean imagePaxed = FileUtils.verifyFileMd5(BenchmarkController.getInstance().getImagePath(), imageUrl);
                boolean pass = imagePaxed;
                if (!imagePaxed) {
                    pass = reportSender.download(imageUrl, BenchmarkController.getInstance().getResourceDir(),
                            "image.png");
                }
                // Runs even when the image step failed, so the other files are fetched whatever
                // the result. Their outcomes do not affect the returned value.
                downloadResources(resource);
                return pass;
            }
        }, TaskRunner.BACKGROUND_EXECUTOR).continueWith(new TaskRunner.TaskContinuation<Boolean, Void>() {
            @Override
            public Void onComplete(TaskRunner<Boolean> task) {
                // A task that did not complete, for example because a download threw, runs neither
                // callback.
                if (task.isCompleted()) {
                    boolean result = task.getResult();
                    Log.d(LOG_TAG, "checkTestResource result " + result);
                    if (result && onCheckResourceOk != null) {
                        onCheckResourceOk.run();
                    }

                    if (!result && onCheckResourceFailed != null) {
                        onCheckResourceFailed.run();
                    }
                }

                return null;
            }
        }, TaskRunner.UI_THREAD_EXECUTOR);
    }

    /**
     * Each file is downloaded into the resource directory under a fixed name only when
     * FileUtils.verifyFileMd5 rejects its local copy for that URL. Download results are ignored
     * here, so a failed file is tried again on the next check.
     */
    private void downloadResources(ResourceUrls resource) {
        if (!FileUtils.verifyFileMd5(BenchmarkController.getInstance().getH264VideoPath(), resource.h264VideoUrl)) {
            reportSender.download(resource.h264VideoUrl, BenchmarkController.getInstance().getResourceDir(), "h264_video.mp4");
        }

        if (!FileUtils.verifyFileMd5(BenchmarkController.getInstance().getVc1VideoPath(), resource.vc1VideoUrl)) {
            reportSender.download(resource.vc1VideoUrl, BenchmarkController.getInstance().getResourceDir(), "vc1_video.mp4");
        }

        if (!FileUtils.verifyFileMd5(BenchmarkController.getInstance().getOnlineModelPath(), resource.onlineModelUrl)) {
            reportSender.download(resource.onlineModelUrl, BenchmarkController.getInstance().getResourceDir(), "online1_1G.bytenn");
        }

        if (!FileUtils.verifyFileMd5(BenchmarkController.getInstance().getArch8ModelPath(), resource.arch8ModelUrl)) {
            reportSender.download(resource.arch8ModelUrl, BenchmarkController.getInstance().getResourceDir(), "arch8_easy2.bytenn");
        }

        if (!FileUtils.verifyFileMd5(BenchmarkController.getInstance().getMobilenetModelPath(), resource.mobilenetModelUrl)) {
            reportSender.download(resource.mobilenetModelUrl, BenchmarkController.getInstance().getResourceDir(), "mobilenetv1.bytenn");
        }

        if (!FileUtils.verifyFileMd5(BenchmarkController.getInstance().getImage320DataPath(), resource.image320DataUrl)) {
            reportSender.download(resource.image320DataUrl, BenchmarkController.getInstance().getResourceDir(), "image320x320.dat");
        }

        if (!FileUtils.verifyFileMd5(BenchmarkController.getInstance().getImage640DataPath(), resource.image640DataUrl)) {
            reportSender.download(resource.image640DataUrl, BenchmarkController.getInstance().getResourceDir(), "image640x360.dat");
        }
    }

    /**
     * When reached through checkTestResource, this runs on the UI thread. runningTasks is
     * replaced, not extended, so result matching covers only this submission. A RemoteException
     * sends a failure event and leaves executing unchanged.
     */
    private void execTasks(final List<BenchmarkItem> tasks) {
        try {
            if (engine.submit(tasks)) {
                HealthReporter.reportHealth(HealthReporter.STAGE_EXEC_TASK, HealthReporter.CODE_SUCCESS,
                        getTaskNames(tasks), reportSender);
                executing = true;
                runningTasks.clear();
                runningTasks.addAll(tasks);
            } else {
                HealthReporter.reportHealth(HealthReporter.STAGE_EXEC_TASK, HealthReporter.CODE_FAILURE,
                        getTaskNames(tasks), reportSender);
                executing = false;
            }
        } catch (RemoteException e) {
            HealthReporter.reportHealth(HealthReporter.STAGE_EXEC_TASK, HealthReporter.CODE_FAILURE,
                    getTaskNames(tasks), reportSender);
        }
    }

    /**
     * Returns null only for a null or empty input. Otherwise it returns a new list, which may be
     * empty.
     */
    private List<BenchmarkItem> filterTasksByWhen(List<BenchmarkItem> tasks, int when) {
        if (tasks == null || tasks.size() == 0) {
            return null;
        }

        List<BenchmarkItem> taskInWhen = new ArrayList<>();
        for (BenchmarkItem b : tasks) {
            if (b.when == when) {
                taskInWhen.add(b);
            }
        }
        return taskInWhen;
    }

    /**
     * The LOAD_BENCHMARK success event is sent as soon as loading has started, before either
     * asynchronous path has produced a config.
     */
    private void loadBenchmark() {
        if (fromFile) {
            loadBenchmarkFromFile();
        } else {
            requestBenchmark();
        }

        HealthReporter.reportHealth(HealthReporter.STAGE_LOAD_BENCHMARK, HealthReporter.CODE_SUCCESS,
                null, reportSender);
    }

    private void requestBenchmark() {
        HealthReporter.reportHealth(HealthReporter.STAGE_API_REQUEST, HealthReporter.CODE_SUCCESS,
                null, reportSender);

        // The cache write or read is moved to the background executor, and parsing runs back on
        // the UI thread. The Boolean in the pair marks a cached config, so onBenchmarkResponse
        // sends no API_RESPONSE event for it.
        reportSender.requestBenchmarkConfig(new ReportSender.ResponseCallback<String>() {
            @Override
            public void onResponse(final String json) {
                // Cache a fresh response; fall back to the cached one when the response is empty.
                final Callable<Pair<String, Boolean>> callFunc = new Callable<Pair<String, Boolean>>() {
                    @Override
                    public Pair<String, Boolean> call() {
                        if (!TextUtils.isEmpty(json)) {
                            PreferenceStore.getInstance().save(context, BENCHMARK_KEY, json);
                            // false marks a fresh response, so onBenchmarkResponse reports
                            // API_RESPONSE for it.
                            return new Pair<String, Boolean>(json, false);
                        } else {
                            String localData = PreferenceStore.getInstance().load(context, BENCHMARK_KEY);
                            // true makes the cached config count like a file load. If the cache is
                            // empty too, parseBenchmarkJson returns early and response stays as it
                            // was.
                            return new Pair<String, Boolean>(localData, true);
                        }
                    }
                };

                TaskRunner.call(callFunc, TaskRunner.BACKGROUND_EXECUTOR).continueWith(new TaskRunner.TaskContinuation<Pair<String, Boolean>, Void>() {
                    @Override
                    public Void onComplete(TaskRunner<Pair<String, Boolean>> task) {
                        // A cancelled or unfinished task leaves response unchanged.
                        if (!task.isCancelled() && task.isCompleted()) {
                            onBenchmarkResponse(task.getResult().first, task.getResult().second);
                        }
                        return null;
                    }
                }, TaskRunner.UI_THREAD_EXECUTOR);
            }
        });
    }

    /**
     * Reads the file off the UI thread and always passes true, so no API_RESPONSE event is sent. A
     * null or empty read leaves response unchanged.
     */
    private void loadBenchmarkFromFile() {
        TaskRunner.call(new Callable<String>() {
            @Override
            public String call() {
                return FileUtils.readFileToString(BENCHMARK_FILE_PATH);
            }
        }, TaskRunner.BACKGROUND_EXECUTOR).continueWith(new TaskRunner.TaskContinuation<String, Void>() {
            @Override
            public Void onComplete(TaskRunner<String> task) {
                if (task.isCompleted()) {
                    onBenchmarkResponse(task.getResult(), true);
                }
                return null;
            }
        }, TaskRunner.UI_THREAD_EXECUTOR);
    }

    /**
     * Parses first so the success check sees the new response. Success needs a non-empty task
     * list, so a config with only a resources block counts as a failure. With no run in progress,
     * resources are checked with null callbacks, which only prefetches files for a later trigger.
     */
    private void onBenchmarkResponse(String json, boolean loadFromFile) {
        parseBenchmarkJson(json);

        if (!loadFromFile) {
            boolean success = json != null && response != null && !FileUtils.isListEmpty(response.tasks);
            if (reportSender != null) {
                HealthReporter.reportHealth(HealthReporter.STAGE_API_RESPONSE, success ? HealthReporter.CODE_SUCCESS : HealthReporter.CODE_FAILURE,
                        success ? getTaskNames(response.tasks) : null, reportSender);
            }
        }

        if (!executing && response != null && !FileUtils.isListEmpty(response.tasks)) {
            checkTestResource(response.resource, null, null);
        }
    }

    /**
     * An empty string returns before response is touched, so the previous config stays. Otherwise
     * response is replaced even if parsing later fails, and a JSONException sets it to null,
     * dropping any tasks already added. Benchmark tasks are appended before bytenn tasks in the
     * same list.
     */
    private void parseBenchmarkJson(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            response = new BenchmarkResponse();
            response.resource = new ResourceUrls();

            JSONObject obj = new JSONObject(json);
            parseBenchmarks(obj);
            parseBytennTasks(obj, "bytenn");
        } catch (JSONException e) {
            Log.e(LOG_TAG, "parse benchmark json error,the msg : " + e.getMessage());
            HealthReporter.reportError(e, reportSender);
            response = null;
        }
    }

    /**
     * parseBenchmarkJson ignores the return codes (-100 for a missing array, 0 otherwise). When
     * "benchmarks" is missing, the "resources" block in this object is not read either.
     */
    private int parseBenchmarks(JSONObject benchmark) throws JSONException {

        JSONArray tasks = benchmark.optJSONArray("benchmarks");
        if (tasks == null) {
            return -100;
        }

        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = (JSONObject) tasks.get(i);

            BenchmarkItem bItem = new BenchmarkItem();
            bItem.id = task.optInt("id");
            // innerTimes, blockSize and blockNum keep BenchmarkItem's defaults unless their keys
            // are present. The block fields are set only as a pair, so a task with block_size
            // alone keeps both defaults.
            if (task.has("inner_times")) {
                bItem.innerTimes = task.optInt("inner_times");
            }
            if(task.has("block_size") && task.has("block_num")){
                bItem.blockSize = task.optInt("block_size");
                bItem.blockNum = task.optInt("block_num");
            }
            // optInt and optString give 0 and an empty string for missing keys. A task without
            // "when" therefore gets 0 and matches only a trigger source of 0.
            bItem.times = task.optInt("times");
            bItem.when = task.optInt("when");
            bItem.name = task.optString("name");
            response.tasks.add(bItem);
        }

        JSONObject resource = benchmark.optJSONObject("resources");
        if (resource != null) {
            // Replaces the ResourceUrls created in parseBenchmarkJson. Only the three video and
            // image URLs come from this block.
            response.resource = new ResourceUrls();
            response.resource.h264VideoUrl = resource.optString("h264_video_url");
            response.resource.imageUrl = resource.optString("image_url");
            response.resource.vc1VideoUrl = resource.optString("bytevc1_video_url");
        }

        return 0;
    }


    /**
     * Reads the tasks and resource block under the given key, which parseBenchmarkJson passes as
     * "bytenn", and appends tasks to the same list as parseBenchmarks. Model and data URLs are
     * filled only for that key. A missing block or task array returns -100 before the resource
     * block is read.
     */
    private int parseBytennTasks(JSONObject obj, String name) {
        JSONObject bytenn = obj.optJSONObject(name);
        if (bytenn == null) {
            return -100;
        }
        JSONArray tasks = bytenn.optJSONArray("tasks");
        if (tasks == null) {
            return -100;
        }
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = (JSONObject) tasks.opt(i);

            BenchmarkItem bItem = new BenchmarkItem();
            bItem.id = task.optInt("id");
            if (task.has("inner_times")) {
                bItem.innerTimes = task.optInt("inner_times");
            }
            if(task.has("block_size") && task.has("block_num")){
                bItem.blockSize = task.optInt("block_size");
                bItem.blockNum = task.optInt("block_num");
            }
            bItem.times = task.optInt("times");
            bItem.when = task.optInt("when");
            bItem.name = task.optString("name");
            response.tasks.add(bItem);
        }

        JSONObject resource = bytenn.optJSONObject("resource");
        if (resource != null) {
            // Runs after parseBenchmarks, so it overwrites that image URL. If image_url is absent
            // here, it overwrites it with an empty string.
            response.resource.imageUrl = resource.optString("image_url");
            if (name.equals("bytenn")) {
                response.resource.image320DataUrl = resource.optString("dat320x320");
                response.resource.image640DataUrl = resource.optString("dat640x360");
                response.resource.arch8ModelUrl = resource.optString("arch8_easy2.bytenn");
                response.resource.onlineModelUrl = resource.optString("online1_1G.bytenn");
                response.resource.mobilenetModelUrl = resource.optString("mobilenetv1.bytenn");
            }
        }
        return 0;
    }


    /**
     * Only asks the engine to stop, and leaves executing set. A null reportSender means init has
     * not run.
     */
    public void stopBenchmark() {
        if (!executing || reportSender == null) {
            Log.i(LOG_TAG, "stopBenchmark: not executing");
            return;
        }
        engine.stop();
    }

    /**
     * Successful and cancelled results are handled alike: both are filed for upload and their task
     * is dropped from the loaded config.
     */
    @Override
    public void onSuccess(TaskResult result) {
        removeRunningTask(result);
    }

    @Override
    public void onCancelled(TaskResult result) {
        removeRunningTask(result);
    }

    /**
     * Uploads whatever results have been collected. uploadReports clears executing when it
     * finishes or when there is nothing to send.
     */
    @Override
    public void onFinish() {
        flushReports();
    }

    @Override
    public void onFailure(Throwable error) {
        if (reportSender != null) {
            reportSender.onError(error);
        }
    }

    /**
     * Lists that are empty or null are ignored. With shouldFlush set, everything collected so far,
     * including these results, is uploaded now rather than waiting for onFinish.
     */
    @Override
    public void onResults(List<BenchmarkResult> reports, String fileName, boolean shouldFlush) {
        Log.i(LOG_TAG, "onMonitorReport called");
        if (FileUtils.isListEmpty(reports)) {
            return;
        }
        monitorReports.put(fileName, reports);

        for (BenchmarkResult r : reports) {
            Log.d(LOG_TAG, fileName + " :" + r.summarize());
        }

        if (shouldFlush) {
            flushReports();
        }
    }

    /**
     * Uses an iterator so matches can be removed during the loop. A null result or detail makes
     * every entry skip, so nothing is filed. A matching id files the result and removes the task
     * from runningTasks and from response.tasks, so a later trigger cannot select it again.
     */
    private void removeRunningTask(TaskResult result) {
        Iterator<BenchmarkItem> iterator = runningTasks.listIterator();
        for ( ; iterator.hasNext(); ) {
            BenchmarkItem b = iterator.next();
            if (b == null || result == null || result.detail == null) {
                continue;
            }
            if (b.id != result.detail.id) {
                continue;
            }

            classifyReport(result);
            iterator.remove();

            // With no config left, there is no entry to remove. response is reset to null and a
            // REPORT_TASK failure is sent.
            if (response == null || FileUtils.isListEmpty(response.tasks)) {
                response = null;
                if (reportSender != null) {
                    HealthReporter.reportHealth(HealthReporter.STAGE_REPORT_TASK, HealthReporter.CODE_FAILURE,
                            null, reportSender);
                }
            } else {
                // runningTasks holds the same objects that filterTasksByWhen took from
                // response.tasks, so this removes the finished task from the loaded config.
                response.tasks.remove(b);
            }
        }

        if (runningTasks.isEmpty()) {
            Log.i(LOG_TAG, "runningBenchmarks.isEmpty");
        }
    }

    private void classifyReport(TaskResult report) {
        // ids up to 1000 are plain benchmarks, ids below 2000 are bytenn tasks
        if (report.detail.id < 1000 || report.detail.id == 1000) {
            benchmarkReports.add(report);
        } else if (report.detail.id < 2000) {
            bytennReports.add(report);
        }
    }

    /**
     * Sends the REPORT_TASK event with the names of all collected results before the asynchronous
     * upload starts. The engine is released when no config is left or no submitted task is still
     * waiting. A flush from onResults during a run therefore keeps it up.
     */
    private void flushReports() {
        List<TaskResult> toReportTasks = new ArrayList<>();
        toReportTasks.addAll(benchmarkReports);
        toReportTasks.addAll(bytennReports);
        HealthReporter.reportHealth(HealthReporter.STAGE_REPORT_TASK, HealthReporter.CODE_SUCCESS,
                getReportedTaskNames(toReportTasks), reportSender);

        uploadReports();

        if (response == null || FileUtils.isListEmpty(runningTasks)) {
            engine.release();
        }

    }

    /**
     * With no results, this only clears executing. Otherwise executing is cleared after the upload
     * whether it succeeds or not. The sent results are removed only if the upload completed, so
     * failed results stay for the next flush.
     */
    private void uploadReports() {
        if (FileUtils.isListEmpty(benchmarkReports) && FileUtils.isListEmpty(bytennReports)) {
            executing = false;
            return;
        }
        // Snapshots taken before the background work. Results that arrive during the upload stay
        // in the live lists. Example: two results are sent and a third arrives meanwhile;
        // removeAll drops the two sent ones, and the third waits for the next flush.
        final List<TaskResult> sentBenchmarks = new ArrayList<>(benchmarkReports);
        final List<TaskResult> sentBytenn = new ArrayList<>(bytennReports);
        final Map<String, List<BenchmarkResult>> sentMonitors = new HashMap<>(monitorReports);

        TaskRunner.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws JSONException {
                JSONObject benchmarkObj = new JSONObject();
                final JSONObject benchmarks = buildBenchmarkJson(sentBenchmarks);
                if (benchmarks != null) {
                    benchmarkObj.put("benchmarks", benchmarks);
                }
                final JSONObject bytenng = buildBenchmarkJson(sentBytenn);
                if (bytenng != null) {
                    benchmarkObj.put("bytenn", bytenng);
                }

                // Skipped when neither list produced an object.
                if (benchmarkObj.length() > 0) {
                    reportSender.uploadReport("benchmark", benchmarkObj);
                }

                JSONObject monitorObj = new JSONObject();
                JSONObject monitor = buildMonitorJson(sentMonitors);
                // In org.json, put with a null value removes the key. When there are no monitor
                // results, monitorObj stays empty and this upload is skipped.
                monitorObj.put("benchmarkmonitor", monitor);
                if (monitorObj.length() > 0) {
                    reportSender.uploadReport(HealthReporter.STAGE_BENCHMARK_HEALTH, monitorObj);
                }

                // Runs on the background thread after both uploads. It rewrites the cached config
                // so reported tasks are not loaded again from the cache.
                cleanupCachedReports(sentBenchmarks, sentBytenn);
                return true;
            }
        }, TaskRunner.BACKGROUND_EXECUTOR).continueWith(new TaskRunner.TaskContinuation<Boolean, Void>() {
            @Override
            public Void onComplete(TaskRunner<Boolean> task) {
                Log.i(LOG_TAG, "then: executing = " + executing);
                // Cleared even when the background task failed, so a new trigger can submit again.
                executing = false;

                if (task.isCompleted()) {
                    benchmarkReports.removeAll(sentBenchmarks);
                    bytennReports.removeAll(sentBytenn);
                    for (Map.Entry<String, List<BenchmarkResult>> e : sentMonitors.entrySet()) {
                        // An identity check: the entry is removed only if onResults did not
                        // replace that file's list during the upload.
                        if (monitorReports.get(e.getKey()) == e.getValue()) {
                            monitorReports.remove(e.getKey());
                        }
                    }
                }
                return null;
            }
        }, TaskRunner.UI_THREAD_EXECUTOR);
    }

    /**
     * Builds one object keyed by task name, holding timings, extras, code, failure reason, and the
     * task's when, id and times. Two results with the same name leave only the last. A result that
     * throws JSONException is left out and the error is forwarded. Null for an empty list tells
     * uploadReports to omit that section.
     */
    private JSONObject buildBenchmarkJson(List<TaskResult> reports) {
        if (FileUtils.isListEmpty(reports)) {
            return null;
        }

        JSONObject benchmarkReport = new JSONObject();
        for (TaskResult report : reports) {
            JSONObject rep = new JSONObject();
            try {
                final BenchmarkItem task = report.detail;
                long[] results = report.consumeTimes;
                if (results != null && results.length > 0) {
                    final JSONArray array = new JSONArray();
                    for (int i = 0; i < results.length; i++) {
                        array.put(results[i]);
                    }
                    rep.put("consumeTime", array);
                }
                final Map<String, String> extras = report.extras;
                if (extras != null && extras.size() > 0) {

                    JSONObject obj = new JSONObject();
                    for (Map.Entry<String, String> s : extras.entrySet()) {
                        obj.put(s.getKey(), s.getValue());
                    }
                    rep.put("info", obj);
                }

                rep.put("code", report.resultCode);
                rep.put("failedReason", report.failReason);

                rep.put("when", task.when);
                rep.put("id", task.id);
                rep.put("times", task.times);
                benchmarkReport.put(task.name, rep);
            } catch (JSONException e) {
                Log.e(LOG_TAG, "benchmark report failed: " + e.toString());
                reportSender.onError(e);
            }
        }
        return benchmarkReport;
    }

    /**
     * Builds an object keyed by file name, with one entry per result label holding before and
     * after values and their detail maps. A value of -1 for before or after is omitted, and a
     * repeated label keeps the last result. A JSONException stops that file's remaining results,
     * but labels already written stay.
     */
    private JSONObject buildMonitorJson(Map<String, List<BenchmarkResult>> monitorReport) {
        if (monitorReport == null || monitorReport.isEmpty()) {
            return null;
        }

        JSONObject benchmarkReport = new JSONObject();
        for (Map.Entry<String, List<BenchmarkResult>> entry : monitorReport.entrySet()) {
            JSONObject rep = new JSONObject();

            try {
                for (BenchmarkResult report : entry.getValue()) {
                    JSONObject monitorObj = new JSONObject();
                    if (report.before != -1) {
                        monitorObj.put("before", report.before);
                    }
                    if (report.after != -1) {
                        monitorObj.put("after", report.after);
                    }

                    if (report.beforeMap != null && !report.beforeMap.isEmpty()) {
                        JSONObject obj = new JSONObject();
                        for (Map.Entry<String, String> s : report.beforeMap.entrySet()) {
                            obj.put(s.getKey(), s.getValue());
                        }
                        monitorObj.put("beforeInfo", obj);
                    }

                    if (report.afterMap != null && !report.afterMap.isEmpty()) {
                        JSONObject obj = new JSONObject();
                        for (Map.Entry<String, String> s : report.afterMap.entrySet()) {
                            obj.put(s.getKey(), s.getValue());
                        }
                        monitorObj.put("afterInfo", obj);
                    }
                    rep.put(report.label, monitorObj);

                    benchmarkReport.put(entry.getKey(), rep);
                }
            } catch (JSONException e) {
                Log.e(LOG_TAG, "benchmark report monitor failed: " + e.toString());
                reportSender.onError(e);
            }
        }
        return benchmarkReport;
    }

    // Drops reported tasks from the cached benchmark config and stores what is left.
    private void cleanupCachedReports(List<TaskResult> sentBenchmarks, List<TaskResult> sentBytenn) {
        // An empty cache means there is nothing to trim.
        String def = PreferenceStore.getInstance().loadOrDefault(context, BENCHMARK_KEY, null);
        if (def == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(def);
            int left = removeReportedBenchmarks(obj, sentBenchmarks);
            JSONObject bytennObj = obj.optJSONObject("bytenn");
            if (bytennObj != null) {
                left = left + removeReportedTasks(bytennObj, sentBytenn);
            }

            // Example: the cache holds 3 benchmarks and 1 bytenn task, and 2 benchmarks and the
            // bytenn task are reported. left is 1 + 0 = 1, so the trimmed JSON is stored. A left
            // of 0 stores null instead.
            String leftBenchmark = left == 0 ? null : obj.toString();
            Log.d(LOG_TAG, "mark finish benchmark and left " + left + leftBenchmark);
            PreferenceStore.getInstance().save(context, BENCHMARK_KEY, leftBenchmark);
        } catch (JSONException e) {
            e.printStackTrace();
            // An unparsable cache is cleared, not kept.
            PreferenceStore.getInstance().save(context, BENCHMARK_KEY, null);
        }
    }

    /**
     * Each report marks the first task whose name equals its task's name, and
     * FileUtils.removeIndexes drops the marked indexes. Matching uses names, not ids. Returns the
     * number of benchmarks left, or 0 when the array is missing.
     */
    private int removeReportedBenchmarks(JSONObject obj, List<TaskResult> reports) throws JSONException {
        int left = 0;
        JSONArray tasks = obj.optJSONArray("benchmarks");

        if (tasks != null && !FileUtils.isListEmpty(reports)) {
            List<Integer> reported = new ArrayList<>();
            for (TaskResult r : reports) {
                for (int j = 0; j < tasks.length(); j++) {
                    JSONObject t = tasks.getJSONObject(j);
                    String name = t.optString("name");
                    if (r.detail.name.equals(name)) {
                        reported.add(j);
                        break;
                    }
                }
            }

            if (!FileUtils.isListEmpty(reported)) {
                tasks = FileUtils.removeIndexes(tasks, reported);
                obj.put("benchmarks", tasks);
            }
        }

        if (tasks != null) {
            left = tasks.length();
        }

        return left;
    }

    /**
     * Uses the same name matching on the "tasks" array of the bytenn block. Returns the remaining
     * count, or 0 when the array is missing.
     */
    private int removeReportedTasks(JSONObject obj, List<TaskResult> reports) throws JSONException {
        JSONArray tasks = obj.optJSONArray("tasks");

        if (tasks != null && !FileUtils.isListEmpty(reports)) {
            List<Integer> reported = new ArrayList<>();
            for (TaskResult r : reports) {
                for (int j = 0; j < tasks.length(); j++) {
                    JSONObject t = tasks.getJSONObject(j);
                    String name = t.optString("name");
                    if (r.detail.name.equals(name)) {
                        reported.add(j);
                        break;
                    }
                }
            }

            if (!FileUtils.isListEmpty(reported)) {
                tasks = FileUtils.removeIndexes(tasks, reported);
                obj.put("tasks", tasks);
            }
        }

        return tasks != null ? tasks.length() : 0;
    }

    /**
     * Returns null for a null or empty list, so the health event carries no names. Results without
     * detail are skipped.
     */
    private List<String> getReportedTaskNames(List<TaskResult> reports) {
        if (FileUtils.isListEmpty(reports)) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (TaskResult r : reports) {
            if (r == null || r.detail == null) {
                continue;
            }
            names.add(r.detail.name);
        }
        return names;
    }

    /**
     * Returns null instead of an empty list, and HealthReporter passes that null into the event
     * bundle. Null entries are skipped.
     */
    private List<String> getTaskNames(List<BenchmarkItem> reports) {
        if (reports == null || reports.size() == 0) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (BenchmarkItem b : reports) {
            if (b == null) {
                continue;
            }
            names.add(b.name);
        }
        return names;
    }
}
