// Stands in for the vendor sign-in SDK and its passport server: users are made from the request, a guest's id comes from the device;
// succession and account codes are kept per user with their passwords, activation codes as the operator issues them.
package com.bytedance.ttgame.sdk.module.account.api;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class TTAccountService implements ITTAccountService {
    private static final Map<Long, TTUserInfo> users = new HashMap<>();
    /** code -> {password, user id} */
    private static final Map<String, String[]> successionCodes = new HashMap<>();
    private static final Map<String, String[]> accountCodes = new HashMap<>();
    private static final Set<String> activationCodes = new HashSet<>();
    /** A changed succession code moves on by more than the span of user ids, so it names no other user. */
    private static final long CODE_STEP = 1_000_000_007L;
    private static TTUserInfo current;
    private TTAccountConfig config = new TTAccountConfig();

    @Override
    public void init(TTAccountConfig config) {
        this.config = config;
    }

    private static String device() {
        Context context = ModuleManager.INSTANCE.getAppContext();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? android.os.Build.FINGERPRINT : id;
    }

    private static TTUserInfoResult login(TTUserInfo user) {
        user.setLoginTime(System.currentTimeMillis() / 1000);
        user.setToken(UUID.randomUUID().toString());
        current = user;
        return new TTUserInfoResult(0, "success", user);
    }

    @Override
    public void openLoginPanel(Activity activity, ICallback<TTUserInfoResult> callback) {
        loginNoUI(1, callback);
    }

    @Override
    public void loginNoUI(int userType, ICallback<TTUserInfoResult> callback) {
        long userId = 1_000_000_000L + Math.abs((userType + ":" + device()).hashCode() % 1_000_000_000L);
        TTUserInfo user = users.get(userId);
        if (user == null) {
            user = new TTUserInfo();
            user.setUserId(userId);
            user.setPassportUid(userId);
            user.setUserType(userType);
            user.setLoginWay(userType);
            user.setBound(userType != 1);
            user.setNickname("user" + userId);
            users.put(userId, user);
        }
        callback.onSuccess(login(user));
    }

    @Override
    public void switchAccount(long userId, ICallback<TTUserInfoResult> callback) {
        TTUserInfo user = users.get(userId);
        if (user == null) {
            callback.onFailed(new TTUserInfoResult(-1, "account not found", null));
        } else {
            callback.onSuccess(login(user));
        }
    }

    @Override
    public void openBindPanel(Activity activity, ICallback<TTUserInfoResult> callback) {
        String sort = config.sort == null ? "" : config.sort;
        bind(Integer.parseInt(sort.split(",")[0].trim()), callback);
    }

    @Override
    public void bind(int userType, ICallback<TTUserInfoResult> callback) {
        if (current == null) {
            callback.onFailed(new TTUserInfoResult(-109800, "please login", null));
            return;
        }
        List<ConnectInfoData> infos = current.parseConnectInfos(current.getConnect_infos());
        if (infos == null) {
            infos = new ArrayList<>();
        }
        for (ConnectInfoData info : infos) {
            if (info.user_type == userType) {
                callback.onFailed(new TTUserInfoResult(-1, "already bound", current));
                return;
            }
        }
        ConnectInfoData info = new ConnectInfoData();
        info.user_type = userType;
        info.puid = userType + "_" + current.getUserId();
        info.nickname = current.getNickname();
        infos.add(info);
        current.setConnectInfos(infos);
        current.setBound(true);
        callback.onSuccess(new TTUserInfoResult(0, "success", current));
    }

    @Override
    public void unbind(int userType, ICallback<TTUserInfoResult> callback) {
        List<ConnectInfoData> infos = current == null ? null : current.parseConnectInfos(current.getConnect_infos());
        if (infos == null || !infos.removeIf(info -> info.user_type == userType)) {
            callback.onFailed(new TTUserInfoResult(-1, "not bound", current));
            return;
        }
        current.setConnectInfos(infos);
        current.setBound(!infos.isEmpty());
        callback.onSuccess(new TTUserInfoResult(0, "success", current));
    }

    @Override
    public void createSuccessionCode(String password, ICallback<SuccessionCodeResult> callback) {
        SuccessionCodeResult result = new SuccessionCodeResult();
        if (current == null || password == null || password.isEmpty()) {
            result.code = -1;
            result.message = current == null ? "please login" : "empty password";
            callback.onFailed(result);
            return;
        }
        successionCodes.remove(codeOf(successionCodes, current));
        result.successionCode = Long.toString(current.getUserId(), 36).toUpperCase();
        successionCodes.put(result.successionCode, new String[]{password, String.valueOf(current.getUserId())});
        result.message = "success";
        callback.onSuccess(result);
    }

    @Override
    public void querySuccessionCode(ICallback<SuccessionCodeResult> callback) {
        SuccessionCodeResult result = new SuccessionCodeResult();
        result.successionCode = codeOf(successionCodes, current);
        result.code = result.successionCode == null ? -1 : 0;
        result.message = current == null ? "please login" : result.successionCode == null ? "no succession code" : "success";
        if (result.code == 0) callback.onSuccess(result); else callback.onFailed(result);
    }

    /** The logged-in user's code is replaced by a new one; its password stays. */
    @Override
    public void changeSuccessionCode(String successionCode, ICallback<SuccessionCodeResult> callback) {
        SuccessionCodeResult result = new SuccessionCodeResult();
        String[] entry = successionCode == null ? null : successionCodes.get(successionCode);
        if (current == null || entry == null || !entry[1].equals(String.valueOf(current.getUserId()))) {
            result.code = -1;
            result.message = current == null ? "please login" : "unknown succession code";
            callback.onFailed(result);
            return;
        }
        successionCodes.remove(successionCode);
        result.successionCode = Long.toString(Long.parseLong(successionCode, 36) + CODE_STEP, 36).toUpperCase();
        successionCodes.put(result.successionCode, entry);
        result.message = "success";
        callback.onSuccess(result);
    }

    @Override
    public void loginWithSuccessionCode(String successionCode, String password, ICallback<TTUserInfoResult> callback) {
        loginWithCode(successionCodes, successionCode, password, callback);
    }

    /** The operator issues an activation code; each activates one login. */
    public static void addActivationCode(String code) {
        activationCodes.add(code);
    }

    @Override
    public void verifyActivationCode(String code, ICallback<TTUserInfoResult> callback) {
        if (current == null) {
            callback.onFailed(new TTUserInfoResult(-109800, "please login", null));
        } else if (!activationCodes.remove(code)) {
            callback.onFailed(new TTUserInfoResult(-1, "unknown activation code", current));
        } else {
            callback.onSuccess(new TTUserInfoResult(0, "success", current));
        }
    }

    /** The account code is the user id; it logs in with the password given here. */
    @Override
    public void createAccountCode(String password, ICallback<AccountCodeResult> callback) {
        if (current == null || password == null || password.isEmpty()) {
            callback.onFailed(accountCodeResult(-1, current == null ? "please login" : "empty password", null));
            return;
        }
        current.accountCode = String.valueOf(current.getUserId());
        accountCodes.put(current.accountCode, new String[]{password, current.accountCode});
        callback.onSuccess(accountCodeResult(0, "success", current.accountCode));
    }

    @Override
    public void queryAccountCode(ICallback<AccountCodeResult> callback) {
        String code = codeOf(accountCodes, current);
        if (code == null) {
            callback.onFailed(accountCodeResult(-1, current == null ? "please login" : "no account code", null));
        } else {
            callback.onSuccess(accountCodeResult(0, "success", code));
        }
    }

    @Override
    public void modifyAccountPassword(String oldPassword, String newPassword, ICallback<AccountCodeResult> callback) {
        String code = codeOf(accountCodes, current);
        String[] entry = code == null ? null : accountCodes.get(code);
        String error = entry == null ? "no account code" : !entry[0].equals(oldPassword) ? "wrong password"
                : newPassword == null || newPassword.isEmpty() ? "empty password" : null;
        if (error != null) {
            callback.onFailed(accountCodeResult(-1, error, code));
            return;
        }
        entry[0] = newPassword;
        callback.onSuccess(accountCodeResult(0, "success", code));
    }

    @Override
    public void loginWithAccountCode(String accountCode, String password, ICallback<TTUserInfoResult> callback) {
        loginWithCode(accountCodes, accountCode, password, callback);
    }

    private void loginWithCode(Map<String, String[]> codes, String code, String password, ICallback<TTUserInfoResult> callback) {
        String[] entry = code == null ? null : codes.get(code);
        if (entry == null || !entry[0].equals(password)) {
            callback.onFailed(new TTUserInfoResult(-1, "wrong code or password", null));
            return;
        }
        switchAccount(Long.parseLong(entry[1]), callback);
    }

    /** The user's code in codes, or null. */
    private static String codeOf(Map<String, String[]> codes, TTUserInfo user) {
        for (Map.Entry<String, String[]> entry : codes.entrySet()) {
            if (user != null && entry.getValue()[1].equals(String.valueOf(user.getUserId()))) return entry.getKey();
        }
        return null;
    }

    private static AccountCodeResult accountCodeResult(int code, String message, String accountCode) {
        AccountCodeResult result = new AccountCodeResult();
        result.code = code;
        result.message = message;
        result.accountCode = accountCode;
        return result;
    }

    @Override
    public void releaseGuest(ICallback<ReleaseResult> callback) {
        ReleaseResult result = new ReleaseResult();
        if (current == null || current.getUserType() != 1) {
            result.code = -1;
            result.message = "not a guest";
            callback.onFailed(result);
            return;
        }
        users.remove(current.getUserId());
        current = null;
        result.message = "success";
        callback.onSuccess(result);
    }

    /** The user an access token was issued to, or null: how the game's servers know the player. */
    public static Long userOfToken(String token) {
        for (TTUserInfo user : users.values()) {
            if (user.getToken() != null && user.getToken().equals(token)) return user.getUserId();
        }
        return null;
    }

    @Override
    public TTUserInfo getUserInfo() {
        return current;
    }

    @Override
    public void afterLogout(Context context) {
        current = null;
    }

    @Override
    public void hasOpenFriendChainPermission(int platformId, ICallback<ChainPermissionResponse> callback) {
        ChainPermissionResponse response = new ChainPermissionResponse();
        response.message = "success";
        response.data = new ChainPermissionResponse.Data();
        response.data.hasPermission = current != null && isBound(current, platformId);
        callback.onSuccess(response);
    }

    @Override
    public void showFriendChainInfo(int platformId, boolean needRoleInfo, ICallback<FriendChainInfoResponse> callback) {
        FriendChainInfoResponse response = new FriendChainInfoResponse();
        response.message = "success";
        List<Long> friends = new ArrayList<>();
        for (TTUserInfo user : users.values()) {
            if (user != current && isBound(user, platformId)) {
                friends.add(user.getUserId());
            }
        }
        response.data = "{\"friends\":" + friends + "}";
        callback.onSuccess(response);
    }

    /** Friends on a platform are the other users bound to it. */
    private static boolean isBound(TTUserInfo user, int platformId) {
        List<ConnectInfoData> infos = user.parseConnectInfos(user.getConnect_infos());
        return infos != null && infos.stream().anyMatch(info -> info.user_type == platformId);
    }
}
