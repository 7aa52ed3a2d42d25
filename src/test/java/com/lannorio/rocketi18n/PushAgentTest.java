/*
 * Robolectric tests of PushAgent's local and remote notifications. setUp initializes Rocket
 * against the Robolectric application and keeps a shadow of the alarm manager. Each local test
 * schedules through the push helper, whose callback appends an "ok message" string to results,
 * then checks that text and the alarms the agent set, fired or cancelled. The remote test hands a
 * message straight to the push service component and reads what the agent's listener received.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.bytedance.ttgame.module.push.PushService;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.push.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushAgentTest {
    /**
     * Callbacks append in call order, so tests index this list by the order of their push calls;
     * JUnit builds a new instance for each test, so each test starts with it empty.
     */
    private final List<String> results = new ArrayList<>();
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Rocket has to be initialized before the push service component is looked up through
        // Rocket.getInstance() or PushAgent is used.
        Rocket.getInstance().initAfterAttachBaseContext(app);
        // The shadow exposes the alarms the agent registered and lets a test fire them, which the
        // plain AlarmManager does not allow.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Maps a short name to one PushAgent scheduling call, all with title "T" and content "C".
     * "after" passes 60 and the test expects the alarm about 60 000 ms ahead; "at" passes a time
     * holding only YEAR 2000, which is in the past; "interval" passes 90; "day", "week" and
     * "month" pass HOUR_OF_DAY 20, with "2" as the weekday and 3 as the month day. Any other name
     * falls through to the month call.
     */
    private void push(String call, String extra) {
        PushAgent agent = PushAgent.getInstance();
        switch (call) {
            case "after": agent.localNotifyAfter("T", "C", 60, extra, (ok, msg) -> results.add(ok + " " + msg)); break;
            case "at": agent.localNotifyAt("T", "C", "{\"YEAR\":2000}", extra, (ok, msg) -> results.add(ok + " " + msg)); break;
            case "interval": agent.repeatLocalNotify("T", "C", 90, extra, (ok, msg) -> results.add(ok + " " + msg)); break;
            case "day": agent.repeatDayLocalNotify("T", "C", "{\"HOUR_OF_DAY\":20}", extra, (ok, msg) -> results.add(ok + " " + msg)); break;
            case "week": agent.repeatWeekLocalNotify("T", "C", "2", "{\"HOUR_OF_DAY\":20}", extra, (ok, msg) -> results.add(ok + " " + msg)); break;
            default: agent.repeatMonthLocalNotify(3, "T", "C", "{\"HOUR_OF_DAY\":20}", extra, (ok, msg) -> results.add(ok + " " + msg));
        }
    }

    @Test
    public void remotePushReachesTheListenerAsJson() {
        PushAgent.getInstance().setPushCallback(results::add);
        ((PushService) Rocket.getInstance().getComponent(IPushService.class)).onMessage("oasis://mail", "m1");
        // The listener gets one JSON string whose openUrl and ext fields come from the two
        // onMessage arguments, in that order.
        assertEquals("{\"openUrl\":\"oasis://mail\",\"ext\":\"m1\"}", results.get(0));
    }

    @Test
    public void localNotificationIsPostedWhenItsAlarmGoesOff() {
        push("after", "{\"identifier\":\"energy\"}");
        assertEquals("true {\"identifier\":\"energy\"}", results.get(0));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger must fall within 5 000 ms of now plus 60 000 ms, which leaves room for the
        // time between scheduling and this check.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - 60_000) < 5_000);
        alarms.fireAlarm(alarm);
        // Firing the alarm only queues its delivery; idling the main looper runs it so the
        // notification is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.title" is the Notification extras key for the title, so this checks that the
        // posted notification carries the "T" passed in.
        assertEquals("T", notifications.getActiveNotifications()[0].getNotification().extras.getString("android.title"));
    }

    @Test
    public void pastTimeAndBadExtraAreRefused() {
        push("at", "{}");
        push("after", "not json");
        // Only the start is compared because the message goes on after "time has passed"; passing
        // the full text as the assertion message shows it if the check fails.
        assertTrue(results.get(0), results.get(0).startsWith("false {\"code\":1,\"msg\":\"time has passed"));
        // An extra that is not JSON is refused with code 999 and an empty msg, and the callback
        // still reports false.
        assertEquals("false {\"code\":999,\"msg\":\"\"}", results.get(1));
        // Neither refused request may leave an alarm behind.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void repeatsAreScheduledWithTheirPeriodAndDay() {
        for (String call : new String[]{"interval", "day", "week", "month"}) push(call, "{\"identifier\":\"" + call + "\"}");
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(4, scheduled.size());
        Calendar at = Calendar.getInstance();
        List<String> seen = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // Each alarm becomes "repeat interval/day of week/day of month" of its first trigger
            // in local time, e.g. "604800000/2/14" for a weekly alarm.
            seen.add(alarm.getIntervalMs() + "/" + at.get(Calendar.DAY_OF_WEEK) + "/" + at.get(Calendar.DAY_OF_MONTH));
        }
        // The first alarm in the shadow's list is the interval one, repeating every 90 000 ms for
        // the 90 passed.
        assertTrue(seen.toString(), seen.get(0).startsWith("90000/"));
        assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.startsWith(AlarmManager.INTERVAL_DAY + "/")));
        // The weekly alarm repeats every seven days and first fires on day of week 2, which is
        // Calendar.MONDAY.
        assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.startsWith(7 * AlarmManager.INTERVAL_DAY + "/2/")));
        // The monthly alarm is set with a repeat interval of 0 and first fires on day 3 of a
        // month.
        assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.startsWith("0/") && s.endsWith("/3")));
    }

    @Test
    public void removeOneThenAll() {
        push("interval", "{\"identifier\":\"a\"}");
        push("day", "{\"identifier\":\"b\"}");
        push("week", "{\"identifier\":\"c\"}");
        PushAgent.getInstance().removeLocalNotification("a");
        // Removing identifier "a" cancels only that alarm, so two of the three remain.
        assertEquals(2, alarms.getScheduledAlarms().size());
        PushAgent.getInstance().removeAllLocalNotification();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
