// Stand-in for the GSDK push module's local-notification result callback.
package com.bytedance.ttgame.module.push.api;

public interface ILocalPushCallback {
    void onSuccess(String identifier);

    void onFail(int code, String message);
}
