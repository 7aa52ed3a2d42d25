/*
 * Subclasses build a PayApi call and finish it with answer, which enqueues the call and forwards
 * its outcome to an ICallback.
 */
package com.bytedance.ttgame.channel.pay

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants

/**
 * Base of the pay data sources: one request to the game server, answered once unless released.
 */
open class PayDataSource {
    @Volatile
    private var released = false

    /**
     * This is a getter, so every access asks the retrofit service again for a retrofit on the game
     * server URL. The !! throws if that service is missing.
     */
    protected val api: PayApi
        get() = ModuleManager.getService(IRetrofitService::class.java)!!
            .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(PayApi::class.java)

    protected fun <T> Call<T>.answer(callback: ICallback<T>) = enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: SsResponse<T>) {
            // The body may be null and is passed on unchanged. Calling release() before the answer
            // arrives suppresses the callback.
            if (!released) callback.onSuccess(response.body())
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            // The throwable is not passed on, so the caller only sees onFailed(null).
            if (!released) callback.onFailed(null)
        }
    })

    fun release() {
        released = true
    }
}
