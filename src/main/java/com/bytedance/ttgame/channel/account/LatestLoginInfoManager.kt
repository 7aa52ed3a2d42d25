package com.bytedance.ttgame.channel.account

import com.bytedance.ttgame.rocketapi.account.LatestUserInfo

/**
 * Whether an account is logged in, and the most recent one.
 */
object LatestLoginInfoManager {
    @Volatile
    private var isLogin = false
    private var latest: LatestUserInfo? = null

    @JvmStatic
    fun getGsdkAccountIsLogin() = isLogin

    @JvmStatic
    fun setGsdkAccountIsLogin(login: Boolean) {
        isLogin = login
    }

    @JvmStatic
    fun getLatestUserInfo() = latest

    @JvmStatic
    fun setLatestUserInfo(info: LatestUserInfo?) {
        latest = info
    }
}
