/*
 * Implements IAccountService as one facade over a channel account adapter and a channel pay
 * adapter, which are loaded by reflection when the object is built. init(app) must run before
 * anything else. It registers with EventBus, resolves the cloud and database modules and copies
 * the channel config into ToutiaoConfig. It then initialises both adapters and wraps them in
 * LoginDelegate and TTPayDelegate, which most public methods forward to. Login-style entry points
 * first update the UI flag and login id in IGameSdkConfigService and send app-log login events,
 * and session-bound calls fail early with code -109800 and "please login". Nested callback classes
 * turn delegate and network results into the caller's callback types.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.channel.AccountConfig
import com.bytedance.ttgame.channel.LoginDelegate
import com.bytedance.ttgame.channel.TTPayDelegate
import com.bytedance.ttgame.channel.ToutiaoConfig
import com.bytedance.ttgame.channel.account.AccountLoader
import com.bytedance.ttgame.channel.account.LatestLoginInfoManager
import com.bytedance.ttgame.channel.account.SdkUserInfo
import com.bytedance.ttgame.channel.account.api.LoginApi
import com.bytedance.ttgame.channel.account.pojo.QuerySdkOpenIdResponse
import com.bytedance.ttgame.channel.cookie.CookieManager
import com.bytedance.ttgame.channel.event.AppLogEventUtils
import com.bytedance.ttgame.channel.minors.MinorsLimitImpl
import com.bytedance.ttgame.channel.utils.AccountUtil
import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.channelapi.IChannelAccount
import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.channelapi.IChannelPay
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.database.api.ConnectInfoData
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.rocketapi.IRocketApi
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult
import com.bytedance.ttgame.rocketapi.account.AgeGateResult
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult
import com.bytedance.ttgame.rocketapi.account.CookieResult
import com.bytedance.ttgame.rocketapi.account.ExtraBindData
import com.bytedance.ttgame.rocketapi.account.ExtraData
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult
import com.bytedance.ttgame.rocketapi.account.ReleaseResult
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult
import com.bytedance.ttgame.rocketapi.account.UserInfoResult
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback
import com.bytedance.ttgame.rocketapi.pay.IPayCallback
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse
import com.bytedance.ttgame.sdk.module.account.api.FriendChainInfoResponse
import com.bytedance.ttgame.sdk.module.account.api.IAppLogTransfer
import com.bytedance.ttgame.sdk.module.account.api.ILoginPlatformUtil
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

import timber.log.Timber

/**
 * One instance holds the adapters, delegates and the main-thread handler. The init block fills the
 * adapters at construction, while the delegates stay null until init(app), so forwarded calls made
 * earlier do nothing.
 */
class AccountService : IAccountService {
    companion object {
        /**
         * Log tag shared by LoginLogger calls here and by the Timber calls in the nested init
         * callbacks.
         */
        const val TAG = "account_service"
    }

    /**
     * Set only by init(app); reading it earlier, as initRealChannelAccount or isBsdkChannel would,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var app: Context
    lateinit var toutiaoConfig: ToutiaoConfig
    lateinit var cloudService: ICloudService
    lateinit var dbService: IDatabaseService

    /**
     * 中台渠道登录相关
     */
    var loginDelegate: LoginDelegate? = null

    /**
     * The order matters: app must be set before the adapters are initialised with it, and the
     * adapters are initialised before initAccount and initPay wrap them in delegates. Each
     * getService call ends in !!, so a missing module throws and leaves the rest of init undone.
     */
    override fun init(app: Context) {
        this.app = app
        //register eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        cloudService = ModuleManager.getService(ICloudService::class.java)!!
        dbService = ModuleManager.getService(IDatabaseService::class.java)!!
        // Round-trips the channel config through JSON so that whatever type getChannelConfig
        // returns is rebuilt as ToutiaoConfig, matched field by field by name; Gson ignores JSON
        // fields that ToutiaoConfig lacks.
        Gson().let {
            toutiaoConfig = it.fromJson(it.toJson(
                ModuleManager.getService(IMainInternalService::class.java)!!.getChannelConfig()), ToutiaoConfig::class.java)
        }
        // A null callback means the init results are only logged by AccountInitCallback and
        // PayInitCallback, never reported to a caller.
        initRealChannelAccount(null)
        initRealChannelPay(null)
        initAccount(toutiaoConfig.account)
        initPay()
    }

    /**
     * Filled by the init block below; both stay null if reflection fails, and the delegates are
     * then built around null adapters.
     */
    var realChannelAccount: IChannelAccount? = null
    var realChannelPay: IChannelPay? = null

    /**
     * Both adapters are looked up by fixed class names inside one try, so if the account class is
     * missing or cannot be cast, the exception skips the pay lookup as well and realChannelPay
     * stays null even when its class exists. Every Exception is printed and swallowed, so
     * construction itself never fails.
     */
    init {
        try {
            //account
            val className1 = "com.bytedance.ttgame.channel.adapter.ChannelAdapterAccount"
            val res1 = Class.forName(className1)
            val obj1 = res1.getConstructor().newInstance() ?: throw NullPointerException(
                "null cannot be cast to non-null type com.bytedance.ttgame.channelapi.IChannelAccount")
            realChannelAccount = obj1 as IChannelAccount
            //pay
            val className2 = "com.bytedance.ttgame.channel.adapter.ChannelAdapterPay"
            val res2 = Class.forName(className2)
            val obj2 = res2.getConstructor().newInstance() ?: throw NullPointerException(
                "null cannot be cast to non-null type com.bytedance.ttgame.channelapi.IChannelPay")
            realChannelPay = obj2 as IChannelPay
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes the raw channel config serialised to a JSON string, not the parsed ToutiaoConfig;
     * AccountInitCallback turns result code 0 into success and any other code into failure.
     */
    private fun initRealChannelAccount(callback: IAccountCallback<Int>?) {
        realChannelAccount?.init(app, Gson().toJson(
            ModuleManager.getService(IMainInternalService::class.java)!!.getChannelConfig()), AccountInitCallback(callback))
    }

    /**
     * Same as the account adapter, but for pay, with PayInitCallback mapping the result code.
     */
    private fun initRealChannelPay(callback: IAccountCallback<Int>?) {
        realChannelPay?.init(app, Gson().toJson(
            ModuleManager.getService(IMainInternalService::class.java)!!.getChannelConfig()), PayInitCallback(callback))
    }

    /**
     * The LoginDelegate is created before the environment check, so it exists in both branches. If
     * AccountUtil reports that the SDK environment changed, all stored accounts are dropped;
     * otherwise the latest logged-in user is recomputed.
     */
    private fun initAccount(config: AccountConfig?) {
        loginDelegate = LoginDelegate(realChannelAccount)
        if (AccountUtil.isEnvironmentChanged(ModuleManager.getService(IMainInternalService::class.java)!!.getSdkConfig(), app)) {
            deleteAccounts()
        } else {
            updateLatestAccountInfo()
        }
    }

    /**
     * Bound to the main looper, so the product fetch posted by initOnHomeActivity runs on the UI
     * thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private fun updateLatestAccountInfo() {
        //重新计算最近登陆用户
        LoginLogger.d(TAG, "updateLatestAccountInfo")
        AccountLoader.updateLatestUserInfo()
    }

    /**
     * Runs on AsyncTask.THREAD_POOL_EXECUTOR and returns at once, so reads made straight after
     * init may still see the old accounts. Each history row is deleted one by one. The login flag
     * is cleared even when the history is null or empty.
     */
    private fun deleteAccounts() {
      AsyncTask.THREAD_POOL_EXECUTOR.execute {
            val infos = dbService.getUserInfoDao().historyAccountByThread
            if (infos != null && infos.isNotEmpty()) {
                for (info in infos) {
                    dbService.getUserInfoDao().deleteAccount(info)
                }
            }
            LatestLoginInfoManager.setGsdkAccountIsLogin(false)
        }
    }

    /**
     * Null until initPay runs; every pay method forwards through ?. and silently does nothing
     * before then.
     */
    var mPayDelegate: TTPayDelegate? = null

    private fun initPay() {
        mPayDelegate = TTPayDelegate(realChannelPay)
    }

    /**
     * The app argument is ignored; the value comes from the unique id kept by
     * IGameSdkConfigService.
     */
    override fun getSdkOpenId(app: Context?): String {
        return ModuleManager.getService(IGameSdkConfigService::class.java)!!.getUniqueId()
    }

    /**
     * Sets the UI flag to 1, while the no-UI entry points set 0, and unlike them it never calls
     * setLoginId. A call is dropped without any callback only when the channel is bsdk, auto-login
     * is possible and a login is already in progress. The caller's callback is wrapped in
     * LoginCallback so that failures can clear the stored auto-login preference.
     */
    override fun login(context: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(1)
        if (isBsdkChannel() && isCanAutoLoginNoUI()
            && ModuleManager.getService(IGameSdkConfigService::class.java)!!.isLogining()) {
            LoginLogger.d(TAG, "login -> duplicate login operation")
            return
        }
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel()) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.login(context, LoginCallback(callback, context))
    }

    /**
     * Exact, case-sensitive match of the channel op against two names; any other value, including
     * null, counts as not bsdk.
     */
    private fun isBsdkChannel(): Boolean {
        return listOf("bsdk", "bsdkintl").contains(ModuleManager.getService(IRocketApi::class.java)!!.getChannelOp(app))
    }

    /**
     * Fails with -109800 when no session exists. The request map gets channel_id from the SDK
     * config's channelOp only when that config is non-null, and is empty otherwise. afterLogout is
     * sent to the adapter right after AccountLoader starts the logout, without waiting for its
     * result, and its answer is discarded.
     */
    override fun logout(context: Context?, callback: IAccountCallback<UserInfoResult>?) {
        if (!isLogin()) {
            callback?.onFailed(UserInfoResult().apply {
                code = -109800
                message = "please login"
            })
            return
        }
        AccountLoader().logout(context, HashMap<String, Any>().apply {
            if (ModuleManager.getService(IMainInternalService::class.java)!!.getSdkConfig() != null) {
                put("channel_id", if (ModuleManager.getService(IMainInternalService::class.java)!!.getSdkConfig() != null)
                    ModuleManager.getService(IMainInternalService::class.java)!!.getSdkConfig().channelOp
                else "bsdkintl")
            }
        }, callback)
        realChannelAccount?.afterLogout(context, NoOpChannelCallback)
    }

    /**
     * The login check applies only with a non-null context, so a null context still reaches the
     * delegate. The return value is -109800 on that early failure, the delegate's own value
     * otherwise, or -1 when no delegate exists yet.
     */
    override fun bindUser(context: Activity?, callback: IAccountCallback<UserInfoResult>?): Int {
        if (!isLogin() && context != null) {
            val errorResult = UserInfoResult()
            errorResult.code = -109800
            errorResult.message = "please login"
            callback?.onFailed(errorResult)
            return -109800
        }
        return loginDelegate?.bindUser(context, callback) ?: -1
    }

    /**
     * False before init, because the delegate is still null.
     */
    override fun isLogin(): Boolean {
        return loginDelegate?.isLogin() ?: false
    }

    /**
     * Besides the login check, this reports the switch start and the outcome of the check through
     * IAppLogTransfer. The toast and the -109800 failure happen only when the context is non-null;
     * with a null context the request goes on to the delegate.
     */
    override fun switchLogin(context: Activity?, callback: ISwitchCallback<UserInfoResult>?) {
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.getUiFlag() != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(1)
        ModuleManager.getService(IAppLogTransfer::class.java)!!.sendSwitchLoginBegin()
        if (!isLogin() && context != null) {
            Toast.makeText(context, context.getString(R.string.gsdk_account_switch_login_toast_not_login), Toast.LENGTH_SHORT).show()
            val errorResult = UserInfoResult()
            errorResult.code = -109800
            errorResult.message = "please login"
            callback?.onFailed(errorResult)
            ModuleManager.getService(IAppLogTransfer::class.java)!!.sendSwitchLoginCheckResult(false)
            return
        }
        ModuleManager.getService(IAppLogTransfer::class.java)!!.sendSwitchLoginCheckResult(true)
        loginDelegate?.switchLogin(context, callback)
    }

    /**
     * A null pay info fails at once with code -1 and "empty request"; anything else, including a
     * null activity, goes straight to the pay delegate.
     */
    override fun pay(activity: Activity?, rocketPayInfo: RocketPayInfo?, payResultICallback: IPayCallback<RocketPayResult>?) {
        if (rocketPayInfo == null) {
            val errorResult = RocketPayResult.newChannelErrorPayResult(-1, "empty request")
            payResultICallback?.onFailed(errorResult)
            return
        }
        mPayDelegate?.pay(activity, rocketPayInfo, payResultICallback)
    }

    override fun queryGoods(context: Context?, queryGoodsParams: QueryGoodsParams?, callback: IPayCallback<RocketGoods>?) {
        mPayDelegate?.queryGoodsWithActivity(context, queryGoodsParams, callback)
    }

    /**
     * Shared preamble of the no-UI logins: setLoginId runs unless the current UI flag is -1, then
     * the flag is set to 0, and the login-call event, plus the bsdk event on bsdk channels, is
     * sent before the delegate is called.
     */
    override fun loginNoUI(context: Activity?, loginType: Int, callback: IAccountCallback<UserInfoResult>?) {
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.getUiFlag() != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel()) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.loginWithoutUI(context, loginType, callback)
    }

    /**
     * Same preamble as loginNoUI before asking the delegate for a visitor account.
     */
    override fun createVisitor(context: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.getUiFlag() != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel()) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.createVisitor(context, callback)
    }

    /**
     * Both the success and the failure path run the delegate's List<UserInfoData> through
     * dataAdapter, so the caller always receives ExtraData and never null; a null list becomes an
     * empty one.
     */
    override fun getHistoryAccount(callback: IAccountCallback<List<ExtraData>>?) {
        loginDelegate?.getHistoryAccounts(object : ICallback<List<UserInfoData>> {
            override fun onSuccess(userInfoList: List<UserInfoData>?) {
                notifySuccess(userInfoList)
            }

            override fun onFailed(userInfoDataList: List<UserInfoData>?) {
                notifyFailure(userInfoDataList)
            }

            private fun notifySuccess(userInfoList: List<UserInfoData>?) {
                callback?.run {
                    onSuccess(dataAdapter(userInfoList))
                }
            }

            private fun notifyFailure(userInfoDataList: List<UserInfoData>?) {
                callback?.run {
                    onFailed(dataAdapter(userInfoDataList))
                }
            }
        })
    }

    /**
     * Copies fields one to one and keeps the order. Bind data is attached only when a user has at
     * least one connect info; otherwise i18nBindData keeps ExtraData's default. For example, two
     * users where only the first has one connect info give two entries, and only the first carries
     * a one-item bind list.
     */
    private fun dataAdapter(datas: List<UserInfoData>?): List<ExtraData> {
        if (datas == null) {
            return emptyList()
        }
        val extraDatas: MutableList<ExtraData> = ArrayList()
        for (i in datas.indices) {
            val extraData = ExtraData()
            extraData.avatarUrl = datas[i].avatarUrl
            extraData.userId = datas[i].userId
            extraData.isBound = datas[i].isBound
            extraData.loginTime = datas[i].loginTime
            extraData.ttUserId = datas[i].ttUserId
            extraData.nickname = datas[i].nickname
            extraData.hasPwd = datas[i].hasPwd
            extraData.token = datas[i].token
            extraData.isVerified = datas[i].isVerified
            extraData.userType = datas[i].userType
            if (datas[i].connect_infos != null && datas[i].connect_infos.isNotEmpty()) {
                extraData.i18nBindData = getI18nBindInfos(datas[i].connect_infos)
            }
            extraDatas.add(extraData)
        }
        return extraDatas
    }

    /**
     * Returns null for a null or empty list, so callers need not check first. Each entry maps
     * user_type, puid as userId, nickname and avatar_url.
     */
    private fun getI18nBindInfos(connect_infos: MutableList<ConnectInfoData>?): MutableList<ExtraBindData>? {
        if (connect_infos != null && connect_infos.isNotEmpty()) {
            val datas: MutableList<ExtraBindData> = ArrayList()
            for (i in connect_infos.indices) {
                val bindData = ExtraBindData()
                bindData.user_type = connect_infos[i].user_type
                bindData.userId = connect_infos[i].puid
                bindData.nickname = connect_infos[i].nickname
                bindData.avatar_url = connect_infos[i].avatar_url
                datas.add(bindData)
            }
            return datas
        }
        return null
    }

    /**
     * EventBus subscriber with the default posting thread mode, so it runs on whichever thread
     * posts the SdkUserInfo. Code 0 goes to the delegate's activation-code panel callback as
     * success and any other code as failure; nothing happens when that callback is unset.
     */
    @Subscribe
    fun onEvent(sdkUserInfo: SdkUserInfo) {
        if (sdkUserInfo.code == 0) {
            loginDelegate?.openActivateCodePanelCallback?.onSuccess(sdkUserInfo);
        } else {
            loginDelegate?.openActivateCodePanelCallback?.onFailed(sdkUserInfo);
        }
    }

    /**
     * DeleteAccountCallback forwards the delegate's Boolean result unchanged.
     */
    override fun deleteHistoryAccount(userId: Long, callback: IAccountCallback<Boolean>?) {
        loginDelegate?.deleteHistoryAccount(userId, DeleteAccountCallback(callback))
    }

    /**
     * Updates the login id and UI flag like the other no-UI paths but sends no login-call events.
     * SwitchAccountCallback dereferences the caller's callback with !!, so a null callback throws
     * once a result arrives.
     */
    override fun switchAccountNoUI(userId: Long, callback: ISwitchCallback<UserInfoResult>?) {
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.getUiFlag() != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        loginDelegate?.switchAccount(userId, SwitchAccountCallback(callback))
    }

    /**
     * False before init, and login() consults this for its duplicate-call guard.
     */
    override fun isCanAutoLoginNoUI(): Boolean {
        return loginDelegate?.isAutoLogin() ?: false
    }

    /**
     * Same preamble as loginNoUI, then the delegate tries an automatic login.
     */
    override fun autoLoginNoUI(callback: IAccountCallback<UserInfoResult>?) {
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.getUiFlag() != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel()) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.autoLoginWithoutUI(callback)
    }

    /**
     * Sends the login-call events but leaves the UI flag and login id untouched, unlike the other
     * login paths.
     */
    override fun autoLoginWithPoorNetwork(activity: Activity?, callback: IAccountCallback<PeerNetworkUserInfoResult>?) {
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel()) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.autoLoginWithPoorNetwork(activity, callback)
    }

    /**
     * As in bindUser, the -109800 early return needs a non-null context; with a null one the bind
     * request still reaches the delegate.
     */
    override fun authBindNoUI(context: Activity?, type: Int, callback: IAccountCallback<UserInfoResult>?) {
        if (!isLogin() && context != null) {
            val errorResult = UserInfoResult()
            errorResult.code = -109800
            errorResult.message = "please login"
            callback?.onFailed(errorResult)
            return
        }
        loginDelegate?.authBind(context, type, callback)
    }

    /**
     * Same preamble as loginNoUI before logging in again with the last account.
     */
    override fun lastAccountLogin(callback: IAccountCallback<UserInfoResult>?) {
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.getUiFlag() != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel()) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.lastAccountLogin(callback)
    }

    /**
     * No login check here, unlike authBindNoUI and unBindNoUI.
     */
    override fun connectAccount(activity: Activity?, authType: Int, callback: IAccountCallback<UserInfoResult>?) {
        loginDelegate?.connectAccount(activity, authType, callback)
    }

    /**
     * Same context-dependent login check as authBindNoUI before the unbind goes to the delegate.
     */
    override fun unBindNoUI(context: Activity?, type: Int, callback: IAccountCallback<UserInfoResult>?) {
        if (!isLogin() && context != null) {
            val errorResult = UserInfoResult()
            errorResult.code = -109800
            errorResult.message = "please login"
            callback?.onFailed(errorResult)
            return
        }
        loginDelegate?.unBind(context, type, callback)
    }

    override fun createSuccessionCode(successionCode: String?, callback: IAccountCallback<SuccessionCodeResult>?) {
        loginDelegate?.createSuccessionCode(successionCode, callback)
    }

    /**
     * Same preamble as loginNoUI before the succession-code login.
     */
    override fun loginNoUIWithSuccessionCode(activity: Activity?, successionCodeInfo: SuccessionCodeInfo?, callback: IAccountCallback<UserInfoResult>?) {
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.getUiFlag() != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel()) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.loginNoUIWithSuccessionCode(activity, successionCodeInfo, callback)
    }

    override fun querySuccessionCode(callback: IAccountCallback<SuccessionCodeResult>?) {
        loginDelegate?.querySuccessionCode(callback)
    }

    override fun changeSuccessionCode(activity: Activity?, successionCode: String?, callback: IAccountCallback<SuccessionCodeResult>?) {
        loginDelegate?.changeSuccessionCode(activity, successionCode, callback)
    }

    override fun forceRebindNoUI(context: Activity?, type: Int, force: Int, callback: IAccountCallback<UserInfoResult>?) {
        loginDelegate?.forceRebindNoUI(context, type, force, callback)
    }

    /**
     * Posts the product fetch to run 2000 ms later on the main thread. The activity is unused, and
     * each call posts another fetch, since nothing removes earlier ones.
     */
    override fun initOnHomeActivity(activity: Context?) {
        mHandler.postDelayed(queryProducts, 2000)
    }

    override fun setupFacebookAutoEnabled(autoEnabled: Boolean) {
        loginDelegate?.setupFacebookAutoEnabled(autoEnabled)
    }

    override fun verifyActivationCodeWithoutUI(code: String?, callback: IAccountCallback<UserInfoResult>?) {
        loginDelegate?.verifyActivationCodeWithoutUI(code, callback)
    }

    /**
     * Returns -109800 through the callback when there is no session. Otherwise a fresh Retrofit
     * instance is built for GSDK_SERVER_URL on every call, and the request carries the current
     * access token and the user id. It is enqueued asynchronously and
     * QuerySdkOpenIdRetrofitCallback reports the result.
     */
    override fun querySdkOpenIdWithUserId(userId: Long, callback: QuerySdkOpenIdCallback?) {
        if (!isLogin()) {
            callback?.onFailed(-109800, "please login")
            return;
        }
        ModuleManager.getService(IRetrofitService::class.java)!!
            .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
            .create(LoginApi::class.java)
            .querySdkOpenIdByUserId(true, ModuleManager.getService(IGameSdkConfigService::class.java)!!.getAccessToken(),
                userId).enqueue(QuerySdkOpenIdRetrofitCallback(callback))
    }

    /**
     * The activity is ignored; AccountLoader answers the callback itself.
     */
    override fun getLatestUserInfo(activity: Activity?, callback: ILoginInfoCallback?) {
        AccountLoader.getLatestUserInfo(callback)
    }

    override fun queryAgeGateStatus(): Boolean {
        return loginDelegate?.queryAgeGateStatus() ?: false
    }

    override fun modifyAgeGateStatus(status: Boolean) {
        loginDelegate?.modifyAgeGateStatus(status)
    }

    override fun judgeAgeGate(callback: IAccountCallback<AgeGateResult>?) {
        loginDelegate?.judgeAgeGate(callback)
    }

    override fun ageGate(activity: Activity?, callback: IAgeGateCallback?) {
        loginDelegate?.ageGate(activity, callback)
    }

    override fun hasOpenFriendChainPermission(platFormId: Int, iCallback: ICallback<ChainPermissionResult>?) {
        val errorResult = ChainPermissionResult()
        // Only an existing delegate that reports "not logged in" blocks the request
        if (loginDelegate?.isLogin() == false) {
            errorResult.code = -109800
            errorResult.message = "please login"
            iCallback!!.onFailed(errorResult)
            return
        }
        // The same errorResult object is handed to ChainPermissionCallback, which fills it in and
        // passes it back on both success and failure.
        ModuleManager.getService(ITTAccountService::class.java)!!.hasOpenFriendChainPermission(platFormId, ChainPermissionCallback(errorResult, iCallback))
    }

    override fun showFriendChainInfo(platFormId: Int, needRoleInfo: Boolean, iCallback: ICallback<FriendChainInfoResult>?) {
        val errorResult = FriendChainInfoResult()
        if (loginDelegate?.isLogin() == false) {
            errorResult.code = -109800
            errorResult.message = "please login"
            iCallback!!.onFailed(errorResult)
            return
        }
        // As with the permission query, a null delegate lets the request through, and
        // FriendChainCallback fills the prepared result.
        ModuleManager.getService(ITTAccountService::class.java)!!.showFriendChainInfo(platFormId, needRoleInfo, FriendChainCallback(errorResult, iCallback))
    }

    /**
     * The minor-limit calls need no session or delegate; all four go straight to MinorsLimitImpl.
     */
    override fun setMinorLimit(country: String, serverId: String, content: String, callback: IMinorsCallback) {
        MinorsLimitImpl.setMinorLimit(country, serverId, content, callback)
    }

    override fun getMinorLimit(country: String, serverId: String, callback: IMinorsCallback) {
        MinorsLimitImpl.getMinorLimit(country, serverId, callback)
    }

    override fun setV2MinorLimit(country: String, content: String, callback: IMinorsCallback?) {
        MinorsLimitImpl.setV2MinorLimit(country, content, callback)
    }

    override fun getV2MinorLimit(country: String, callback: IMinorsCallback?) {
        MinorsLimitImpl.getV2MinorLimit(country, callback)
    }

    /**
     * A Runnable property that shares its name with the queryProducts method; Kotlin tells them
     * apart because one is a property and the other a function, and initOnHomeActivity posts this
     * one.
     */
    var queryProducts = Runnable {
        mPayDelegate?.fetchProducts()
    }

    override fun queryProducts(productIds: MutableList<String>?, callback: IQueryProductsCallback?) {
        mPayDelegate?.queryProductDetails(productIds, callback)
    }

    override fun registerExtraPayCallback(payResultICallback: IPayCallback<RocketPayResult>?) {
        mPayDelegate?.registerExtraPayCallback(payResultICallback)
    }

    override fun receiveRewards(context: Context?, payInfo: RocketPayInfo?, callback: IPayCallback<RocketPayResult>?) {
        mPayDelegate?.receiveRewards(context, payInfo, callback)
    }

    /**
     * Returns a new BsdkUserContext each time; its getters read the current user on every call
     * instead of keeping a snapshot.
     */
    override fun fetchBsdkUserInfoContext(): BsdkUserInfoContext {
        return BsdkUserContext()
    }

    /**
     * Returns an empty LatestUserInfo when the stored login flag is false or the manager has no
     * user. The logged isLogin() comes from the delegate and may differ from that flag.
     */
    override fun getLatestUserInfoSync(): LatestUserInfo {
        val result: LatestUserInfo = if (!LatestLoginInfoManager.getGsdkAccountIsLogin()) {
            LatestUserInfo()
        } else {
            LatestLoginInfoManager.getLatestUserInfo() ?: LatestUserInfo()
        }
        LoginLogger.d(TAG, "getLatestUserInfoSync -> isLogin:${isLogin()} result: $result")
        return result
    }

    override fun releaseGuest(iCallback: ICallback<ReleaseResult>) {
        loginDelegate?.releaseGuest(iCallback)
    }

    override fun initAfterDidReady(app: Context, did: String) {
    }

    /**
     * Records an interface statistic before CookieManager answers.
     */
    override fun queryCookieSwitchStatus(result: ICallback<CookieResult>?) {
        ModuleManager.getService(IMainInternalService::class.java)!!.sendItfStatistics("queryCookieSwitchStatusInterface", null)
        CookieManager.queryCookieSwitchStatus(result)
    }

    /**
     * The requested status goes into the statistics map as well as to CookieManager.
     */
    override fun modifyCookieSwitchStatus(status: Boolean, result: ICallback<CookieResult>?) {
        ModuleManager.getService(IMainInternalService::class.java)!!.sendItfStatistics("modifyCookieSwitchStatusInterface", mapOf("status" to status))
        CookieManager.modifyCookieSwitchStatus(status, result)
    }

    override fun createAccountCode(accountPassword: String?, callback: ICallback<AccountCodeResult>?) {
        loginDelegate?.createAccountCode(accountPassword, callback)
    }

    override fun queryAccountCode(callback: ICallback<AccountCodeResult>?) {
        loginDelegate?.queryAccountCode(callback)
    }

    override fun modifyAccountPassword(activity: Activity, oldAccountPassword: String?, newAccountPassword: String?, callback: ICallback<AccountCodeResult>?) {
        loginDelegate?.modifyAccountPassword(activity, oldAccountPassword, newAccountPassword, callback)
    }

    /**
     * Same preamble as loginNoUI before logging in with an account code and password.
     */
    override fun accountCodeLogin(activity: Activity, accountCode: String?, accountPassword: String?, callback: IAccountCallback<UserInfoResult>?) {
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.getUiFlag() != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel()) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.accountCodeLogin(activity, accountCode, accountPassword, callback)
    }

    /**
     * Accepts and discards the afterLogout result, since logout reports to its caller only through
     * AccountLoader.
     */
    private object NoOpChannelCallback : IChannelCallback<String> {
        override fun onResult(code: Int, info: String?) {
        }
    }

    /**
     * Logs the adapter's init code; 0 means success and any other value is passed to onFailed
     * unchanged. With a null callback it only logs.
     */
    private class AccountInitCallback(private val callback: IAccountCallback<Int>?) : IChannelCallback<String> {
        override fun onResult(code: Int, info: String?) {
            Timber.tag(TAG).d("渠道初始化结果: code: $code")
            if (code != 0) {
                callback?.onFailed(code)
            } else {
                callback?.onSuccess(code)
            }
        }
    }

    /**
     * Same mapping as AccountInitCallback, for the pay adapter.
     */
    private class PayInitCallback(private val callback: IAccountCallback<Int>?) : IChannelCallback<String> {
        override fun onResult(code: Int, info: String?) {
            Timber.tag(TAG).d("渠道 pay 初始化结果: code: $code")
            if (code != 0) {
                callback?.onFailed(code)
            } else {
                callback?.onSuccess(code)
            }
        }
    }

    /**
     * Adapts ICallback<Boolean> to IAccountCallback<Boolean> with no changes; a null callback
     * makes both paths do nothing.
     */
    class DeleteAccountCallback(private val callback: IAccountCallback<Boolean>?) : ICallback<Boolean> {
        override fun onSuccess(deleteSuccess: Boolean?) {
            notifySuccess(deleteSuccess)
        }

        override fun onFailed(deleteSuccess: Boolean?) {
            notifyFailure(deleteSuccess)
        }

        private fun notifySuccess(deleteSuccess: Boolean?) {
            callback?.onSuccess(deleteSuccess)
        }

        private fun notifyFailure(deleteSuccess: Boolean?) {
            callback?.onFailed(deleteSuccess)
        }
    }

    /**
     * Adapts the delegate's IAccountCallback to the caller's ISwitchCallback; the !! means a null
     * caller callback throws when a result arrives.
     */
    class SwitchAccountCallback(private val callback: ISwitchCallback<UserInfoResult>?) : IAccountCallback<UserInfoResult> {
        override fun onSuccess(result: UserInfoResult?) {
            notifySuccess(result)
        }

        private fun notifySuccess(result: UserInfoResult?) {
            callback!!.onSuccess(result)
        }

        override fun onFailed(result: UserInfoResult?) {
            notifyFailure(result)
        }

        private fun notifyFailure(result: UserInfoResult?) {
            callback!!.onFailed(result)
        }
    }
    /**
     * Forwards results with !! on the caller's callback. On failure, after the caller is told,
     * is_auto_login is written as false unless the code is -3000. For example, code -1 clears the
     * preference and -3000 keeps it. A null result or a null activity leaves it unchanged.
     */
    class LoginCallback(private val callback: IAccountCallback<UserInfoResult>?, private val activity: Activity?) : IAccountCallback<UserInfoResult> {
        override fun onSuccess(result: UserInfoResult?) {
            notifySuccess(result)
        }

        private fun notifySuccess(result: UserInfoResult?) {
            callback!!.onSuccess(result)
        }

        override fun onFailed(result: UserInfoResult?) {
            notifyFailure(result)
        }

        private fun notifyFailure(result: UserInfoResult?) {
            callback!!.onFailed(result)
            if (result != null && result.code != -3000) {
                activity?.let {
                    SpUtil.setSharedPreferences(
                        "is_auto_login",
                        false,
                        it.applicationContext
                    )
                }
            }
        }
    }

    class QuerySdkOpenIdRetrofitCallback(private val callback: QuerySdkOpenIdCallback?) :
        Callback<QuerySdkOpenIdResponse> {
        override fun onResponse(call: Call<QuerySdkOpenIdResponse>, ssResponse: SsResponse<QuerySdkOpenIdResponse?>) {
            val response = ssResponse.body()
            // An HTTP error status leaves the body null, and it is reported like a transport failure.
            if (response == null) {
                callback?.onFailed(-3000, "网络错误")
                return
            }
            // Success needs all three of isSuccess, data and sdkOpenId. If isSuccess is true but
            // data or sdkOpenId is null, the failure still carries the server's code and message.
            if (response!!.isSuccess && response.data != null && response.data.sdkOpenId != null) {
                callback!!.onSuccess(response.data.sdkOpenId)
            } else {
                callback!!.onFailed(response.code, response.message)
            }
        }

        override fun onFailure(call: Call<QuerySdkOpenIdResponse>, t: Throwable) {
            // A transport failure is reported as -3000 with the same fixed message as a missing
            // body; the callback is dereferenced with !!.
            callback!!.onFailed(-3000, "网络错误")
        }

    }

    /**
     * Copies the service response into the result prepared by hasOpenFriendChainPermission.
     * hasPermission is set only when the response has data, so otherwise the result keeps its
     * defaults.
     */
    class ChainPermissionCallback(private val result: ChainPermissionResult,
                                  private val callback: ICallback<ChainPermissionResult>?) : ICallback<ChainPermissionResponse> {
        override fun onSuccess(response: ChainPermissionResponse?) {
            handleSuccess(response)
        }

        override fun onFailed(response: ChainPermissionResponse?) {
            handleFailure(response)
        }

        /**
         * A null response still reports success, with the result left at its defaults.
         */
        private fun handleSuccess(response: ChainPermissionResponse?) {
            response?.let {
                result.code = it.code
                result.message = it.message
                it.data?.let { data ->
                    result.hasPermission = data.hasPermission
                }
            }
            callback!!.onSuccess(result)
        }

        /**
         * Uses code -1 and "fail" when the response is null; otherwise the response's code and
         * message replace them.
         */
        private fun handleFailure(response: ChainPermissionResponse?) {
            var errorCode = -1
            var errorMessage = "fail"
            response?.let {
                errorCode = it.code
                errorMessage = it.message
                it.data?.let { data ->
                    result.hasPermission = data.hasPermission
                }
            }
            result.code = errorCode
            result.message = errorMessage
            callback!!.onFailed(result)
        }
    }

    /**
     * Same flow as ChainPermissionCallback, but the payload is rebuilt as a JSONObject from
     * data.toString(); the JSONObject constructor throws JSONException if that text is not a JSON
     * object.
     */
    class FriendChainCallback(private val result : FriendChainInfoResult,
                              private val callback : ICallback<FriendChainInfoResult>?) : ICallback<FriendChainInfoResponse> {
        override fun onSuccess(response: FriendChainInfoResponse?) {
            handleSuccess(response)
        }

        override fun onFailed(response: FriendChainInfoResponse?) {
            handleFailure(response)
        }

        private fun handleSuccess(response: FriendChainInfoResponse?) {
            response?.let {
                result.code = it.code
                result.message = it.message
                it.data?.let { data ->
                    result.data = JSONObject(data.toString())
                }
            }
            callback!!.onSuccess(result)
        }

        /**
         * Falls back to code -1 and "fail" when there is no response, and the caller gets the
         * result through onFailed with !!.
         */
        private fun handleFailure(response: FriendChainInfoResponse?) {
            var errorCode = -1
            var errorMessage = "fail"
            response?.let {
                errorCode = it.code
                errorMessage = it.message
                it.data?.let { data ->
                    result.data = JSONObject(data.toString())
                }
            }
            result.code = errorCode
            result.message = errorMessage
            callback!!.onFailed(result)
        }

    }

    /**
     * Reads the current user from ITTAccountService on every call and returns empty strings when
     * there is no user.
     */
    class BsdkUserContext : BsdkUserInfoContext {
        override fun getUserType(): String {
            val bsdkUserInfo =
                ModuleManager.getService(ITTAccountService::class.java)!!.userInfo
            // The numeric user type is turned into a platform name by ILoginPlatformUtil.
            return if (bsdkUserInfo == null) "" else ModuleManager.getService(ILoginPlatformUtil::class.java)!!.getPlatformNameByUserType(
                bsdkUserInfo.userType)
        }

        override fun getUserId(): String {
            val bsdkUserInfo =
                ModuleManager.getService(ITTAccountService::class.java)!!.userInfo
            // The user id becomes a decimal string, or an empty string when the user or the id is
            // null.
            return bsdkUserInfo?.userId?.toString() ?: ""
        }
    }
}
