// Stand-in for the GSDK push module's push callback.
package com.bytedance.ttgame.module.push.api;

public interface IPushCallback {
    void onReceivedPush(PushInfo info);
}
