// Stand-in for the GSDK push module's alarm receiver: posts the due local notification, and sets the next one of a monthly repeat.
package com.bytedance.ttgame.module.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.module.push.api.PushInfo;

import java.util.Calendar;

public class PushReceiver extends BroadcastReceiver {
    static final String CHANNEL = "gsdk_local_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("id");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Local push", NotificationManager.IMPORTANCE_DEFAULT));
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification.Builder builder = new Notification.Builder(context, CHANNEL)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true);
        if (open != null) {
            open.putExtra("openUrl", intent.getStringExtra("openUrl")).putExtra("ext", intent.getStringExtra("ext"));
            builder.setContentIntent(PendingIntent.getActivity(context, id.hashCode(), open, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id.hashCode(), builder.build());
        int monthDay = intent.getIntExtra("monthDay", 0);
        if (monthDay > 0) {
            Calendar next = Calendar.getInstance();
            next.setTimeInMillis(intent.getLongExtra("at", 0));
            next.add(Calendar.MONTH, 1);
            next.set(Calendar.DAY_OF_MONTH, monthDay);
            PushService.schedule(intent.getStringExtra("title"), intent.getStringExtra("content"), next.getTimeInMillis(), 0, monthDay, id,
                    new PushInfo(intent.getStringExtra("openUrl"), intent.getStringExtra("ext")), null);
        }
    }
}
