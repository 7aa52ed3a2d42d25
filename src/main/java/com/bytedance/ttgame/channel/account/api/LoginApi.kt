/*
 * Declares the request that fetches an SDK open id for a user id, answered as a
 * QuerySdkOpenIdResponse.
 */
package com.bytedance.ttgame.channel.account.api

import com.bytedance.retrofit2.Call
import com.bytedance.ttgame.channel.account.pojo.QuerySdkOpenIdResponse

interface LoginApi {
    fun querySdkOpenIdByUserId(addCommonParams: Boolean, accessToken: String?, userId: Long): Call<QuerySdkOpenIdResponse>
}
