/*
 * Runs on the timer's thread and only posts message 0 to the handler, so the safe-area work itself
 * runs on the handler's thread.
 */
package com.lannorio.ui;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

final class SafeAreaTask extends TimerTask {

    private final Handler handler;

    public SafeAreaTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message message = handler.obtainMessage(0);
        message.sendToTarget();
    }
}
