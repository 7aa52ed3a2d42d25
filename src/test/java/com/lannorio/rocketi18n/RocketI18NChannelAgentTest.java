/*
 * Checks that the ChannelAgent singleton is RocketI18NChannelAgent and tests its initialize,
 * config, exit and web view calls. The shared InitializeListener records "ok" or the error text,
 * and tests idle the main looper before reading it because the answer is posted there. The retry
 * test takes the network away through the ConnectivityManager shadow, then restores it between two
 * initialize calls.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.channel.ChannelAgent;
import com.lannorio.channel.ExitListener;
import com.lannorio.channel.InitializeListener;
import com.lannorio.channel.WebviewListener;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The channel agent's init, environment and device calls, on the agent the application picked. */
@RunWith(RobolectricTestRunner.class)
public class RocketI18NChannelAgentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<>();
    /**
     * Shared by the initialize tests; each success adds "ok", each failure its error text.
     */
    private final InitializeListener listener = new InitializeListener() {
        @Override
        public void onInitializeSuccess() {
            answers.add("ok");
        }

        @Override
        public void onInitializeFailed(String error) {
            answers.add(error);
        }
    };

    @Test
    public void initializeSucceedsAndFillsTheDeviceId() {
        ChannelAgent agent = ChannelAgent.getInstance();
        // getInstance returns the concrete agent class named here, not just some ChannelAgent.
        assertEquals("com.lannorio.rocketi18n.RocketI18NChannelAgent", agent.getClass().getName());
        agent.initialize(listener);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("ok"), answers);
        // After a successful init the agent's device id matches the one Rocket gives for the
        // application.
        assertEquals(Rocket.getInstance().getDeviceID(app), agent.getDeviceID());
    }

    @Test
    public void initializeRetriesAFailedInit() {
        ChannelAgent agent = ChannelAgent.getInstance();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be put back after the failed attempt.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the first initialize fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        agent.onApplicationCreate(app);
        agent.initialize(listener);
        ShadowLooper.idleMainLooper();
        shadowOf(cm).setActiveNetworkInfo(network);
        agent.initialize(listener);
        ShadowLooper.idleMainLooper();
        // The first attempt answers code -3000 "network unavailable" and the second, after the
        // network is back, answers "ok", so a failed init does not block a later one.
        assertEquals(List.of("{\"code\":-3000,\"message\":\"network unavailable\"}", "ok"), answers);
    }

    @Test
    public void configAndEnvironmentCalls() {
        ChannelAgent agent = ChannelAgent.getInstance();
        // Region 3, the SDK version from the string resource and channel 1 are the values this
        // application's configuration yields.
        assertEquals(3, agent.getServerRegion());
        assertEquals(app.getString(com.lannorio.android.R.string.unity_config_gsdk_version), agent.getSDKVersion());
        assertEquals(1, agent.queryChannel());
        agent.setDebug(true);
        assertTrue(agent.isDebugEnable());
        agent.setSandboxEnable(true);
        assertTrue(agent.isSandboxEnable());
        // No assertion follows; the call only has to not throw.
        agent.setUserInfoForSecure(1001, "game-7", "player@oasis.example");
        agent.exit("{}", new ExitListener() {
            @Override
            public void onExit() {
                answers.add("exit");
            }

            @Override
            public void onCustomizeExit() {
                answers.add("customize exit");
            }
        });
        // Exit with "{}" calls onCustomizeExit, not onExit.
        assertEquals(List.of("customize exit"), answers);
    }

    @Test
    public void webViewOpensLinksAndRefusesOthers() {
        // The activity is kept so the intent it starts can be read from its shadow.
        Activity activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        WebviewListener web = new WebviewListener() {
            @Override
            public void onExit() {
                answers.add("exit");
            }

            @Override
            public void onError(String error) {
                answers.add(error);
            }
        };
        ChannelAgent.getInstance().showWebviewWithCallback("ftp://oasis.example", "Help", "", web);
        ChannelAgent.getInstance().showWebviewWithCallback("https://oasis.example/help", "Help", "{\"orientation\":1}", web);
        // A non-http scheme is refused with code -1 and the URL in the message; the https link
        // reports exit once the page is handed off.
        assertEquals(List.of("{\"code\":-1,\"message\":\"invalid url: ftp://oasis.example\"}", "exit"), answers);
        // The https link is opened by starting an activity whose data is that link.
        assertEquals("https://oasis.example/help", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
