// Stands in for the obfuscated passport wrapper of the vendor sign-in SDK.
package g.wrapper_account;

import android.content.Context;

public abstract class PlatformAuthLoginCallback extends AuthLoginCallback {
    protected final int platformId;
    protected final String platformName;
    protected Object appAuth;

    public PlatformAuthLoginCallback(Context context, int platformId, String platformName) {
        this.platformId = platformId;
        this.platformName = platformName;
    }

    public void setAppAuth(Object appAuth) {
        this.appAuth = appAuth;
    }
}
