// Stands in for the vendor sign-in SDK's event reporter: events go to the log.
package com.bytedance.ttgame.sdk.module.account.api;

import android.util.Log;

public class AppLogTransfer implements IAppLogTransfer {
    @Override
    public void sendSwitchLoginBegin() {
        Log.i("AppLogTransfer", "switch_login_begin");
    }

    @Override
    public void sendSwitchLoginCheckResult(boolean isLogin) {
        Log.i("AppLogTransfer", "switch_login_check " + isLogin);
    }
}
