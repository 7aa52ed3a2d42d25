/*
 * Keeps LatestLoginInfoManager in step with the account database and ends sessions.
 * updateLatestUserInfo copies the id and type of the first stored history entry into the manager,
 * and getLatestUserInfo hands the manager's value to a caller. logout clears only the login flag,
 * so the latest user stays set afterwards.
 */
package com.bytedance.ttgame.channel.account

import android.content.Context
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo
import com.bytedance.ttgame.rocketapi.account.UserInfoResult

class AccountLoader {
    companion object {
        /** The latest user is the first of the stored history, newest login first. */
        @JvmStatic
        fun updateLatestUserInfo() {
            // The !! throws when no database service is registered, so that service must be
            // available before this runs.
            val latest = ModuleManager.getService(IDatabaseService::class.java)!!.getUserInfoDao().historyAccountByThread.firstOrNull()
            // An empty history stores null, which clears any earlier latest user.
            LatestLoginInfoManager.setLatestUserInfo(latest?.let {
                LatestUserInfo().apply {
                    userId = it.userId
                    userType = it.userType
                }
            })
        }

        @JvmStatic
        fun getLatestUserInfo(callback: ILoginInfoCallback?) {
            // The value is null until updateLatestUserInfo has found a history entry.
            callback?.onResult(LatestLoginInfoManager.getLatestUserInfo())
        }
    }

    /**
     * Ends the session; the stored history stays so the account can log in again.
     */
    fun logout(context: Context?, params: Map<String, Any>, callback: IAccountCallback<UserInfoResult>?) {
        LatestLoginInfoManager.setGsdkAccountIsLogin(false)
        callback?.onSuccess(UserInfoResult().apply { message = "success" })
    }
}
