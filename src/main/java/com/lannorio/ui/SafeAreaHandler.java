/*
 * Receives message 0 from the timer task on its looper thread and runs one safe-area update for
 * the current context, which NotchUtils may swap between ticks; other message codes are ignored.
 */
package com.lannorio.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class SafeAreaHandler extends Handler {

    Context context;

    public SafeAreaHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                NotchUtils.updateSafeArea(context);
                break;
        }
    }
}
