/*
 * Drives BenchmarkBL end to end against a BenchmarkService bound in-process, with a fake
 * ReportSender that supplies the config and records stages, downloads and benchmark reports. The
 * test first waits for the config and the model downloads. A source-1 run then checks the uploaded
 * report and the pruned config cache. A source-2 run is then stopped midway and its tasks must
 * come back as cancelled. Work finishes on other threads and on the main looper, so every check
 * polls through await.
 */
package video.wrapper_vesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.benchmark.BenchmarkService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BenchmarkBLTest {
    /**
     * Entries with when 1 (small and the bytenn task nn) appear in the report after
     * TRIGGER_SOURCE_1, and those with when 2 appear after TRIGGER_SOURCE_2; long's 4000 blocks of
     * 65536 bytes come to 262,144,000 bytes, which keeps it running while the stop is issued.
     */
    private static final String CONFIG = "{\"benchmarks\":[{\"id\":1,\"name\":\"small\",\"times\":3,\"when\":1},"
            + "{\"id\":2,\"name\":\"long\",\"times\":5,\"block_size\":65536,\"block_num\":4000,\"when\":2},{\"id\":3,\"name\":\"next\",\"times\":2,\"when\":2}],"
            + "\"bytenn\":{\"tasks\":[{\"id\":1500,\"name\":\"nn\",\"times\":2,\"when\":1}],"
            + "\"resource\":{\"online1_1G.bytenn\":\"https://host/online?0a\",\"mobilenetv1.bytenn\":\"https://host/mobilenet?0b\"}}}";

    /**
     * These lists are copy-on-write so the test thread can poll them while callbacks add to them.
     */
    private final List<String> stages = new CopyOnWriteArrayList<>();
    private final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private final List<String> downloads = new CopyOnWriteArrayList<>();

    private final ReportSender sender = new ReportSender() {
        @Override
        public void sendEvent(String event, Bundle params) {
            // Only each event's stage parameter is kept, so the list shows the order of the health
            // stages.
            stages.add(params.getString("stage"));
        }

        @Override
        public void onError(Throwable error) {
        }

        @Override
        public boolean download(String url, String dir, String fileName) {
            // Records the requested file name and answers false; the test checks only which names
            // were requested.
            downloads.add(fileName);
            return false;
        }

        @Override
        public void requestBenchmarkConfig(ResponseCallback<String> callback) {
            // Answers synchronously with the fixed config.
            callback.onResponse(CONFIG);
        }

        @Override
        public void uploadReport(String type, JSONObject report) {
            if (type.equals("benchmark")) {
                // Reports of other types are dropped, so reports holds exactly one entry per
                // finished benchmark run.
                reports.add(report);
            }
        }
    };

    @Test
    public void runUploadsResultsAndStopCancels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication system = Shadows.shadowOf(app);
        // Binding any service yields the binder of a real BenchmarkService, so BenchmarkBL talks
        // to it within the test process.
        system.setComponentNameAndServiceForBindService(null, Robolectric.setupService(BenchmarkService.class).onBind(null));
        // Unbinding does not call onServiceDisconnected.
        system.setUnbindServiceCallsOnServiceDisconnected(false);
        ShadowBuild.setModel("moto e5");

        BenchmarkBL bl = BenchmarkBL.getInstance();
        bl.init(app, sender, false);
        // The API-response stage shows that the config has been received.
        await(() -> stages.contains(HealthReporter.STAGE_API_RESPONSE));
        // the models the config lists are fetched
        await(() -> downloads.containsAll(Arrays.asList("online1_1G.bytenn", "mobilenetv1.bytenn")));
        bl.startBenchmarkTest(BenchmarkBL.TRIGGER_SOURCE_1);
        await(() -> reports.size() == 1);
        JSONObject small = reports.get(0).getJSONObject("benchmarks").getJSONObject("small");
        assertEquals(TaskResult.CODE_DONE, small.getInt("code"));
        // small runs 3 times and yields one consumeTime entry per run.
        assertEquals(3, small.getJSONArray("consumeTime").length());
        assertEquals(1500, reports.get(0).getJSONObject("bytenn").getJSONObject("nn").getInt("id"));
        // the reported tasks leave the cached config, the others stay
        await(() -> !PreferenceStore.getInstance().load(app, "benchmark").contains("small"));
        assertTrue(PreferenceStore.getInstance().load(app, "benchmark").contains("long"));
        // the upload's continuation ends the run on the main looper right after that
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();

        bl.startBenchmarkTest(BenchmarkBL.TRIGGER_SOURCE_2);
        // Holds once the exec-task stage appears at least twice in the list, which still holds the
        // stages of the first run.
        await(() -> stages.lastIndexOf(HealthReporter.STAGE_EXEC_TASK) > stages.indexOf(HealthReporter.STAGE_EXEC_TASK));
        ShadowLooper.idleMainLooper();
        // Stops the run before long can finish, so both long and the not-yet-run next are reported
        // as cancelled.
        bl.stopBenchmark();
        await(() -> reports.size() == 2);
        assertEquals(TaskResult.CODE_CANCELLED, reports.get(1).getJSONObject("benchmarks").getJSONObject("long").getInt("code"));
        assertEquals(TaskResult.CODE_CANCELLED, reports.get(1).getJSONObject("benchmarks").getJSONObject("next").getInt("code"));
        // nn has when 1, so the source-2 report has no bytenn section.
        assertFalse(reports.get(1).has("bytenn"));
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about ten seconds), idling the main looper each round
     * so posted work runs; the final assert fails the test on timeout.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
