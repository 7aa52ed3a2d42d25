/*
 * Runs file downloads through the Rocket download service and reports them to a
 * DownloaderListener, with optional progress notifications. startDownload parses one JSON request,
 * splits its path into a directory and a file name, and starts the download; it keeps the url in
 * downloadSet until the download succeeds. startBatchDownload chains or fans out several such
 * requests and merges their results into one completion. context comes from onApplicationCreate
 * and downloadService from onCreate, so both must run before any download call.
 */
package com.lannorio.rocketi18n;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.bytedance.ttgame.module.download.api.DownloadConfig;
import com.bytedance.ttgame.module.download.api.DownloadStatusInfo;
import com.bytedance.ttgame.module.download.api.IDownloadListener;
import com.bytedance.ttgame.module.download.api.IDownloadService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.downloader.DownloaderListener;
import com.lannorio.downloader.DownloaderTask;

import java.util.ArrayList;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NDownloaderAgent extends DownloaderAgent {
    private IDownloadService downloadService;
    private Context context;
    final String channelId = "RocketI18NDownloaderAgentChanel";
    final long notifyInterval = 1000;
    /**
     * Holds the urls that were started and not yet reported as successful; stopAll deletes
     * whatever is in it.
     */
    private HashSet<String> downloadSet = new HashSet<>();
    /**
     * Counter that gives each download listener its own notification id; startBatchDownload also
     * passes its current value to DownloaderTask.
     */
    private int notificationId = 0;
    /**
     * True between onPause and onResume; progress, success and failure notifications are posted
     * only while it is set.
     */
    private boolean shouldNotify = false;

    @Override
    public void startDownload(String json, DownloaderListener listener) {
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O (API 26); older versions use the builder
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "RochetI18NDownloaderAgent", NotificationManager.IMPORTANCE_DEFAULT);
            notifyManager.createNotificationChannel(channel);
        }
        // One builder per call, captured by the listener below and reused for every notification
        // of this download.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,channelId);
        builder.setContentTitle(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()))
                .setContentText("Downloading")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setProgress(100,0,false);

        try {
            // All six keys are required: a missing url, path, urlList, onlyWifi, throttleSpeed or
            // md5 throws JSONException, and the request ends in the catch below without starting.
            JSONObject jObj = new JSONObject(json);
            String url = jObj.getString("url");
            String filePath = jObj.getString("path");
             JSONArray urls = jObj.getJSONArray("urlList");
            boolean onlyWifi = jObj.getBoolean("onlyWifi");
            long throttleSpeed = jObj.getLong("throttleSpeed");
            String md5 = jObj.getString("md5");

            ArrayList<String> urlList = new ArrayList<>();
            for (int i = 0; i < urls.length(); i++)
                urlList.add(urls.getString(i));
            String fileName;
            String filePath2;
            // The last '/' or '\' splits the path. For "a/b/c.zip", pos is 3, the file name is
            // "c.zip" and the directory is "a/b/", keeping its slash. For "a\b\c.zip" pos is the
            // same, but a backslash is dropped, giving "a\b". A path with no separator becomes the
            // file name, with an empty directory.
            int posSeparator = filePath.lastIndexOf('/');
            int posSeparator2 = filePath.lastIndexOf('\\');
            if (posSeparator == -1 && posSeparator2 == -1) {
                fileName = filePath;
                filePath2 = "";
            } else {
                int pos = Math.max(posSeparator, posSeparator2);
                fileName = filePath.substring(pos + 1);
                filePath2 = (pos == posSeparator2) ?
                        filePath.substring(0, pos) :
                        filePath.substring(0, pos + 1);
            }

            DownloadConfig.Builder builder2 = new DownloadConfig.Builder(context, url);
            builder2.setFilePath(filePath2)
                    .setFileName(fileName)
                    .setUrlList(urlList)
                    .setOnlyWifi(onlyWifi)
                    .setThrottleNetSpeed(throttleSpeed);

            if (!md5.equals("")) {
                builder2.setMD5(md5);
                Logger.i("downloader", "set md5: " + md5);
            }
            // The url is recorded before the service call, so stopAll can reach the task as soon
            // as it is started.
            downloadSet.add(url);
            downloadService.startDownload(builder2.build(), new IDownloadListener() {
                // notificationId is read and incremented once per startDownload call, when this
                // listener is built. lastNotifyTime starts at that moment, so the first progress
                // notification waits at least notifyInterval.
                final int notifyId = notificationId++;
                long lastNotifyTime = System.currentTimeMillis();

                @Override
                public void onStart(@NotNull DownloadStatusInfo downloadStatusInfo) {
                    listener.onDownloadStart(url);

                }

                @Override
                public void onProgress(@NotNull DownloadStatusInfo downloadStatusInfo) {
                    // The code treats progress as a fraction from 0 to 1: 0.42 shows as 42 of 100
                    // in the notification, while the JSON keeps 0.42 as percent.
                    float process = downloadStatusInfo.getProgress();
                    long currentTime = System.currentTimeMillis();
                    // Only the notification is throttled; the log line and listener.onProgress
                    // below run on every callback.
                    if (currentTime - lastNotifyTime >= notifyInterval && shouldNotify) {
                        builder.setContentText("Downloading");
                        builder.setProgress(100, (int) (process*100), false);
                        notifyManager.notify(notifyId, builder.build());
                        lastNotifyTime = currentTime;
                    }
                    Logger.i("downloader", "download " + process + " " + downloadStatusInfo.getDownloadedSize() + "/" + downloadStatusInfo.getTotalSize());
                    JSONObject processInfo = new JSONObject();
                    try {
                        processInfo.put("percent", process);
                        processInfo.put("downloadedBytes", downloadStatusInfo.getDownloadedSize());
                        processInfo.put("totalBytes", downloadStatusInfo.getTotalSize());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A JSONException while filling processInfo still sends whatever keys were
                    // already set.
                    listener.onProgress(processInfo.toString());

                }

                @Override
                public void onSuccess(@NotNull DownloadStatusInfo downloadStatusInfo) {
                    if(shouldNotify){
                        builder.setContentText("Download Complete")
                                .setProgress(0,0,false);
                        notifyManager.notify(notifyId, builder.build());
                    }
                    Logger.i("downloader", "complete! " + url);
                    listener.onComplete(true, getErrorMsg(downloadStatusInfo));
                    downloadSet.remove(url);

                }

                @Override
                public void onFailed(@NotNull DownloadStatusInfo downloadStatusInfo) {
                    if(shouldNotify){
                        builder.setContentText("Download Failed")
                                .setProgress(0,0,false);
                        notifyManager.notify(notifyId, builder.build());
                    }
                    Logger.i("downloader", "failed! " + url);
                    // The url stays in downloadSet after a failure, so a later stopAll still
                    // deletes it.
                    listener.onComplete(false, getErrorMsg(downloadStatusInfo));

                }

                @Override
                public void onPause(@NotNull DownloadStatusInfo downloadStatusInfo) {
                    Logger.i("downloader", "pause " + url);
                    listener.onPause(url);
                }

                @Override
                public void onDelete(@NotNull DownloadStatusInfo downloadStatusInfo) {

                }
            });
        } catch (JSONException e) {

            e.printStackTrace();
            // The parser message is escaped with JSONObject.quote, so the reply {"msg":"..."}
            // stays valid JSON.
            listener.onComplete(false, "{\"msg\":" + JSONObject.quote(e.getMessage()) + "}");
        }

    }

    private void removeTaskAndNotification(String url, int notifyId) {
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancel(notifyId);
        downloadSet.remove(url);
    }

    /**
     * Builds {"status":..,"errorCode":..,"msg":..} from the service's status info; it is used for
     * both success and failure replies.
     */
    private String getErrorMsg(DownloadStatusInfo info) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("status", info.getStatus());
            jObj.put("errorCode", info.getErrorCode());
            jObj.put("msg", info.getErrorMsg());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }

    @Override
    public void stopDownload(String url) {
        downloadService.deleteDownload(url);
    }

    @Override
    public void stopAll() {
        // Copies the urls first, so the loop works on a snapshot even if downloadSet changes while
        // tasks are being deleted.
        String urls[] = new String[downloadSet.size()];
        downloadSet.toArray(urls);
        for (String url : urls) {
            Logger.i("downloader", "stop task " + url);
            downloadService.deleteDownload(url);
        }
    }

    @Override
    public void resumeDownload(String url) {
        downloadService.resumeDownload(url);
    }

    @Override
    public void pauseDownload(String url) {
        downloadService.pauseDownload(url);
    }

    /**
     * json is an array of startDownload objects, run one after another when serialExec is set,
     * else all at once. Each item's events reach the listener; onComplete comes once, when every
     * item has ended, with {"urlCount":n,"downloadedUrlCount":k} (success when k == n).
     */
    @Override
    public void startBatchDownload(String json, boolean serialExec, DownloaderListener listener) {
        try {
            // An empty array fails at getJSONObject(0) and reaches the catch, so the listener gets
            // onComplete(false) with the message and no download starts.
            JSONArray items = new JSONArray(json);
            startBatchItem(items, 0, serialExec, new DownloaderTask(notificationId, 0, items.length(), shouldNotify), listener);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onComplete(false, "{\"msg\":" + JSONObject.quote(e.getMessage()) + "}");
        }
    }

    private void startBatchItem(JSONArray items, int index, boolean serialExec, DownloaderTask task, DownloaderListener listener) throws JSONException {
        // Start, pause, resume and progress events pass straight through to the caller's listener,
        // while onComplete is counted into the shared task. A failed item still counts as ended,
        // so in serial mode the chain moves on either way.
        startDownload(items.getJSONObject(index).toString(), new DownloaderListener() {
            @Override
            public void onDownloadStart(String url) {
                listener.onDownloadStart(url);
            }

            @Override
            public void onPause(String url) {
                listener.onPause(url);
            }

            @Override
            public void onResume(String url) {
                listener.onResume(url);
            }

            @Override
            public void onProgress(String progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onComplete(boolean success, String msg) {
                task.downloadedUrlCount += success ? 1 : 0;
                // Each ended item adds 1/urlCount to progress. The 0.999 threshold absorbs float
                // rounding, since three additions of 1/3 may sum to slightly under 1. For example,
                // 3 items with 2 successful give onComplete(false,
                // {"urlCount":3,"downloadedUrlCount":2}).
                task.progress += 1f / task.urlCount;
                // In serial mode the next item starts from inside this callback. The last item
                // (index + 1 == urlCount) falls through to the completion check.
                if (serialExec && index + 1 < task.urlCount) {
                    try {
                        startBatchItem(items, index + 1, true, task, listener);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onComplete(false,
                                "{\"urlCount\":" + task.urlCount + ",\"downloadedUrlCount\":" + task.downloadedUrlCount + "}");
                    }
                } else if (task.progress > 0.999f) {
                    listener.onComplete(task.downloadedUrlCount == task.urlCount,
                            "{\"urlCount\":" + task.urlCount + ",\"downloadedUrlCount\":" + task.downloadedUrlCount + "}");
                }
            }
        });
        // In parallel mode every item is started at once through recursion, one stack frame per
        // item. A JSONException from a later item propagates back to startBatchDownload's catch.
        if (!serialExec && index + 1 < items.length()) {
            startBatchItem(items, index + 1, false, task, listener);
        }
    }

    @Override
    public void setWorkerCount(int count) {
        downloadService.setDownlodingTaskCountMax(count);
    }

    @Override
    public int getWorkerCount() {
        return downloadService.getDownlodingTaskCountMax();
    }

    @Override
    public void setThrottleNetSpeed(String url, long throttleNetSpeed) {
        downloadService.setThrottleNetSpeed(url, throttleNetSpeed);
        Logger.i("downloader", "set throttleNetSpeed " + throttleNetSpeed);
    }

    @Override
    public void onApplicationCreate(Application app) {
        context = app.getApplicationContext();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stop, pause, resume, throttle and worker-count methods call this service, so they
        // depend on onCreate having run.
        downloadService = Rocket.getInstance().getComponent(IDownloadService.class);

    }

    @Override
    public void onPause() {
        super.onPause();
        shouldNotify = true;
    }

    @Override
    public void onResume(){

        super.onResume();
        shouldNotify = false;
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returning to the foreground clears every notification this app has posted, not only the
        // download ones.
        notifyManager.cancelAll();

    }


}
