// Stand-in for the GSDK push module: local notifications through AlarmManager, remote pushes handed to the callbacks.
package com.bytedance.ttgame.module.push;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.push.api.ILocalPushCallback;
import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushService implements IPushService {
    public static final int TIME_PASSED = 1, BAD_INTERVAL = 2;
    static final String ACTION = "com.bytedance.ttgame.module.push.LOCAL_NOTIFICATION";
    static final List<IPushCallback> callbacks = new CopyOnWriteArrayList<>();
    static final Set<String> ids = new LinkedHashSet<>();
    private static int count;

    @Override
    public void addPushCallback(IPushCallback callback) {
        callbacks.add(callback);
    }

    /** A push from the push server: every callback receives it. */
    public void onMessage(String openUrl, String ext) {
        for (IPushCallback callback : callbacks) callback.onReceivedPush(new PushInfo(openUrl, ext));
    }

    @Override
    public void addLocalNotification(String title, String content, long seconds, String identifier, PushInfo info, ILocalPushCallback callback) {
        schedule(title, content, System.currentTimeMillis() + seconds * 1000, 0, 0, identifier, info, callback);
    }

    @Override
    public void addLocalNotification(String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback) {
        if (time.getTimeInMillis() < System.currentTimeMillis()) callback.onFail(TIME_PASSED, "time has passed: " + time.getTime());
        else schedule(title, content, time.getTimeInMillis(), 0, 0, identifier, info, callback);
    }

    @Override
    public void addRepeatLocalNotification(String title, String content, long intervalSeconds, String identifier, PushInfo info, ILocalPushCallback callback) {
        if (intervalSeconds <= 0) callback.onFail(BAD_INTERVAL, "interval must be positive: " + intervalSeconds);
        else schedule(title, content, System.currentTimeMillis() + intervalSeconds * 1000, intervalSeconds * 1000, 0, identifier, info, callback);
    }

    @Override
    public void addRepeatDayLocalNotification(String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback) {
        schedule(title, content, next(time, Calendar.DATE), AlarmManager.INTERVAL_DAY, 0, identifier, info, callback);
    }

    @Override
    public void addRepeatWeekLocalNotification(String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback) {
        schedule(title, content, next(time, Calendar.WEEK_OF_YEAR), 7 * AlarmManager.INTERVAL_DAY, 0, identifier, info, callback);
    }

    @Override
    public void addRepeatMonthLocalNotification(int day, String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback) {
        if (day < 1 || day > 31) {
            callback.onFail(BAD_INTERVAL, "day of month must be 1-31: " + day);
            return;
        }
        time.set(Calendar.DAY_OF_MONTH, day);
        schedule(title, content, next(time, Calendar.MONTH), 0, day, identifier, info, callback);
    }

    @Override
    public void removeLocalNotification(String identifier) {
        Context context = ModuleManager.INSTANCE.getAppContext();
        PendingIntent pi = alarm(context, identifier, null, 0);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
        pi.cancel();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(identifier.hashCode());
        ids.remove(identifier);
    }

    @Override
    public void removeAllLocalNotification() {
        for (String id : new ArrayList<>(ids)) removeLocalNotification(id);
    }

    /** The first time at or after now, stepping by the given field. */
    private static long next(Calendar time, int field) {
        while (time.getTimeInMillis() < System.currentTimeMillis()) time.add(field, 1);
        return time.getTimeInMillis();
    }

    /** The alarm of one notification: PendingIntents with one action tell their alarms apart by request code. */
    static PendingIntent alarm(Context context, String id, Intent extras, int flags) {
        Intent intent = new Intent(context, PushReceiver.class).setAction(ACTION);
        if (extras != null) intent.putExtras(extras);
        return PendingIntent.getBroadcast(context, id.hashCode(), intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    static void schedule(String title, String content, long at, long interval, int monthDay, String identifier, PushInfo info, ILocalPushCallback callback) {
        Context context = ModuleManager.INSTANCE.getAppContext();
        String id = identifier != null ? identifier : "local_" + (++count);
        Intent intent = new Intent().putExtra("id", id).putExtra("title", title).putExtra("content", content)
                .putExtra("at", at).putExtra("monthDay", monthDay);
        if (info != null) intent.putExtra("openUrl", info.openUrl).putExtra("ext", info.ext);
        PendingIntent pi = alarm(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (interval > 0) alarms.setRepeating(AlarmManager.RTC_WAKEUP, at, interval, pi);
        else alarms.set(AlarmManager.RTC_WAKEUP, at, pi);
        ids.add(id);
        if (callback != null) callback.onSuccess(id);
    }
}
