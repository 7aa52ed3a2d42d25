// Stands in for the vendor sign-in SDK's service interface (passport and login panel).
package com.bytedance.ttgame.sdk.module.account.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;

public interface ITTAccountService extends IModuleApi {
    void init(TTAccountConfig config);

    void openLoginPanel(Activity activity, ICallback<TTUserInfoResult> callback);

    void loginNoUI(int userType, ICallback<TTUserInfoResult> callback);

    void switchAccount(long userId, ICallback<TTUserInfoResult> callback);

    void openBindPanel(Activity activity, ICallback<TTUserInfoResult> callback);

    void bind(int userType, ICallback<TTUserInfoResult> callback);

    void unbind(int userType, ICallback<TTUserInfoResult> callback);

    void createSuccessionCode(String password, ICallback<SuccessionCodeResult> callback);

    void loginWithSuccessionCode(String successionCode, String password, ICallback<TTUserInfoResult> callback);

    void querySuccessionCode(ICallback<SuccessionCodeResult> callback);

    void changeSuccessionCode(String successionCode, ICallback<SuccessionCodeResult> callback);

    void verifyActivationCode(String code, ICallback<TTUserInfoResult> callback);

    void createAccountCode(String password, ICallback<AccountCodeResult> callback);

    void queryAccountCode(ICallback<AccountCodeResult> callback);

    void modifyAccountPassword(String oldPassword, String newPassword, ICallback<AccountCodeResult> callback);

    void loginWithAccountCode(String accountCode, String password, ICallback<TTUserInfoResult> callback);

    void releaseGuest(ICallback<ReleaseResult> callback);

    TTUserInfo getUserInfo();

    void afterLogout(Context context);

    void hasOpenFriendChainPermission(int platformId, ICallback<ChainPermissionResponse> callback);

    void showFriendChainInfo(int platformId, boolean needRoleInfo, ICallback<FriendChainInfoResponse> callback);
}
