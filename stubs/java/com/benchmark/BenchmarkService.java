// Stands in for the device benchmark service the client binds to: times each task's block work in this process and reports through the task callback.
package com.benchmark;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.security.MessageDigest;
import java.util.List;

import video.wrapper_vesdk.BenchmarkItem;
import video.wrapper_vesdk.BenchmarkMonitorManager;
import video.wrapper_vesdk.IBMManager;
import video.wrapper_vesdk.TaskCallback;
import video.wrapper_vesdk.TaskResult;

public class BenchmarkService extends Service {
    private volatile boolean stopped;

    private final IBMManager.Stub binder = new IBMManager.Stub() {
        @Override
        public void run(final List tasks, final TaskCallback cb, boolean atOnce) {
            stopped = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runTasks(tasks, cb);
                }
            }).start();
        }

        @Override
        public void stop() {
            stopped = true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void runTasks(List tasks, TaskCallback cb) {
        BenchmarkMonitorManager monitor = BenchmarkMonitorManager.getInstance();
        monitor.start();
        monitor.collect(BenchmarkMonitorManager.GROUP_DEFAULT, BenchmarkMonitorManager.KEY_BENCHMARK, true);
        for (Object task : tasks) {
            BenchmarkItem item = (BenchmarkItem) task;
            cb.onDetail(item);
            try {
                long[] times = measure(item);
                if (stopped) {
                    cb.onResultWithMessage(new TaskResult(item, TaskResult.CODE_CANCELLED, "stopped", null, times), null);
                } else {
                    cb.onResult(new TaskResult(item, TaskResult.CODE_DONE, "", times));
                }
            } catch (Exception e) {
                cb.onResult(new TaskResult(item, TaskResult.CODE_FAILED, e.toString(), (long[]) null));
            }
        }
        monitor.collect(BenchmarkMonitorManager.GROUP_DEFAULT, BenchmarkMonitorManager.KEY_BENCHMARK, true);
        cb.onBatch(monitor.getResults(BenchmarkMonitorManager.KEY_BENCHMARK), BenchmarkMonitorManager.KEY_BENCHMARK, true);
        monitor.stop();
    }

    // Microseconds of each run: innerTimes MD5 passes over blockNum blocks of blockSize bytes.
    private long[] measure(BenchmarkItem item) throws Exception {
        long[] times = new long[item.times];
        byte[] block = new byte[item.blockSize];
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        for (int i = 0; i < item.times && !stopped; i++) {
            long start = System.nanoTime();
            for (int pass = 0; pass < item.innerTimes * item.blockNum; pass++) {
                block[pass % block.length] ^= md5.digest(block)[0];
            }
            times[i] = (System.nanoTime() - start) / 1000;
        }
        return times;
    }
}
