/*
 * Shows download progress notifications, one per id handed out by initProgressBar. Each
 * notification's builder is kept in a static map so updateProgress and notifyFinished can rebuild
 * and repost it. initProgressBar also stores the NotificationManager, so it must be called before
 * the delete, update and finish methods.
 */
package com.lannorio.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.Map;

public class ProgressBarNotification {

    private static NotificationManager notificationManager;
    /**
     * Incremented before use, so the first id is 1; ids keep rising and are not reused within the
     * process.
     */
    private static int notificationId;
    private static Map<Integer, NotificationCompat.Builder> builders = new HashMap<>();

    /**
     * Shared by all ids, so updates are throttled to one per second across all notifications, not
     * per notification.
     */
    private static long lastUpdateTime = 0;
    private static int updateIntervalMs = 1000;

    public static void deleteAll() {
        notificationManager.cancelAll();
        builders.clear();
    }

    public static void deleteNotify(int id) {
        notificationManager.cancel(id);
        builders.remove(id);
    }

    public static int initProgressBar(Context ctx, String channelId, String channelName, String contentText){
        // 获取系统的notification的服务
        notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        //OREO以上 适配需要Channel ID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建Channel 只需要创建一次，即可重复调用。
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }

        // 创建一个notification的builder，通过它来创建Notification对象
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(ctx, channelId);
        nBuilder.setContentTitle(ctx.getPackageManager().getApplicationLabel(ctx.getApplicationInfo()))
                .setContentText(contentText).setPriority(-1)
                .setSmallIcon(ctx.getApplicationInfo().icon)
                .setProgress(100, 0, false);
        ++notificationId;
        builders.put(notificationId, nBuilder);

        // 发出通知
        notificationManager.notify(notificationId, nBuilder.build());

        return notificationId;
    }

    public static void notifyFinished(int notifyId, String contentText){
        NotificationCompat.Builder builder = builders.get(notifyId);
        if(builder != null) {
            // A max of 0 removes the progress bar and leaves only the finish text.
            builder.setContentText(contentText).setProgress(0, 0, false);
            notificationManager.notify(notifyId, builder.build());
        }
    }

    public static void updateProgress(int notifyId, float progress){
        NotificationCompat.Builder builder = builders.get(notifyId);
        long currentTime = System.currentTimeMillis();
        // An update is dropped, not queued, when less than 1000 ms has passed since the last
        // posted one or the id is unknown. For example, progress 0.5 arriving 1.5 s after the
        // previous post shows 50%.
        if((currentTime - lastUpdateTime) >= updateIntervalMs && builder != null) {
            builder.setContentText("下载中");
            builder.setProgress(100, (int)(progress*100.0f), false);
            notificationManager.notify(notifyId, builder.build());
            lastUpdateTime = currentTime;
        }
    }
}
