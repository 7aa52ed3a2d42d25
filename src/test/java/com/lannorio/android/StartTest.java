/*
 * Checks the app's startup wiring: that each agent singleton has the class its resource names,
 * that ActivityManager passes lifecycle callbacks to registered listeners and drops a destroyed
 * activity, when the player is resumed by hand after an activity over it closes, and that
 * UGAgent's getters return the resource values. Listeners are dynamic proxies that append each
 * callback name to a list, so call orders are compared as lists of strings.
 */
package com.lannorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.lannorio.ug.UGAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** agent class (under com.lannorio) and the resource that names its implementation */
    private static final String[][] AGENTS = {
            {"crash.CrashAgent", "crash_agent_class"}, {"channel.ChannelAgent", "channel_agent_class"},
            {"push.PushAgent", "push_agent_class"}, {"share.ShareAgent", "share_agent_class"},
            {"im.IMAgent", "im_agent_class"}, {"analytics.AnalyticsAgent", "analytics_agent_class"},
            {"location.LocationAgent", "location_agent_class"}, {"notice.NoticeAgent", "notice_agent_class"},
            {"adjust.AdjustAgent", "adjust_agent_class"}, {"upgrade.UpgradeAgent", "upgrade_agent_class"},
            {"screenrecord.ScreenRecordAgent", "screen_record_agent_class"}, {"openAD.ADAgent", "ad_agent_class"},
            {"translate.TranslateAgent", "translate_agent_class"}, {"voice.VoiceAgent", "voice_agent_class"},
            {"voice.RTCVoiceAgent", "rtc_voice_agent_class"}, {"voice.ASRAgent", "asr_agent_class"},
            {"abtest.ABTestAgent", "abtest_agent_class"}, {"uploadmedia.UploadMediaAgent", "upload_media_class"},
            {"gift.GiftAgent", "gift_agent_class"}, {"ug.UGAgent", "ug_agent_class"},
            {"rate.RateAgent", "rate_agent_class"}, {"livetv.LiveTVAgent", "livetv_agent_class"},
            {"downloader.DownloaderAgent", "downloader_agent_class"}, {"log.LogAgent", "log_agent_class"},
            {"exp.ExpAgent", "exp_agent_class"}, {"thanos.ThanosAgent", "Thanos_agent_class"},
            {"relationship.RelationshipAgent", "relationship_agent_class"}, {"dylive.DyLiveAgent", "dylive_agent_class"},
            {"oceanengine.OceanEngineAgent", "ocean_engine_agent_class"},
    };

    @Test
    public void applicationStartCreatesEveryAgentFromItsResource() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The agents are read after this application class has started, which Robolectric does
        // before each test.
        assertTrue(app instanceof OasisApplication);
        for (String[] agent : AGENTS) {
            Object instance = Class.forName("com.lannorio." + agent[0]).getMethod("getInstance").invoke(null);
            // getIdentifier returns 0 when no resource of that name and type exists, so a 0 for
            // string moves the lookup to array; an array's items are joined with no separator into
            // one name.
            int id = app.getResources().getIdentifier(agent[1], "string", app.getPackageName());
            String type = id != 0 ? "string" : "array";
            if (id == 0) id = app.getResources().getIdentifier(agent[1], type, app.getPackageName());
            String named = type.equals("array") ? String.join("", app.getResources().getStringArray(id)) : app.getString(id);
            String actual = instance.getClass().getName();
            // An empty name requires a class whose name contains .Default, an array requires the
            // joined text to start with the class name, and any other string must equal the class
            // name exactly.
            if (named.isEmpty() || type.equals("array")) {
                assertTrue(agent[0] + " is " + actual, named.isEmpty() ? actual.contains(".Default") : named.startsWith(actual));
            } else {
                assertEquals(agent[0], named, actual);
            }
        }
    }

    /** An ActivityListener that adds the name of each callback to calls. */
    private ActivityListener recorder(List<String> calls) {
        return (ActivityListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ActivityListener.class}, (proxy, method, args) -> {
                    // equals, declared on Object, is answered by comparing the proxy with its
                    // argument and is not recorded as a callback.
                    if (method.getDeclaringClass() == Object.class) return proxy == args[0];
                    calls.add(method.getName());
                    // Callbacks returning boolean get false because a proxy may not return null
                    // for a primitive; the rest get null.
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    @Test
    public void activityCallbacksReachRegisteredListeners() {
        List<String> calls = new ArrayList<>();
        ActivityListener listener = recorder(calls);
        ActivityManager.registerListener(listener);
        ActivityController<OasisPlayerActivity> controller = Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        controller.newIntent(new Intent()).pause().stop().destroy();
        // Unregistered at once so this recorder does not stay registered with ActivityManager into
        // later tests.
        ActivityManager.unregisterListener(listener);
        // the destroyed activity is let go
        assertThrows(NullPointerException.class, ActivityManager::getActivity);
        // Only calls from onStart on are compared, so anything heard before onStart is ignored;
        // setup gave start and resume, newIntent gave onNewIntent, and the controller's pause,
        // stop and destroy gave the rest.
        assertEquals(Arrays.asList("onStart", "onResume", "onNewIntent", "onPause", "onStop", "onDestroy"),
                calls.subList(calls.indexOf("onStart"), calls.size()));
    }

    @Test
    public void playerIsResumedByHandOnlyWhenAnActivityOverItClosesWhileItIsStartedAndNotResumed() {
        ActivityController<OasisPlayerActivity> player = Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        // The UnityPlayer is the first child of the content view; its running state shows whether
        // the hand resume reached it.
        com.unity3d.player.UnityPlayer unity = (com.unity3d.player.UnityPlayer) ((android.view.ViewGroup) player.get()
                .findViewById(android.R.id.content)).getChildAt(0);
        List<String> calls = new ArrayList<>();
        ActivityListener listener = recorder(calls);
        ActivityManager.registerListener(listener);
        closeAnActivity(); // the player is resumed: nothing more
        player.pause();
        closeAnActivity(); // started, not resumed: resumed by hand
        assertTrue(unity.isRunning());
        player.pause().stop();
        closeAnActivity(); // stopped in the background: stays so
        ActivityManager.unregisterListener(listener);
        // The closed activities add no entries: the player's pause gives onPause, the hand resume
        // onResume, and the final pause and stop give onPause and onStop.
        assertEquals(Arrays.asList("onPause", "onResume", "onPause", "onStop"), calls);
    }

    private static void closeAnActivity() {
        // Sets up and destroys a WebViewActivity on a blank page, playing the part of an activity
        // that opens over the player and then closes.
        Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "about:blank")).setup().destroy();
    }

    @Test
    public void ugGettersServeTheResourceValues() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.ug_scheme)), UGAgent.getSchemes());
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.app_link)), UGAgent.getAppLinks());
        assertEquals(app.getString(R.string.base_url), UGAgent.getBaseUrl());
        assertEquals(app.getString(R.string.appId), UGAgent.getAppId());
        // Each flag is true only when its resource text is exactly 1.
        assertEquals(app.getString(R.string.ug_auto_check).equals("1"), UGAgent.getAutoCheck());
        assertEquals(app.getString(R.string.ug_clear_clipboard).equals("1"), UGAgent.getClearClipboard());
    }
}
