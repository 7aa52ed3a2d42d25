/*
 * Runs the downloader and upload-media agents against a FileServer on a loopback port serving the
 * drawable resources and sized byte paths. Downloads report on other threads through one
 * DownloaderListener into the results list, so tests poll with waitFor, which sleeps and idles the
 * main looper until enough entries arrive. download builds each request as JSON, and finished
 * files are looked for under the activity's external files directory.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.FileServer;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.downloader.DownloaderListener;
import com.lannorio.uploadmedia.AccessImageListener;
import com.lannorio.uploadmedia.DownloadListener;
import com.lannorio.uploadmedia.UploadMediaAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Upload media and the downloader, against the loopback file server. */
@RunWith(RobolectricTestRunner.class)
public class MediaAgentsTest {
    /**
     * Static so the server starts once, on the first setUp, and serves every later test; port 0
     * lets the system choose, and paths are appended directly to the returned base URL.
     */
    private static String server;
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        if (server == null) server = FileServer.start(0, "src/main/res/drawable");
        activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        Rocket.getInstance().initAfterAttachBaseContext(activity.getApplication());
    }

    /**
     * Records start, pause and completion; onProgress keeps only the percent 1 report, where
     * downloadedBytes equals totalBytes, so the entry count does not depend on how many partial
     * updates arrive.
     */
    private final DownloaderListener downloads = new DownloaderListener() {
        public void onDownloadStart(String url) {
            results.add("start");
        }

        public void onPause(String url) {
            results.add("pause");
        }

        public void onResume(String url) {
        }

        public void onProgress(String progress) {
            if (progress.startsWith("{\"percent\":1,")) results.add("progress " + progress);
        }

        public void onComplete(boolean success, String msg) {
            results.add(success + " " + msg);
        }
    };

    /**
     * The file path is relative; the tests find the result under the activity's external files
     * directory.
     */
    private static String download(String path, String file, long speed, String md5) {
        return "{\"url\":\"" + server + path + "\",\"path\":\"" + file + "\",\"urlList\":[],\"onlyWifi\":false,\"throttleSpeed\":" + speed + ",\"md5\":\"" + md5 + "\"}";
    }

    /**
     * Up to 500 rounds of 10 ms, about five seconds; it returns quietly on timeout and leaves the
     * assertions to report what arrived.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadWritesTheFileAndChecksItsMd5() throws Exception {
        DownloaderAgent.getInstance().startDownload(download("app_icon.png", "Pictures/icon.png", 0, "4d83df0863369f832f01ed0115f21f85"), downloads);
        DownloaderAgent.getInstance().startDownload(download("bytes/2000", "bad.bin", 0, "00000000000000000000000000000000"), downloads);
        // Six entries are awaited across both downloads; the icon arrives whole at 123 bytes with
        // status 3, while the 2000-byte file fails its md5 check with status 4 and error 2 and is
        // removed.
        waitFor(6);
        assertTrue(results.toString(), results.contains("progress {\"percent\":1,\"downloadedBytes\":123,\"totalBytes\":123}"));
        assertTrue(results.toString(), results.contains("true {\"status\":3,\"errorCode\":0}"));
        assertTrue(results.toString(), results.stream().anyMatch(r -> r.startsWith("false {\"status\":4,\"errorCode\":2,\"msg\":\"md5 mismatch")));
        assertTrue(new File(activity.getExternalFilesDir(null), "Pictures/icon.png").isFile());
        assertTrue(!new File(activity.getExternalFilesDir(null), "bad.bin").exists());
    }

    @Test
    public void pauseResumeStopAndWorkers() throws Exception {
        String url = server + "bytes/200000";
        DownloaderAgent.getInstance().startDownload(download("bytes/200000", "big.bin", 400000, "89b60e4e5788948a2cc4dd5278a752ad"), downloads);
        // The throttle keeps the 200000-byte download running after 150 ms, so pause catches it
        // midway; resume then reports start again before the final progress and success.
        Thread.sleep(150);
        DownloaderAgent.getInstance().pauseDownload(url);
        waitFor(2);
        assertEquals("[start, pause]", results.toString());
        DownloaderAgent.getInstance().resumeDownload(url);
        waitFor(5);
        assertEquals("[start, pause, start, progress {\"percent\":1,\"downloadedBytes\":200000,\"totalBytes\":200000}, true {\"status\":3,\"errorCode\":0}]", results.toString());
        DownloaderAgent.getInstance().startDownload(download("bytes/200001", "stop.bin", 20000, ""), downloads);
        // waitFor(6) adds one entry, the third download's start; stopAll then cancels it, and the
        // loop waits up to two seconds for its partial file to be deleted.
        waitFor(6);
        DownloaderAgent.getInstance().stopAll();
        File stopped = new File(activity.getExternalFilesDir(null), "stop.bin");
        for (int i = 0; i < 200 && stopped.exists(); i++) Thread.sleep(10);
        assertTrue(!stopped.exists());
        DownloaderAgent.getInstance().setWorkerCount(5);
        assertEquals(5, DownloaderAgent.getInstance().getWorkerCount());
    }

    @Test
    public void batchDownloadCompletesOnceAfterEveryItem() throws Exception {
        DownloaderAgent.getInstance().startBatchDownload("[" + download("bytes/10", "b1.bin", 0, "") + "," + download("missing", "b2.bin", 0, "") + "]", true, downloads);
        waitFor(5);
        // The 10-byte item arrives and the missing path fails, so the single batch completion
        // reports false with urlCount 2 and downloadedUrlCount 1; substring(6) drops the six
        // characters of false and its space.
        assertEquals("{\"urlCount\":2,\"downloadedUrlCount\":1}", results.get(results.size() - 1).substring(6));
        assertTrue(results.get(results.size() - 1).startsWith("false "));
        // an item without its fields fails, and the batch still completes
        results.clear();
        DownloaderAgent.getInstance().startBatchDownload("[{}," + download("bytes/10", "b3.bin", 0, "") + "]", true, downloads);
        waitFor(4);
        assertEquals("false {\"urlCount\":2,\"downloadedUrlCount\":1}", results.get(results.size() - 1));
    }

    @Test
    public void uploadAccessAndFetchImages() throws Exception {
        File pictures = activity.getExternalFilesDir("Pictures");
        // A real PNG and a text file in the external Pictures folder let the listing show that
        // only images are returned.
        Files.copy(new File("src/main/res/drawable/app_icon.png").toPath(), new File(pictures, "shot.png").toPath());
        Files.write(new File(pictures, "notes.txt").toPath(), "not an image".getBytes());
        UploadMediaAgent agent = UploadMediaAgent.getInstance();
        // With 0 the listing finds shot.png but not notes.txt; with 1 it fails with code 4 and no
        // image.
        agent.accessLocalImage(0, true, "{}", new AccessImageListener() {
            public void onSuccess(String result) {
                results.add("access " + result.contains("shot.png") + " " + result.contains("notes.txt"));
            }

            public void onFail(String error) {
                results.add("access failed " + error);
            }
        });
        agent.accessLocalImage(1, false, "{}", new AccessImageListener() {
            public void onSuccess(String result) {
                results.add("dcim " + result);
            }

            public void onFail(String error) {
                results.add("dcim failed " + error);
            }
        });
        // uploadImage reports 0 to 100 percent in steps of 25 before success; the task id's number
        // varies, so the final comparison rewrites it as upload_N.
        agent.uploadImage(new File(pictures, "shot.png").getPath(), "token", "{}", (ok, json) -> results.add(ok + " " + json), (p, task) -> results.add(p + "%"));
        // The text file, given by a relative path, still reaches the success callback, but with
        // code -1.
        agent.uploadImageV2("{\"file_path\":\"Pictures/notes.txt\",\"image_token\":\"token\"}", (ok, json) -> results.add(ok + " " + json), (p, task) -> { });
        DownloadListener images = new DownloadListener() {
            public void onSuccess(boolean isMultiple, String result) {
                // Each quoted .img file path becomes the word file, so the comparison does not
                // depend on where the image was saved.
                results.add(result.replaceAll("\"[^\"]*\\.img\"", "file"));
            }

            public void onFailed(boolean isMultiple, String error) {
                results.add("failed " + error);
            }
        };
        // An id equal to the icon's expected md5 from the download test maps to a saved file with
        // the extra t1 echoed; an unknown id fails with code 3 and an empty url.
        agent.downLoadImages("[\"gsdk-image://4d83df0863369f832f01ed0115f21f85\"]", "t1", images);
        agent.downLoadImage("gsdk-image://0", "t2", images);
        // Asserting right after the calls means every listing, upload and image callback has run
        // before these calls return.
        assertEquals("[access true false, dcim failed {\"code\":4,\"message\":\"no image\"}, 0%, 25%, 50%, 75%, 100%, "
                + "true {\"code\":0,\"taskId\":\"upload_N\"}, true {\"code\":-1,\"taskId\":\"upload_N\"}, "
                + "{\"data\":{\"gsdk-image:\\/\\/4d83df0863369f832f01ed0115f21f85\":file},\"extra\":\"t1\"}, "
                + "failed {\"code\":3,\"taskId\":\"t2\",\"url\":\"\"}]", results.toString().replaceAll("upload_\\d+", "upload_N"));
    }
}
