/*
 * Drives the SDK start-up through Rocket's singleton and checks the services it hands out. The
 * helper init passes an InitCallback that appends one line per answer to answers, so each test
 * reads outcomes in call order: "ok " plus the reported modules, or the error code and message.
 * Services are fetched by interface with getComponent. The tests then check the secure service's
 * emulator result, visitor decision and packet data, the Adjust service's start and launch link,
 * settings requests, the cache and the monitor report.
 */
package com.bytedance.ttgame.rocketapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.adjust.sdk.Adjust;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.main.internal.settings.ICacheService;
import com.bytedance.ttgame.main.internal.settings.IGsdkSettingsService;
import com.bytedance.ttgame.module.adjust.AdjustService;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.secure.impl.SecureService;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import sdk.wrapper_sdk_monitor.SdkMonitorManager;

/** The SDK start-up and the services it starts, reached as the agents reach them: through Rocket. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    /**
     * The application every init receives, taken from Robolectric's runtime environment.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One entry per callback in arrival order; tests index into it, so the first init's answer
     * sits at 0.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * The modules are passed on to Rocket.init as varargs; a bare init() passes none, and only
     * modules passed here show up in the success answer, as the Adjust test checks.
     */
    private void init(IModuleApi... modules) {
        Rocket.getInstance().init(app, new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                // The modules are joined by their string form, so tests search this text for names
                // such as "secure" or "adjust".
                answers.add("ok " + result.modules);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                answers.add(errorCode + " " + errorMsg);
            }
        }, modules);
    }

    @Test
    public void initFailsWithoutNetworkAndSucceedsOnRetry() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network info the device looks offline, so the first init must fail with
        // "-3000 network unavailable".
        shadowOf(cm).setActiveNetworkInfo(null);
        init();
        shadowOf(cm).setActiveNetworkInfo(network);
        // The retry on the same singleton must succeed, so a failed init has to leave Rocket able
        // to init again.
        init();
        assertEquals("-3000 network unavailable", answers.get(0));
        assertTrue(answers.get(1), answers.get(1).startsWith("ok ") && answers.get(1).contains("secure"));
        // The "main" module is marked done only after the successful retry.
        assertTrue(ModuleManager.INSTANCE.getModuleByName("main").isInitDone());
    }

    @Test
    public void getComponentHandsOutTheProjectsOwnServicesOnce() {
        ISecureService secure = Rocket.getInstance().getComponent(ISecureService.class);
        assertTrue(secure instanceof SecureService);
        // The second lookup must return the very same instance, not a newly built one.
        assertSame(secure, Rocket.getInstance().getComponent(ISecureService.class));
        assertTrue(Rocket.getInstance().getComponent(IAdjustService.class) instanceof AdjustService);
    }

    @Test
    public void secureModuleChecksTheEmulatorAndDecidesOnVisitors() throws Exception {
        init();
        ISecureService secure = Rocket.getInstance().getComponent(ISecureService.class);
        // The emulator check finishes after init returns; this polls while the result is still -1,
        // at most 200 times 10 ms, about two seconds.
        for (int i = 0; i < 200 && secure.getIsEmulatorResult() == -1; i++) Thread.sleep(10);
        // Under Robolectric the check must report an emulator (1) of type "robolectric".
        assertEquals(1, secure.getIsEmulatorResult());
        assertEquals("robolectric", secure.getEmulatorType());
        // cloud flags: the visitor decision follows the emulator result
        assertFalse(secure.canShowVisitor());
        // A one-byte upload returns 0 and the same byte is read back; an empty array is refused
        // with -231002.
        assertEquals(0, secure.uploadPacketData(new byte[]{7}));
        assertEquals(7, secure.getGPPacketData()[0]);
        assertEquals(-231002, secure.uploadPacketData(new byte[0]));
    }

    @Test
    public void adjustStartsOnlyWhenAskedForAndTakesTheLaunchLink() {
        // Fetched before any init so the same instance can be handed to the second init.
        IAdjustService adjust = Rocket.getInstance().getComponent(IAdjustService.class);
        init();
        init(adjust);
        // Runs the work posted during start-up before the answers and the adid are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(answers.get(0), answers.get(0).contains("adjust"));
        assertTrue(answers.get(1), answers.get(1).contains("adjust"));
        assertFalse(adjust.getAdid().isEmpty());
        android.net.Uri link = android.net.Uri.parse("oasis://open?from=push");
        // The launch link goes to Adjust, whose received collection must then hold this same Uri.
        Rocket.getInstance().appWillOpenUrl(link, app);
        assertTrue(Adjust.received.contains(link));
    }

    @Test
    public void settingsCacheAndMonitor() throws Exception {
        init();
        IGsdkSettingsService settings = Rocket.getInstance().getComponent(IGsdkSettingsService.class);
        // Capacity one: each request's update is polled out before the next request is made, so
        // the queue never overflows.
        ArrayBlockingQueue<JSONObject> updates = new ArrayBlockingQueue<>(1);
        java.util.HashMap<String, Object> defaults = new java.util.HashMap<>();
        defaults.put("firebase_coefficient", 0.1);
        defaults.put("fallback", "d");
        // The fetched settings are expected to replace firebase_coefficient 0.1 with 0.5, while
        // "fallback", not sent back, keeps its default "d".
        settings.initAPPSettings(defaults).requestAPPSettings(updates::add);
        JSONObject update = updates.poll(5, TimeUnit.SECONDS);
        assertNotNull(update);
        assertEquals(0.5, update.getDouble("firebase_coefficient"), 0);
        assertEquals("d", update.getString("fallback"));
        // getAPPSettings afterwards returns the same merged object the callback received.
        assertEquals(update.toString(), settings.getAPPSettings().toString());
        settings.initSDKSettings(java.util.Map.of("fallback", "s")).requestSDKSettings(updates::add);
        assertEquals("s", updates.poll(5, TimeUnit.SECONDS).getString("fallback"));

        ICacheService cache = Rocket.getInstance().getComponent(ICacheService.class);
        // get falls back to its default 0L only when the key is missing, so 42L must come back.
        cache.put("coins", 42L);
        cache.putObject("bag", new ArrayList<>(List.of("sword")));
        assertEquals(42L, cache.get("coins", 0L));
        assertEquals(List.of("sword"), cache.getObject("bag"));

        ISdkMonitorLogService monitor = Rocket.getInstance().getComponent(ISdkMonitorLogService.class);
        assertTrue(monitor.getLogTypeSwitch("login"));
        monitor.monitorEvent("login", new JSONObject().put("step", "start"), null, null);
        JSONObject report = null;
        // The collected list is copied before iterating, so the loop reads a snapshot; the last
        // entry with log_type "login" wins.
        for (JSONObject each : new ArrayList<>(SdkMonitorManager.getInstance("2292").collected)) {
            if ("login".equals(each.optString("log_type"))) report = each;
        }
        // If no login entry was found, report stays null and this line throws, failing the test.
        assertEquals("100001", report.getJSONObject("common").getString("host_aid"));
    }
}
