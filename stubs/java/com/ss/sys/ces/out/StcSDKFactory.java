// Stand-in for the security SDK's risk-report channel: keeps the session and logs each report request.
package com.ss.sys.ces.out;

import android.util.Log;

public class StcSDKFactory {
    private static final StcSDKFactory INSTANCE = new StcSDKFactory();
    private volatile String session;

    public static StcSDKFactory getInstance() {
        return INSTANCE;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void reportNow(String type) {
        Log.i("StcSDK", "report " + type + " session " + session);
    }
}
