/*
 * Stores minor-limit text in shared preferences under a key built from the latest user, country
 * and server, and reads it back. Both operations need the login flag set and a latest user
 * present; otherwise the callback gets -109800. The V2 variants pass an empty server id, so they
 * share one slot per user and country.
 */
package com.bytedance.ttgame.channel.minors

import com.bytedance.ttgame.channel.account.LatestLoginInfoManager
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback

/**
 * Minor spending limits, one per logged-in user, country and server.
 */
object MinorsLimitImpl {
    private fun key(country: String, serverId: String): String? {
        val user = LatestLoginInfoManager.getLatestUserInfo()
        // Example: user 42, country "US" and server "7" give minor_limit_42_US_7. After logout the
        // flag is false, so null is returned even though the latest user remains.
        return if (!LatestLoginInfoManager.getGsdkAccountIsLogin() || user == null) null
        else "minor_limit_${user.userId}_${country}_$serverId"
    }

    @JvmStatic
    fun setMinorLimit(country: String, serverId: String, content: String, callback: IMinorsCallback?) {
        // notLogin returns Unit, so the elvis both reports the failure and leaves the method.
        val key = key(country, serverId) ?: return notLogin(callback)
        SpUtil.setSharedPreferences(key, content, ModuleManager.getService(IMainInternalService::class.java)!!.getAppContext())
        callback?.onSuccess(content)
    }

    @JvmStatic
    fun getMinorLimit(country: String, serverId: String, callback: IMinorsCallback?) {
        val key = key(country, serverId) ?: return notLogin(callback)
        val content = SpUtil.getString(key, null, ModuleManager.getService(IMainInternalService::class.java)!!.getAppContext())
        // A key that was never set reads as null and is reported as -1, not as empty content.
        if (content == null) callback?.onFailed(-1, "no minor limit set") else callback?.onSuccess(content)
    }

    @JvmStatic
    fun setV2MinorLimit(country: String, content: String, callback: IMinorsCallback?) = setMinorLimit(country, "", content, callback)

    @JvmStatic
    fun getV2MinorLimit(country: String, callback: IMinorsCallback?) = getMinorLimit(country, "", callback)

    private fun notLogin(callback: IMinorsCallback?) {
        callback?.onFailed(-109800, "please login")
    }
}
