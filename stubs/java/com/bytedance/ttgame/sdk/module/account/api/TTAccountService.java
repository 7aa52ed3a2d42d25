// Stands in for the vendor sign-in SDK and its passport server: users are made from the request, a guest's id comes from the device.
package com.bytedance.ttgame.sdk.module.account.api;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TTAccountService implements ITTAccountService {
    private static final Map<Long, TTUserInfo> users = new HashMap<>();
    private static final Map<String, String[]> successionCodes = new HashMap<>();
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
        result.successionCode = Long.toString(current.getUserId(), 36).toUpperCase();
        successionCodes.put(result.successionCode, new String[]{password, String.valueOf(current.getUserId())});
        result.message = "success";
        callback.onSuccess(result);
    }

    @Override
    public void loginWithSuccessionCode(String successionCode, String password, ICallback<TTUserInfoResult> callback) {
        String[] entry = successionCodes.get(successionCode);
        if (entry == null || !entry[0].equals(password)) {
            callback.onFailed(new TTUserInfoResult(-1, "wrong succession code or password", null));
            return;
        }
        switchAccount(Long.parseLong(entry[1]), callback);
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
