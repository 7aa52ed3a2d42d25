// Stand-in for the GSDK download module: fetches each URL over HTTP on a worker pool (the backup URLs after it), writes the file,
// resumes with a Range request, throttles to the set speed and checks the md5. Events reach the listener on the main thread.
package com.bytedance.ttgame.module.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.module.download.api.DownloadConfig;
import com.bytedance.ttgame.module.download.api.DownloadStatusInfo;
import com.bytedance.ttgame.module.download.api.IDownloadListener;
import com.bytedance.ttgame.module.download.api.IDownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadService implements IDownloadService {
    public static final int NETWORK_ERROR = 1, MD5_MISMATCH = 2, NOT_WIFI = 3;
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    {
        pool.allowCoreThreadTimeOut(true);
    }
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    class Task implements Runnable {
        final DownloadConfig config;
        final IDownloadListener listener;
        final File file;
        volatile boolean pause, delete, running;
        volatile long throttle;
        long done, total;

        Task(DownloadConfig config, IDownloadListener listener) {
            this.config = config;
            this.listener = listener;
            File dir = new File(config.filePath);
            file = new File(dir.isAbsolute() ? dir : new File(config.context.getExternalFilesDir(null), config.filePath), config.fileName);
            throttle = config.throttleNetSpeed;
        }

        void post(int event, int status, int code, String msg) {
            DownloadStatusInfo info = new DownloadStatusInfo(status, done, total, code, msg);
            main.post(() -> {
                switch (event) {
                    case 0: listener.onStart(info); break;
                    case 1: listener.onProgress(info); break;
                    case 2: listener.onSuccess(info); break;
                    case 3: listener.onFailed(info); break;
                    case 4: listener.onPause(info); break;
                    default: listener.onDelete(info);
                }
            });
        }

        @Override
        public void run() {
            post(0, DownloadStatusInfo.RUNNING, 0, null);
            List<String> urls = new ArrayList<>();
            urls.add(config.url);
            urls.addAll(config.urlList);
            String error = null;
            for (String url : urls) {
                try {
                    fetch(url);
                    error = null;
                    break;
                } catch (IOException e) {
                    error = url + ": " + e;
                }
            }
            running = false;
            if (delete) {
                file.delete();
                post(5, DownloadStatusInfo.DELETED, 0, null);
            } else if (pause) {
                post(4, DownloadStatusInfo.PAUSED, 0, null);
            } else if (error != null) {
                post(3, DownloadStatusInfo.FAILED, NETWORK_ERROR, error);
            } else if (config.md5 != null && !config.md5.equalsIgnoreCase(md5())) {
                String got = md5();
                file.delete();
                post(3, DownloadStatusInfo.FAILED, MD5_MISMATCH, "md5 mismatch: expected " + config.md5 + ", got " + got);
            } else {
                post(2, DownloadStatusInfo.SUCCESS, 0, null);
            }
        }

        private void fetch(String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            done = file.isFile() ? file.length() : 0;
            if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
            int response = connection.getResponseCode();
            if (response >= 400) throw new IOException("HTTP " + response);
            if (response != HttpURLConnection.HTTP_PARTIAL) done = 0;
            total = done + connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            long start = System.currentTimeMillis(), startDone = done, lastPost = 0;
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buffer = new byte[4096];
                for (int n; !pause && !delete && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long limit = throttle, wait = limit > 0 ? (done - startDone) * 1000 / limit - (System.currentTimeMillis() - start) : 0;
                    if (wait > 0) Thread.sleep(wait);
                    if (System.currentTimeMillis() - lastPost >= 200 || done == total) {
                        lastPost = System.currentTimeMillis();
                        post(1, DownloadStatusInfo.RUNNING, 0, null);
                    }
                }
            } catch (InterruptedException e) {
                pause = true;
            }
        }

        private String md5() {
            try {
                return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))));
            } catch (Exception e) {
                return "";
            }
        }
    }

    @Override
    public void startDownload(DownloadConfig config, IDownloadListener listener) {
        Task task = new Task(config, listener);
        if (config.onlyWifi && !wifi(config.context)) {
            task.post(3, DownloadStatusInfo.FAILED, NOT_WIFI, "not on wifi");
            return;
        }
        tasks.put(config.url, task);
        task.running = true;
        pool.execute(task);
    }

    @Override
    public void deleteDownload(String url) {
        Task task = tasks.remove(url);
        if (task == null) return;
        task.delete = true;
        if (!task.running) {
            task.file.delete();
            task.post(5, DownloadStatusInfo.DELETED, 0, null);
        }
    }

    @Override
    public void resumeDownload(String url) {
        Task task = tasks.get(url);
        if (task == null || task.running) return;
        task.pause = false;
        task.running = true;
        pool.execute(task);
    }

    @Override
    public void pauseDownload(String url) {
        Task task = tasks.get(url);
        if (task != null) task.pause = true;
    }

    @Override
    public void setDownlodingTaskCountMax(int count) {
        if (count > pool.getMaximumPoolSize()) {
            pool.setMaximumPoolSize(count);
            pool.setCorePoolSize(count);
        } else {
            pool.setCorePoolSize(count);
            pool.setMaximumPoolSize(count);
        }
    }

    @Override
    public int getDownlodingTaskCountMax() {
        return pool.getMaximumPoolSize();
    }

    @Override
    public void setThrottleNetSpeed(String url, long bytesPerSecond) {
        Task task = tasks.get(url);
        if (task != null) task.throttle = bytesPerSecond;
    }

    private static boolean wifi(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
