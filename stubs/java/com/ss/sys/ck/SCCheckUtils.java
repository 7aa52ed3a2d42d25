// Stand-in for the security SDK's captcha: there is no captcha service here, so the dialog reports an error.
package com.ss.sys.ck;

import android.app.Activity;

public class SCCheckUtils {
    private final String sessionId;

    private SCCheckUtils(String sessionId) {
        this.sessionId = sessionId;
    }

    public static SCCheckUtils getInstance(Activity activity, String sessionId, int aid, String appName, String installId,
                                           String deviceId, String channel) {
        return new SCCheckUtils(sessionId);
    }

    public void popupCheckCode(Activity activity, String checkType, int buzType, SCCheckListener listener) {
        listener.dialogOnError("no captcha service for session " + sessionId);
    }
}
