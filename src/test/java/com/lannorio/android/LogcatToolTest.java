/*
 * Checks that LogcatTool.reportLogcat saves the current log to a file named after the package and
 * the second, overwriting any file of that name, and hands that file to the crash agent for
 * upload. A recording CrashAgent goes into the static instance field by reflection before the
 * report runs, so the upload lands in its uploaded string, from which the test recovers the path
 * and reads the log back.
 */
package com.lannorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.lannorio.channel.CrashListener;
import com.lannorio.crash.CrashAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The logcat stand-in (stubs/bin) reads the log that Robolectric writes. */
@RunWith(RobolectricTestRunner.class)
public class LogcatToolTest {
    /** Keeps what LogcatUploadTask hands to the crash agent. */
    static final class UploadingCrashAgent extends CrashAgent {
        /**
         * Type, scene, extra and path joined by single spaces; the path is read back as the text
         * after the last space, which works only while the path itself holds no space.
         */
        String uploaded;

        @Override
        public void uploadFileAtPath(String type, String scene, String extra, String path, CrashListener listener) {
            uploaded = type + " " + scene + " " + extra + " " + path;
        }

        /**
         * The other agent calls do nothing here, so only the upload is recorded.
         */
        @Override public void debug(String tag, String content) {}
        @Override public void info(String tag, String content) {}
        @Override public void verbose(String tag, String content) {}
        @Override public void error(String tag, String content) {}
        @Override public void warn(String tag, String content) {}
        @Override public void postException(String name, String body, String type) {}
        @Override public void setUserID(String userId) {}
        @Override public void removeUserData(String key) {}
        @Override public void putUserData(String key, String value) {}
        @Override public void setUserSceneTag(int tag) {}
    }

    @Test
    public void reportLogcatWritesTheLogAndUploadsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        UploadingCrashAgent agent = new UploadingCrashAgent();
        // Must be in place before reportLogcat runs, or the upload goes to whatever agent the
        // static field held.
        Field instance = CrashAgent.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, agent);
        // a file of the name about to be used, left from an earlier recording in the same second
        String name = "logcat_" + activity.getPackageName() + "_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + ".txt";
        File stale = new File(activity.getFilesDir(), name);
        // Pre-filled with stale so the last assertion can tell that the tool replaced the file
        // rather than appending to it.
        Files.write(stale.toPath(), "stale\n".getBytes());
        Log.i("LogcatToolTest", "in the log");

        LogcatTool.reportLogcat();
        // The sleep gives work on other threads real time, and idling the main looper for seven
        // seconds of virtual time runs tasks posted or delayed there before the upload is read.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);

        File log = new File(agent.uploaded.substring(agent.uploaded.lastIndexOf(' ') + 1));
        assertEquals("logcat_file logcat {\"Upload\":\"log\"} " + log, agent.uploaded);
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text, text.contains("I/LogcatToolTest: in the log"));
        assertTrue(text, !text.startsWith("stale"));
    }
}
