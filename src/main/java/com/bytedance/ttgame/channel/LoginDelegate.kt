/*
 * Adapts the game's account calls to the account service found through ModuleManager, using the
 * channel's account object only for the UI login. Sign-ins go through loginCallback, which stores
 * the adapted account, marks the session logged in, refreshes the latest user info and enables
 * auto login before the caller's onSuccess. Binds go through bindCallback, which only replaces the
 * stored account. History calls read the user-info DAO, whose first row is taken as the latest
 * account. Age-gate answers come from a stored flag alone, with no server call.
 */
package com.bytedance.ttgame.channel

import android.app.Activity
import android.content.Context
import com.bytedance.ttgame.channel.account.AccountLoader
import com.bytedance.ttgame.channel.account.LatestLoginInfoManager
import com.bytedance.ttgame.channel.account.SdkUserInfo
import com.bytedance.ttgame.channelapi.IChannelAccount
import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult
import com.bytedance.ttgame.rocketapi.account.AgeGateResult
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult
import com.bytedance.ttgame.rocketapi.account.ReleaseResult
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult
import com.bytedance.ttgame.rocketapi.account.UserInfoResult
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult
import obladex.login.AccountLoginManager
import obladex.login.LoginAccountStore

/**
 * Login, binding and history over the channel's account SDK. Each logged-in user is stored in the
 * account history, newest first; "is_auto_login" and "age_gate_status" are kept in preferences.
 */
class LoginDelegate(private val channelAccount: IChannelAccount?) {
    var openActivateCodePanelCallback: ICallback<SdkUserInfo>? = null
    var facebookAutoEnabled = false
        private set

    /**
     * Looked up on every access, not cached; the !! throws if the service is not registered.
     */
    private val tt get() = ModuleManager.getService(ITTAccountService::class.java)!!
    private val dao get() = ModuleManager.getService(IDatabaseService::class.java)!!.getUserInfoDao()
    private val app: Context get() = ModuleManager.getService(IMainInternalService::class.java)!!.getAppContext()

    /**
     * Sets code and message on the given object and returns that same object, so callers can chain
     * apply to fill in data.
     */
    private fun <R : UserInfoResult> result(code: Int, message: String?, result: R) = result.apply {
        this.code = code
        this.message = message
    }

    /**
     * With a null callback the failure is dropped and Unit is returned.
     */
    private fun fail(callback: IAccountCallback<UserInfoResult>?, code: Int, message: String) =
        callback?.onFailed(result(code, message, UserInfoResult())) ?: Unit

    /** A successful sign-in is stored as the latest account and ends in onSuccess with its data. */
    private fun loginCallback(callback: IAccountCallback<UserInfoResult>?) = object : ICallback<TTUserInfoResult> {
        override fun onSuccess(result: TTUserInfoResult?) {
            // A result without data is treated as a failure. onFailed falls back to -1 and "login
            // failed" when the result itself is null.
            val user = result?.data ?: return onFailed(result)
            // The account is saved and the login flag and auto-login preference are set before the
            // caller hears onSuccess, so isLogin already reads true inside that callback.
            val info = AccountLoginManager.getInstance().adapt(user)
            LoginAccountStore().saveLoginAccount(info)
            LatestLoginInfoManager.setGsdkAccountIsLogin(true)
            AccountLoader.updateLatestUserInfo()
            SpUtil.setSharedPreferences("is_auto_login", true, app)
            callback?.onSuccess(result(0, "success", UserInfoResult()).apply { data = info })
        }

        override fun onFailed(result: TTUserInfoResult?) = fail(callback, result?.code ?: -1, result?.message ?: "login failed")
    }

    /** Binding changes the logged-in account, so its stored copy is replaced. */
    private fun bindCallback(callback: IAccountCallback<UserInfoResult>?) = object : ICallback<TTUserInfoResult> {
        override fun onSuccess(result: TTUserInfoResult?) {
            val info = AccountLoginManager.getInstance().adapt(result!!.data)
            LoginAccountStore().saveLoginAccount(info)
            callback?.onSuccess(result(0, "success", UserInfoResult()).apply { data = info })
        }

        override fun onFailed(result: TTUserInfoResult?) = fail(callback, result?.code ?: -1, result?.message ?: "bind failed")
    }

    private fun <T> IAccountCallback<T>?.asCallback() = object : ICallback<T> {
        // A null receiver makes both directions no-ops, so service results are dropped rather than
        // failing.
        override fun onSuccess(result: T) = this@asCallback?.onSuccess(result) ?: Unit

        override fun onFailed(result: T) = this@asCallback?.onFailed(result) ?: Unit
    }

    fun login(activity: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        // With no channel account the call fails at once with -1, without touching the account
        // service.
        val channel = channelAccount ?: return fail(callback, -1, "no login channel")
        channel.login(activity, "", IChannelCallback { code, info ->
            val result = info?.get("data") as? TTUserInfoResult
            if (code == 0) loginCallback(callback).onSuccess(result) else loginCallback(callback).onFailed(result)
        })
    }

    fun loginWithoutUI(context: Activity?, loginType: Int, callback: IAccountCallback<UserInfoResult>?) =
        tt.loginNoUI(loginType, loginCallback(callback))

    /**
     * A visitor is the no-UI login with type 1.
     */
    fun createVisitor(context: Activity?, callback: IAccountCallback<UserInfoResult>?) = loginWithoutUI(context, 1, callback)

    fun isLogin() = LatestLoginInfoManager.getGsdkAccountIsLogin()

    /**
     * Both the stored preference and a non-empty history are needed; the preference alone reads
     * false once the history is empty.
     */
    fun isAutoLogin() = SpUtil.getBoolean("is_auto_login", false, app) && dao.historyAccountByThread.isNotEmpty()

    fun autoLoginWithoutUI(callback: IAccountCallback<UserInfoResult>?) = lastAccountLogin(callback)

    fun lastAccountLogin(callback: IAccountCallback<UserInfoResult>?) {
        // The first history row is taken as the newest account; with none, the call fails with -1
        // before any server request.
        val last = dao.historyAccountByThread.firstOrNull() ?: return fail(callback, -1, "no history account")
        tt.switchAccount(last.userId, loginCallback(callback))
    }

    /** Without the server: the latest stored account logs in from local data. */
    fun autoLoginWithPoorNetwork(activity: Activity?, callback: IAccountCallback<PeerNetworkUserInfoResult>?) {
        val last = dao.historyAccountByThread.firstOrNull()
        if (last == null) {
            callback?.onFailed(result(-1, "no history account", PeerNetworkUserInfoResult()))
            return
        }
        // Only the login flag is set here. No account is saved, and the auto-login preference is
        // left as it is.
        LatestLoginInfoManager.setGsdkAccountIsLogin(true)
        callback?.onSuccess(result(0, "success", PeerNetworkUserInfoResult()).apply { data = last })
    }

    fun bindUser(context: Activity?, callback: IAccountCallback<UserInfoResult>?): Int {
        tt.openBindPanel(context, bindCallback(callback))
        // 0 is returned at once; the bind outcome comes later through the callback.
        return 0
    }

    fun authBind(context: Activity?, type: Int, callback: IAccountCallback<UserInfoResult>?) = tt.bind(type, bindCallback(callback))

    fun unBind(context: Activity?, type: Int, callback: IAccountCallback<UserInfoResult>?) = tt.unbind(type, bindCallback(callback))

    fun connectAccount(activity: Activity?, authType: Int, callback: IAccountCallback<UserInfoResult>?) = authBind(activity, authType, callback)

    fun forceRebindNoUI(context: Activity?, type: Int, force: Int, callback: IAccountCallback<UserInfoResult>?) = authBind(context, type, callback)

    /** The current account logs out (onLogout), then the login panel opens. */
    fun switchLogin(context: Activity?, callback: ISwitchCallback<UserInfoResult>?) {
        // Logout, clearing the flag and onLogout all happen before login, so the callback sees
        // onLogout first and then login's own onSuccess or onFailed. The same object serves both
        // because the ISwitchCallback is passed where login expects an IAccountCallback.
        tt.afterLogout(context)
        LatestLoginInfoManager.setGsdkAccountIsLogin(false)
        callback?.onLogout(result(0, "success", UserInfoResult()))
        login(context, callback)
    }

    fun switchAccount(userId: Long, callback: IAccountCallback<UserInfoResult>?) = tt.switchAccount(userId, loginCallback(callback))

    fun getHistoryAccounts(callback: ICallback<List<UserInfoData>>) = callback.onSuccess(dao.historyAccountByThread)

    fun deleteHistoryAccount(userId: Long, callback: ICallback<Boolean>) {
        // An unknown user id ends in onFailed(false); otherwise onSuccess carries whether the DAO
        // reported any deleted row.
        val row = dao.getAccount(userId) ?: return callback.onFailed(false)
        callback.onSuccess(dao.deleteAccount(row) > 0)
    }

    fun createSuccessionCode(password: String?, callback: IAccountCallback<SuccessionCodeResult>?) =
        tt.createSuccessionCode(password, callback.asCallback())

    fun querySuccessionCode(callback: IAccountCallback<SuccessionCodeResult>?) = tt.querySuccessionCode(callback.asCallback())

    /** The logged-in user's succession code is replaced by a new one with the same password. */
    fun changeSuccessionCode(activity: Activity?, successionCode: String?, callback: IAccountCallback<SuccessionCodeResult>?) =
        tt.changeSuccessionCode(successionCode, callback.asCallback())

    fun loginNoUIWithSuccessionCode(activity: Activity?, info: SuccessionCodeInfo?, callback: IAccountCallback<UserInfoResult>?) =
        tt.loginWithSuccessionCode(info?.successionCode, info?.password, loginCallback(callback))

    fun setupFacebookAutoEnabled(autoEnabled: Boolean) {
        facebookAutoEnabled = autoEnabled
    }

    fun verifyActivationCodeWithoutUI(code: String?, callback: IAccountCallback<UserInfoResult>?) =
        tt.verifyActivationCode(code, loginCallback(callback))

    fun queryAgeGateStatus() = SpUtil.getBoolean("age_gate_status", false, app)

    /**
     * Writes the key that queryAgeGateStatus, judgeAgeGate and ageGate read, which defaults to
     * false when never set.
     */
    fun modifyAgeGateStatus(status: Boolean) = SpUtil.setSharedPreferences("age_gate_status", status, app)

    /**
     * The stored flag alone decides; a non-null callback gets success with isPass set from it.
     */
    fun judgeAgeGate(callback: IAccountCallback<AgeGateResult>?) =
        callback?.onSuccess(AgeGateResult().apply { message = "success"; isPass = queryAgeGateStatus() }) ?: Unit

    fun ageGate(activity: Activity?, callback: IAgeGateCallback?) = callback?.onResult(queryAgeGateStatus()) ?: Unit

    /** The guest account is released on the server and leaves the history. */
    fun releaseGuest(callback: ICallback<ReleaseResult>) {
        // The user is read before the release request, so the history row removed on success is
        // that of the account logged in when the call was made.
        val user = tt.userInfo
        tt.releaseGuest(object : ICallback<ReleaseResult> {
            override fun onSuccess(result: ReleaseResult?) {
                // A user no longer in the history is skipped.
                dao.getAccount(user.userId)?.let { dao.deleteAccount(it) }
                LatestLoginInfoManager.setGsdkAccountIsLogin(false)
                AccountLoader.updateLatestUserInfo()
                callback.onSuccess(result)
            }

            override fun onFailed(result: ReleaseResult?) = callback.onFailed(result)
        })
    }

    fun createAccountCode(accountPassword: String?, callback: ICallback<AccountCodeResult>?) = tt.createAccountCode(accountPassword, callback)

    fun queryAccountCode(callback: ICallback<AccountCodeResult>?) = tt.queryAccountCode(callback)

    fun modifyAccountPassword(activity: Activity, oldPassword: String?, newPassword: String?, callback: ICallback<AccountCodeResult>?) =
        tt.modifyAccountPassword(oldPassword, newPassword, callback)

    fun accountCodeLogin(activity: Activity, accountCode: String?, accountPassword: String?, callback: IAccountCallback<UserInfoResult>?) =
        tt.loginWithAccountCode(accountCode, accountPassword, loginCallback(callback))
}
