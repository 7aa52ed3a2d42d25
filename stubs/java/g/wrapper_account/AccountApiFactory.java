// Stands in for the obfuscated passport wrapper of the vendor sign-in SDK.
package g.wrapper_account;

import android.content.Context;

public class AccountApiFactory {
    public static PassportAccountApi createBDAccountApi(Context context) {
        return new PassportAccountApi();
    }
}
