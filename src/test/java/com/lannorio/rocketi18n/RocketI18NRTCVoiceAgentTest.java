/*
 * Drives the real-time voice agent singleton against an in-process RtcEngine. Tests read the
 * engine's public fields (role, room, mutes, volumes, team, mode) to see what the agent set. setUp
 * resumes the player activity, grants RECORD_AUDIO, initialises the SDK and calls initRTVoice(1).
 * tearDown leaves the room, destroys the engine and runs the main looper so no session or posted
 * callback carries into the next test. Listener calls are recorded as "name.method[args]" strings,
 * and RtcEngine.addUser and speak stand in for other players in the same room.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.ttgame.module.rtc.ProxyPermissionActivity;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.lannorio.unity.OasisPlayerActivity;
import com.lannorio.voice.JoinRtRoomListener;
import com.lannorio.voice.RTCVoiceAgent;
import com.ss.video.rtc.engine.RtcEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Real-time voice as the game drives it: the agent from getInstance(), the Rocket RTC service, the in-process room. */
@RunWith(RobolectricTestRunner.class)
public class RocketI18NRTCVoiceAgentTest {
    /**
     * Filled on the main looper by the proxy listeners, so tests run idle before reading callbacks
     * that the agent posts.
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<OasisPlayerActivity> activity;
    private RTCVoiceAgent rtc;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        rtc = RTCVoiceAgent.getInstance();
        // the SDK init that RocketI18NChannelAgent.initialize makes
        Rocket.getInstance().init(RuntimeEnvironment.getApplication(), new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
            }

            @Override
            public void onFailed(int code, String message) {
                throw new AssertionError(message);
            }
        });
        // Every test starts with role 1. initRoleReachesTheEngine calls initRTVoice again to cover
        // other values.
        rtc.initRTVoice(1);
    }

    @After
    public void tearDown() {
        // Leaves before destroying so the session ends through the agent. idle(0) then delivers
        // the leave callbacks it posted.
        rtc.leaveRoom();
        RtcEngine.destroy();
        idle(0);
    }

    /**
     * Records every JoinRtRoomListener call as "name.method[args]". A no-argument call such as
     * onSelfLeaveRoom is written with "[]" because null args become an empty array.
     */
    private JoinRtRoomListener listener(String name) {
        return (JoinRtRoomListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{JoinRtRoomListener.class},
                (proxy, method, args) -> events.add(name + "." + method.getName() + Arrays.toString(args == null ? new Object[0] : args)));
    }

    /**
     * Advances the main looper clock by ms and runs the tasks then due. idle(0) runs only those
     * already due.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * userId is always alice and the token t1; only the room and the listener's name vary. idle(0)
     * lets the join answer arrive before the caller asserts.
     */
    private void join(String room, String name) {
        rtc.joinRoom("{\"roomId\":\"" + room + "\",\"userId\":\"alice\",\"token\":\"t1\"}", listener(name));
        idle(0);
    }

    /**
     * Used where the tail of an event, such as the JSON in a join result, is not fixed.
     */
    private boolean has(String prefix) {
        for (String e : events) if (e.startsWith(prefix)) return true;
        return false;
    }

    @Test
    public void initRoleReachesTheEngine() {
        // Role 7 lies outside the other values and ends as broadcaster, just as 0 does. Each round
        // leaves so the next join is not refused as a second join.
        int[] roles = {0, 2, 3, 7};
        RtcEngine.CLIENT_ROLE_TYPE[] expected = {RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER,
                RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_AUDIENCE, RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_SILENT_AUDIENCE,
                RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER};
        for (int i = 0; i < roles.length; i++) {
            rtc.initRTVoice(roles[i]);
            join("roles", "r");
            assertEquals(expected[i], RtcEngine.getInstance().role);
            rtc.leaveRoom();
        }
    }

    @Test
    public void joinAnswersSelfJoinResult() {
        // bob is added before alice joins. Her join result is true with -1 and her room JSON, and
        // bob is announced with onUserJoined[bob, 0].
        RtcEngine.addUser("join", "bob");
        join("join", "room");
        assertTrue(events.toString(), has("room.onSelfJoinResult[true, -1, {\"roomId\":\"join\",\"uid\":\"alice\""));
        assertTrue(events.contains("room.onUserJoined[bob, 0]"));
    }

    @Test
    public void emptyRoomIdIsOnlyLogged() {
        // An empty roomId reaches no listener method at all.
        join("", "room");
        assertEquals("[]", events.toString());
    }

    @Test
    public void secondJoinIsRefusedAndTheFirstSessionGoesOn() {
        join("first", "one");
        // The second join is refused with false, -3 and a message while the engine stays in
        // "first". Pausing the activity still mutes the first session, and leaving answers only
        // its listener.
        join("second", "two");
        assertTrue(events.contains("two.onSelfJoinResult[false, -3, you are already in room.]"));
        assertEquals("first", RtcEngine.getInstance().room);
        activity.pause();
        assertTrue(RtcEngine.getInstance().allRemoteMuted);
        rtc.leaveRoom();
        idle(0);
        assertTrue(events.contains("one.onSelfLeaveRoom[]"));
        assertFalse(has("two.onSelfLeaveRoom"));
    }

    @Test
    public void microphoneAndLocalAudio() {
        // Set before joining, so the engine starts with local audio off. enableLocalAudio and
        // disableMicrophone each return 0 and move separate engine flags: localAudio and
        // localMuted.
        rtc.setDefaultLocalAudioEnable(false);
        join("mic", "room");
        RtcEngine engine = RtcEngine.getInstance();
        assertFalse(engine.localAudio);
        assertEquals(0, rtc.enableLocalAudio(true));
        assertTrue(engine.localAudio);
        assertEquals(0, rtc.disableMicrophone(true));
        assertTrue(engine.localMuted);
        assertEquals(0, rtc.disableMicrophone(false));
        assertFalse(engine.localMuted);
    }

    @Test
    public void pauseMutesAllAndResumeRestoresTheSavedMutes() {
        // bob is muted on his own before the pause mutes everyone, including the local microphone.
        // Resume lifts both global mutes but bob stays in mutedRemote. The onMuteAllRemoteAudio
        // callbacks are posted, hence idle(0) before checking them.
        join("mutes", "room");
        RtcEngine.addUser("mutes", "bob");
        assertEquals(0, rtc.muteUserByUid("bob", true));
        assertEquals(0, rtc.muteAllUsers(false));
        RtcEngine engine = RtcEngine.getInstance();
        activity.pause();
        assertTrue(engine.allRemoteMuted && engine.localMuted);
        activity.resume();
        assertFalse(engine.allRemoteMuted || engine.localMuted);
        assertTrue(engine.mutedRemote.contains("bob"));
        idle(0);
        assertTrue(events.contains("room.onMuteAllRemoteAudio[alice, true]"));
        assertTrue(events.contains("room.onMuteAllRemoteAudio[alice, false]"));
    }

    @Test
    public void volumesAreClamped() {
        join("volume", "room");
        RtcEngine engine = RtcEngine.getInstance();
        // Remote volume is clamped to 0..100: 150 becomes 100 and -5 becomes 0. Playback volume is
        // clamped to 0..200, so 250 becomes 200. bob need not be in the room for his volume to be
        // stored.
        assertEquals(0, rtc.adjustRemoteAudioVolume("bob", 150));
        assertEquals(100, (int) engine.remoteVolume.get("bob"));
        rtc.adjustRemoteAudioVolume("bob", -5);
        assertEquals(0, (int) engine.remoteVolume.get("bob"));
        assertEquals(0, rtc.adjustPlaybackSignalVolume(250));
        assertEquals(200, engine.playbackVolume);
    }

    @Test
    public void teamIdAndRangeAudioOnlyBeforeTheEngine() {
        // Before the engine exists both calls return 0 and are applied when joining creates it.
        // After the join the same calls return -1.
        assertEquals(0, rtc.configTeamId("red"));
        assertEquals(0, rtc.enableRangeAudio(false));
        join("team", "room");
        RtcEngine engine = RtcEngine.getInstance();
        assertEquals("red", engine.teamId);
        assertEquals(RtcEngine.RtcMode.RTC_MODE_LOCAL_AUDIO, engine.mode);
        assertFalse(engine.rangeAudio);
        assertEquals(-1, rtc.configTeamId("blue"));
        assertEquals(-1, rtc.enableRangeAudio(true));
    }

    @Test
    public void rangeModesDecideTheVolumesHeard() {
        // alice is in team red at 0,0,0 and bob in team blue at 30,40,0, 50 away, sending to the
        // world. His samples peak at 32767.
        rtc.configTeamId("red");
        join("range", "room");
        RtcEngine bob = RtcEngine.addUser("range", "bob");
        bob.SetRtcMode(RtcEngine.RtcMode.RTC_MODE_LOCAL_AUDIO);
        bob.SetTeamId("blue");
        bob.SetAudioSendMode(RtcEngine.RangeAudioMode.RANGE_AUDIO_MODE_WORLD);
        bob.UpdateSelfPosition(30, 40, 0);
        RtcEngine.speak("bob", new short[]{-32767, 100});
        assertEquals(0, rtc.setAudioSendMode(2));
        assertEquals(0, rtc.setAudioReceiveMode(2));
        assertEquals(0, rtc.updateSelfPosition(0, 0, 0));
        assertEquals(0, rtc.updateAudioReceiveRange(0, 100));
        // A minimum above the maximum is refused with -1, leaving the 0..100 range in place.
        assertEquals(-1, rtc.updateAudioReceiveRange(100, 0));
        // A second of looper time lets the engine's periodic volume indication fire.
        idle(1000);
        // bob is 50 away of a range 0..100: half his level 255
        assertTrue(events.toString(), events.contains("room.onAudioVolumeIndication[{\"speakers_info\":[{\"uid\":\"alice\",\"volume\":0},{\"uid\":\"bob\",\"volume\":127}],\"total_volume\":127}]"));
        // After receive mode 0 the same speech from bob reaches alice at volume 0.
        assertEquals(0, rtc.setAudioReceiveMode(0));
        events.clear();
        idle(1000);
        assertTrue(events.toString(), has("room.onAudioVolumeIndication[{\"speakers_info\":[{\"uid\":\"alice\",\"volume\":0},{\"uid\":\"bob\",\"volume\":0}]"));
    }

    @Test
    public void clientRoleAndToken() {
        join("role", "room");
        // setClientRole(2) maps to audience, as 2 does in initRTVoice. An empty token is refused
        // with -1 and the previous token is kept.
        assertTrue(rtc.setClientRole(2));
        assertEquals(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_AUDIENCE, RtcEngine.getInstance().role);
        assertEquals(0, rtc.renewToken("t2"));
        assertEquals("t2", RtcEngine.getInstance().token);
        assertEquals(-1, rtc.renewToken(""));
    }

    @Test
    public void leaveRoomAnswersSelfLeave() {
        join("leave", "room");
        RtcEngine.addUser("leave", "bob");
        // Leaving clears RtcEngine.getInstance(), so later calls such as muteAllUsers answer -1.
        rtc.leaveRoom();
        idle(0);
        assertTrue(events.toString(), events.contains("room.onSelfLeaveRoom[]"));
        assertEquals(null, RtcEngine.getInstance());
        assertEquals(-1, rtc.muteAllUsers(true));
    }

    @Test
    public void deniedMicrophoneGoesThroughThePermissionProxy() {
        // With the microphone refused, join answers nothing yet and starts the permission proxy
        // activity instead. The test builds that activity from the started intent and replies with
        // a refusal under request code 10011, after which the join still answers true.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        join("proxy", "room");
        assertFalse(has("room.onSelfJoinResult"));
        Intent request = shadowOf(activity.get()).getNextStartedActivity();
        ProxyPermissionActivity proxy = Robolectric.buildActivity(ProxyPermissionActivity.class, request).setup().get();
        proxy.onRequestPermissionsResult(10011, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        idle(0);
        assertTrue(events.toString(), has("room.onSelfJoinResult[true"));
    }
}
