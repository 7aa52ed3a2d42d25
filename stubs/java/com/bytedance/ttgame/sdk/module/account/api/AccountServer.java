// Stands in for the game SDK's backend login endpoint: the player of the request's user_type is the sign-in stand-in's user for that platform.
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.Map;
import java.util.UUID;

public class AccountServer implements AccountApi {
    @Override
    public LiveData<ApiResponse<UserInfoResponse>> login(boolean addCommonParams, Map<String, Object> params) {
        MutableLiveData<ApiResponse<UserInfoResponse>> answer = new MutableLiveData<>();
        UserInfoResponse response = new UserInfoResponse();
        ModuleManager.INSTANCE.getService(ITTAccountService.class).loginNoUI((Integer) params.get("user_type"), new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(TTUserInfoResult result) {
                TTUserInfo user = result.data;
                UserInfoData data = new UserInfoData();
                data.userId = user.getUserId();
                data.token = user.getToken();
                data.userType = user.getUserType();
                data.loginWay = user.getLoginWay();
                data.nickname = user.getNickname();
                data.isBound = user.isBound();
                data.loginTime = user.getLoginTime();
                response.message = result.message;
                response.data = data;
                answer.setValue(new ApiResponse<>(response, null, UUID.randomUUID().toString()));
            }

            @Override
            public void onFailed(TTUserInfoResult result) {
                response.code = result.code;
                response.message = result.message;
                answer.setValue(new ApiResponse<>(response, null, UUID.randomUUID().toString()));
            }
        });
        return answer;
    }

    @Override
    public LiveData<ApiResponse<UserInfoResponse>> loginCn(boolean addCommonParams, Map<String, Object> params) {
        return login(addCommonParams, params);
    }
}
