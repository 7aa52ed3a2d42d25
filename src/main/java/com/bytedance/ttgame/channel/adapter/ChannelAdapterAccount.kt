/*
 * Bridges the channel account interface to the SDK's account service. init turns the "account"
 * section of a JSON config string into an account configuration and hands it to the service. login
 * opens the service's login panel and translates the outcome into a numeric code with a map, and
 * afterLogout forwards the context to the service. Each call looks the service up in
 * ModuleManager, and the !! makes a missing service throw.
 */
package com.bytedance.ttgame.channel.adapter

import android.app.Activity
import android.content.Context

import com.bytedance.ttgame.channel.AccountConfig
import com.bytedance.ttgame.channelapi.IChannelAccount
import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult
import com.google.gson.Gson

import org.json.JSONObject

class ChannelAdapterAccount : IChannelAccount {
    override fun init(app: Context?, extra: String?, callback: IChannelCallback<String>?) {
        // extra must be JSON text with an "account" object; getJSONObject throws JSONException
        // when that key is missing, and Gson fills the config fields from that object's matching
        // keys.
        val config = Gson().fromJson(
            JSONObject(extra).getJSONObject("account").toString(),
            AccountConfig::class.java
        )

        val accountConfig = TTAccountConfig.Builder()
            .setGoogleAppId(config.googleAppId)
            .setGoogleWebAppId(config.googleWebAppId)
            .setLineChannelId(config.lineChannelId)
            .setGooglePlatFormId(config.googlePlatFormId)
            .setFacebookPlatFormId(config.facebookPlatFormId)
            .setKakaoPlatFormId(config.kakaoPlatFormId)
            .setVkPlatFormId(config.vkPlatFormId)
            .setLinePlatFormId(config.linePlatFormId)
            .setFacebook_friend_permission(config.isFacebook_friend_permission)
            .setSort(config.sort)
            .setTwitterPlatFormId(config.twitterPlatFormId)
            .setTwitterKey(config.twitterKey)
            .setTwitterSecret(config.twitterSecret)
            .build()

        ModuleManager.getService(ITTAccountService::class.java)!!.init(accountConfig)
        // Success is reported as code 0 with an empty string once the service's init call returns.
        callback?.onResult(0, "")
    }

    override fun login(
        activity: Activity?,
        extra: String,
        callback: IChannelCallback<Map<String, Any>>?
    ) {
        val service = ModuleManager.getService(ITTAccountService::class.java)!!
        // Forwards the login panel result to the channel callback
        val callbackFromThree = object : ICallback<TTUserInfoResult> {
            override fun onSuccess(result: TTUserInfoResult?) {
                val map = mutableMapOf<String, Any>()
                // The user info goes under "data" only when non-null, so a success with no result
                // yields an empty map with code 0.
                if (result != null) {
                    map["data"] = result
                }
                callback?.onResult(0, map)
            }

            override fun onFailed(result: TTUserInfoResult?) {
                val map = mutableMapOf<String, Any>()
                if (result != null) {
                    map["data"] = result
                }
                // Failures use code 1 with the same map shape, so the caller tells outcomes apart
                // by the code alone.
                callback?.onResult(1, map)
            }
        }
        service.openLoginPanel(
            activity,
            callbackFromThree
        )
    }

    override fun afterLogout(ctx: Context?, callback: IChannelCallback<String>?) {
        ModuleManager.getService(ITTAccountService::class.java)!!.afterLogout(ctx)

    }

    override fun initOnHomeActivity(activity: Activity?, callback: IChannelCallback<String>?) {
    }

    override fun isTTSdkAccount(): Boolean {
        return true
    }
}
