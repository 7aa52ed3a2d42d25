// Stand-in for the vendor UDP sampling service: no sampling server, so a manual sample only logs its mark and length.
package com.bytedance.ttgame.module.udp.api;

import android.os.SystemClock;
import android.util.Log;

public class UdpService implements IUdpService {
    private boolean inited;
    private String mark;
    private long startedAt;

    @Override
    public synchronized void init() {
        inited = true;
    }

    @Override
    public synchronized void startManually(String t, String type) {
        if (!inited) return;
        mark = t + "/" + type;
        startedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public synchronized void endManually() {
        if (mark == null) return;
        Log.i("UdpService", "sample " + mark + " " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
        mark = null;
    }
}
