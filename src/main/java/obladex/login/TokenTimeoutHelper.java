/*
 * Re-authorizes an expired login without UI through the account service, for the given user type.
 * On success it adapts the returned data into a login account and saves it. On failure it only
 * shows the network error toast, and no result is passed back to the caller.
 */
package obladex.login;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

/**
 * An expired token: the platform authorizes again and the account is stored anew.
 */
public class TokenTimeoutHelper {
    public static void tokenTimeoutAuthLogin(Activity activity, int userType) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).loginNoUI(userType, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(TTUserInfoResult result) {
                new LoginAccountStore().saveLoginAccount(AccountLoginManager.getInstance().adapt(result.data));
            }

            @Override
            public void onFailed(TTUserInfoResult result) {
                NetworkErrorUtil.showNetworkErrorToast();
            }
        });
    }
}
