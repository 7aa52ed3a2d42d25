// Stands in for the vendor sign-in SDK's backend login endpoints.
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.Map;

public interface AccountApi {
    LiveData<ApiResponse<UserInfoResponse>> login(boolean addCommonParams, Map<String, Object> params);

    LiveData<ApiResponse<UserInfoResponse>> loginCn(boolean addCommonParams, Map<String, Object> params);
}
