/*
 * Reads and changes a server-side cookie switch for the signed-in account, and reports each
 * outcome through an optional ICallback. Both public methods take the same path: they stop early
 * with a not-logged-in message when no uniqueId is configured, build a parameter map holding the
 * access token and the parameter name, then send it through CookieApi on one shared, lazily built
 * Retrofit instance. The asynchronous reply goes to onSuccess only when the call succeeds, a body
 * is present and its code is 0. Every other outcome goes to onFailed with a distinguishing code.
 * Apart from the Retrofit instance, nothing is kept between calls.
 */
package com.bytedance.ttgame.channel.cookie

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofit
import com.bytedance.ttgame.rocketapi.account.CookieResult

object CookieManager {

    private const val TAG = "CookieManager"

    /**
     * Built on first use from the main internal service's builder and reused by both requests; the
     * !! makes that first request throw if the service is not registered.
     */
    private val retrofit: IRetrofit by lazy {
        val mainInternal = ModuleManager.getService(IMainInternalService::class.java)!!
        val client = mainInternal.getRetrofitBuilder().build()
        mainInternal.getRetrofitBuilder().client(client).build()
    }

    /**
     * 查询cookie开关状态
     */
    fun queryCookieSwitchStatus(callback: ICallback<CookieResult>?) {
        LoginLogger.d(TAG, "queryCookieSwitchStatus()")
        //未登录，返回提示文案
        val gameSdkConfig = ModuleManager.getService(IGameSdkConfigService::class.java)
        // A missing config service yields null here, which also counts as not logged in, so no
        // request is sent without a uniqueId.
        if (gameSdkConfig?.uniqueId.isNullOrEmpty()) {
            LoginLogger.d(TAG, "queryCookieSwitchStatus -> onFailure, errorMsg: not login")
            val mainInternal = ModuleManager.getService(IMainInternalService::class.java)!!
            val notLoginTip = mainInternal.getAppContext()
                .getString(R.string.gsdk_account_switch_login_toast_not_login)
            // Failure code -109800 carries the localized not-logged-in text, and the method
            // returns before any network call; with a null callback the result is simply dropped.
            callback?.onFailed(
                CookieResult(
                    -109800,
                    notLoginTip
                )
            )
            return
        }
        val queryParams = HashMap<String, Any>().apply {
            // A missing service or token is sent as an empty string instead of leaving the key
            // out, so the map always holds access_token.
            put(
                "access_token",
                ModuleManager.getService(IGameSdkConfigService::class.java)?.accessToken ?: ""
            )
            // modifyCookieSwitchStatus sends the same param_name value, so both requests name
            // cookie_switch.
            put("param_name", "cookie_switch")
        }
        // The true argument is passed unchanged to CookieApi; enqueue runs the request
        // asynchronously, so this method returns before either callback below fires.
        retrofit.create(CookieApi::class.java)
            .queryCookieSwitchStatus(true, queryParams)
            .enqueue(object : Callback<CookieInfo?> {
                override fun onResponse(
                    call: Call<CookieInfo?>?,
                    response: SsResponse<CookieInfo?>?
                ) {
                    LoginLogger.d(
                        TAG,
                        "queryCookieSwitchStatus -> onResponse, body:${response?.body()}, log_id:${response?.body()?.logId}"
                    )
                    // A null response, an unsuccessful status and an empty body all become code -1
                    // with message fail, before the body's own code is checked.
                    if (response == null || !response.isSuccessful || response.body() == null) {
                        callback?.onFailed(CookieResult(-1, "fail"))
                        return
                    }
                    // Only a body code of 0 counts as success; both branches build the result with
                    // toCookieResult from the same body and differ only in which callback receives
                    // it.
                    if (response.body()!!.code == 0) {
                        callback?.onSuccess(
                            toCookieResult(response.body()!!)
                        )
                    } else {
                        callback?.onFailed(
                            toCookieResult(response.body()!!)
                        )
                    }
                }

                // Failures where no response arrives use code -3000 with the throwable's message,
                // which is null when t or its message is null.
                override fun onFailure(call: Call<CookieInfo?>?, t: Throwable?) {
                    LoginLogger.d(TAG, "queryCookieSwitchStatus -> onFailure, errorMsg:$t")
                    callback?.onFailed(
                        CookieResult(
                            -3000,
                            t?.message
                        )
                    )
                }
            })
    }


    /**
     * 修改cookie开关状态
     * @param status 期望修改的cookie状态
     */
    fun modifyCookieSwitchStatus(status: Boolean, callback: ICallback<CookieResult>?) {
        LoginLogger.d(TAG, "modifyCookieSwitchStatus(status=$status)")
        //未登录，返回提示文案
        val gameSdkConfig = ModuleManager.getService(IGameSdkConfigService::class.java)
        // Same login guard as queryCookieSwitchStatus: without a uniqueId the callback gets
        // -109800 and nothing is sent.
        if (gameSdkConfig?.uniqueId.isNullOrEmpty()) {
            LoginLogger.d(TAG, "modifyCookieSwitchStatus -> onFailure, errorMsg: not login")
            val mainInternal = ModuleManager.getService(IMainInternalService::class.java)!!
            val notLoginTip = mainInternal.getAppContext()
                .getString(R.string.gsdk_account_switch_login_toast_not_login)
            callback?.onFailed(
                CookieResult(
                    -109800,
                    notLoginTip
                )
            )
            return
        }
        val queryParams = HashMap<String, Any>().apply {
            put(
                "access_token",
                ModuleManager.getService(IGameSdkConfigService::class.java)?.accessToken ?: ""
            )
            // The Boolean is sent as an integer: status=true puts cookie_switch=1 and false puts
            // 0.
            put("cookie_switch", if (status) 1 else 0)
            put("param_name", "cookie_switch")
        }
        // Reply handling mirrors queryCookieSwitchStatus: -1 for a missing or unsuccessful
        // response, onSuccess for body code 0, onFailed for any other code, and -3000 when the
        // request itself fails.
        retrofit.create(CookieApi::class.java)
            .modifyCookieSwitchStatus(true, queryParams)
            .enqueue(object : Callback<CookieInfo?> {
                override fun onResponse(
                    call: Call<CookieInfo?>?,
                    response: SsResponse<CookieInfo?>?
                ) {
                    LoginLogger.d(
                        TAG,
                        "modifyCookieSwitchStatus -> onResponse, body:${response?.body()}, log_id:${response?.body()?.logId}"
                    )
                    if (response == null || !response.isSuccessful || response.body() == null) {
                        callback?.onFailed(CookieResult(-1, "fail"))
                        return
                    }
                    if (response.body()!!.code == 0) {
                        callback?.onSuccess(
                            toCookieResult(response.body()!!)
                        )
                    } else {
                        callback?.onFailed(
                            toCookieResult(response.body()!!)
                        )
                    }
                }

                override fun onFailure(call: Call<CookieInfo?>?, t: Throwable?) {
                    LoginLogger.d(TAG, "modifyCookieSwitchStatus -> onFailure, errorMsg:$t")
                    callback?.onFailed(
                        CookieResult(
                            -3000,
                            t?.message
                        )
                    )
                }
            })
    }
}
