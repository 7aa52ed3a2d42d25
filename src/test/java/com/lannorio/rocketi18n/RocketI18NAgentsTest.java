/*
 * Robolectric tests that each drive one small agent singleton and check what it answers through
 * its callback or what reached the component behind it. The crash test first runs Rocket's
 * initAfterAttachBaseContext and the analytics test a full init, while the A/B test, exp, log and
 * launch-link tests call their agents directly. Answers are collected in lists and compared in
 * call order.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.bytedance.ttgame.module.crash.api.CrashService;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.lannorio.abtest.ABTestAgent;
import com.lannorio.analytics.AnalyticsAgent;
import com.lannorio.crash.CrashAgent;
import com.lannorio.exp.ExpAgent;
import com.lannorio.log.LogAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The small RocketI18N agents, as the application creates them from the resources. */
@RunWith(RobolectricTestRunner.class)
public class RocketI18NAgentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void crashAgentReportsAndUploads() throws Exception {
        // The crash agent reaches CrashService through Rocket, so Rocket must be attached to the
        // application first.
        Rocket.getInstance().initAfterAttachBaseContext(app); // as the channel agent's attachBaseContext does
        List<String> answers = new ArrayList<>();
        CrashAgent crash = CrashAgent.getInstance();
        // A real file with one line gives the upload something to copy.
        File log = File.createTempFile("game", ".log");
        Files.write(log.toPath(), "line".getBytes());
        crash.uploadFileAtPath("log", "crash", "not json", log.getPath(), answers::add);
        crash.uploadFileAtPath("log", "crash", "{\"level\":2}", log.getPath(), answers::add);
        crash.uploadFileAtPath("log", "crash", "{}", log.getPath() + ".missing", answers::add);
        // In call order: an extra that is not JSON answers -1, valid JSON with an existing file
        // answers 0, and a missing file answers -2.
        assertEquals(List.of("-1", "0", "-2"), answers);
        // The successful upload leaves a copy under files/uploads/, then the first two arguments
        // as folders, then the source file's own name.
        assertTrue(new File(app.getFilesDir(), "uploads/log/crash/" + log.getName()).isFile());

        crash.postException("NullPointerException", "boom", "at Game.update");
        CrashService service = (CrashService) Rocket.getInstance().getComponent(ICrashService.class);
        // Reports build up over the process, so only the newest one is checked; it starts with
        // "type: message".
        assertTrue(service.reports.get(service.reports.size() - 1).startsWith("NullPointerException: boom"));
    }

    @Test
    public void analyticsAgentAnswersTheEmulatorCheck() throws Exception {
        // The callbacks are left empty because the test waits on the secure component's emulator
        // result instead.
        Rocket.getInstance().init(app, new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
        ISecureService secure = Rocket.getInstance().getComponent(ISecureService.class);
        // Polls up to 200 times 10 ms, about two seconds, while the result is still -1.
        for (int i = 0; i < 200 && secure.getIsEmulatorResult() == -1; i++) Thread.sleep(10);
        List<String> answers = new ArrayList<>();
        AnalyticsAgent.getInstance().isEmulator((done, result) -> answers.add(done + " " + result));
        AnalyticsAgent.getInstance().reportEvent("{\"event\":\"level_up\",\"params\":{\"level\":3}}");
        // isEmulator answers once with done true and result 1, and reportEvent adds no answer, so
        // the list holds exactly one entry.
        assertEquals(List.of("true 1"), answers);
    }

    @Test
    public void abTestAgentAnswersRegisteredExperimentsOnly() {
        ABTestAgent ab = ABTestAgent.getInstance();
        // An experiment that was never registered returns the default passed last.
        assertEquals("red", ab.getExperimentValue("color", "", "", "red"));
        ab.registerExperiment("color", "button color", "me", "blue");
        ab.registerExperiment("color", "button color", "me", "green");
        // The first registration for a key wins: "blue" is kept and the later "green" does not
        // replace it.
        assertEquals("blue", ab.getExperimentValue("color", "", "", "red"));
    }

    @Test
    public void expAndLogAgentsReachTheirServices() {
        ExpAgent.getInstance().StartManually("t1", "fps");
        ExpAgent.getInstance().EndManually();
        // No assertions here; the test passes as long as these calls reach their services without
        // throwing.
        LogAgent.getInstance().Log(8, "an error line");
    }

    @Test
    public void adjustAgentPassesTheLaunchLinkOn() {
        Uri link = Uri.parse("oasis://open?from=push");
        Robolectric.buildActivity(OasisPlayerActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        // Starting the player activity with a VIEW intent must hand its data Uri on to Adjust,
        // whose received collection the test reads.
        assertTrue(Adjust.received.contains(link));
    }
}
