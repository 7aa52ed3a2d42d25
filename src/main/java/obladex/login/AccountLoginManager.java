/*
 * Handles the steps that follow a passport authorization, a history-account auto login and an
 * account switch. It turns their responses into UserInfoData, saves the account, sends report and
 * monitor events, and notifies the caller's callback or listener. authorizeCallback builds a
 * PlatformAuthLoginCallback. On success, that callback converts the passport response with
 * adaptPassport, may offer a guest-bind dialog, and then calls fetchUserInfoAndLogin, which posts
 * a backend login and merges the passport fields back with copyPassportUserInfo. autoLoginResult
 * and switchAccountResult take Resource results from the caller and branch on LOADING, SUCCESS and
 * ERROR. A lazily created singleton keeps the last auto-login response and a static TTUserInfo,
 * while the adapt methods copy fields between UserInfoData and TTUserInfo.
 */
package obladex.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.ui.BaseDialogCancelable;
import com.bytedance.ttgame.sdk.module.ui.BaseGameActivity;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;
import com.bytedance.ttgame.sdk.module.utils.CertDateInvalidUtlis;
import com.bytedance.ttgame.sdk.module.utils.ToastUtils;

import obladex.login.LoginCallbacks.LoginCallback;
import obladex.login.LoginCallbacks.ThirdAuthLoginCallback;

import g.wrapper_account.AccountApiFactory;
import g.wrapper_account.AuthLoginCallback;
import g.wrapper_account.BindInfo;
import g.wrapper_account.BindVisitorCallback;
import g.wrapper_account.BindVisitorResponse;
import g.wrapper_account.PassportAccountApi;
import g.wrapper_account.PassportAuthUserResult;
import g.wrapper_account.PassportLoginResponse;
import g.wrapper_account.PassportSwitchResult;
import g.wrapper_account.PassportUserInfo;
import g.wrapper_account.PlatformAuthLoginCallback;
import g.wrapper_account.UserInfoBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AccountLoginManager {
    /**
     * Bind-map name that checkUserType maps to user type 14 and that the adaptPassport overloads
     * read to fill xiguaName.
     */
    public static final String VIDEO_ARTICLE = "video_article";
    /**
     * Declared volatile so the unsynchronized first read in getInstance cannot see a reference to
     * a partly constructed object under double-checked locking.
     */
    private static volatile AccountLoginManager instance;
    /**
     * Static, so it is shared process-wide rather than held per instance. Only setTTUserInfo
     * assigns it. getTTUserInfo returns it, and switchAccountResult reads it on its
     * business-failure branch.
     */
    private static TTUserInfo ttUserInfo;
    /**
     * Holds the data of the last non-LOADING Resource seen by autoLoginResult. It is assigned
     * after that method's switch, so an ERROR branch reads the value left by the previous call,
     * not the current one.
     */
    private UserInfoResponse userInfoResponse;
    /**
     * Value passed as the first argument of LoginReporter.rebindResult when the guest bind
     * succeeds. Its partner field below carries the failure value, and neither field is
     * reassigned.
     */
    private int visitorBindSuccessType = 1;
    private int visitorBindFailType = 2;

    /**
     * Private so the only instance comes from getInstance.
     */
    private AccountLoginManager() {

    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static AccountLoginManager getInstance() {
        if (instance == null) {
            synchronized (AccountLoginManager.class) {
                if (instance == null) {
                    instance = new AccountLoginManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns null when context is null, so callers must handle a missing callback. isCheckBind
     * only affects the backend request built later, where it adds is_check_bind on the i18n
     * flavor. loginFrom is passed through to the login-result reports.
     */
    public AuthLoginCallback authorizeCallback(final Context context,
                                               final AuthPlatform mAuthPlatform,
                                               final LoginCallback loginCallback,
                                               final String loginFrom,
                                               final boolean isCheckBind) {
        // Taken before the null check. The elapsed times reported on both the passport success and
        // error paths are measured from here.
        final long authStartTime = System.currentTimeMillis();

        if (context == null) {
            return null;
        }

        // Computed once and reused. The success path stamps it as loginWay. The error path uses it
        // for the platform name in monitoring and for the CN cancel check on types 3, 4 and 14.
        final int userType = UserTypeUtil.getUserType(mAuthPlatform);
        // Third-party-auth callbacks leave the global login way unchanged. Every other callback
        // records this platform's name, which checkUserType and the later report calls read back
        // through getLoginWay.
        if (!(loginCallback instanceof ThirdAuthLoginCallback)) {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(UserTypeUtil.getPlatformNameByUserType(userType));
        }
        // Non-null only when the config's ui flag is nonzero and the context is a
        // BaseGameActivity. When it is null, the guest-bind dialog is never offered and the flow
        // goes straight to fetchUserInfoAndLogin.
        final BaseGameActivity uiActivity = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag() != 0 &&
                context instanceof BaseGameActivity ? (BaseGameActivity) context : null;

        // Created up front, but only bindVisitorAndLogin uses it, through the dialog's confirm
        // action.
        final PassportAccountApi bdAccountApi = AccountApiFactory.createBDAccountApi(context);

        // The platform id and name go to the superclass constructor. The overrides below decide
        // what happens once the passport login answers.
        PlatformAuthLoginCallback authLoginCallback = new PlatformAuthLoginCallback(context, mAuthPlatform.getPlatformId(), mAuthPlatform.getPlatformName()) {
            @Override
            public void onLoginSuccess(PassportLoginResponse passportLoginResponse) {
                //打点
                final long authPassportLoginResTime = System.currentTimeMillis();
                // Hands the config service the absolute end timestamp in milliseconds. Only the
                // report on the next line receives the elapsed value.
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setAuthPassportLoginResDuration(authPassportLoginResTime);
                // Null code and message are sent on this success path. onLoginError sends the
                // resolved code and message to the same report.
                LoginReporter.sendAuthorizedPassportLoginRes(null, null, authPassportLoginResTime - authStartTime);
                if (passportLoginResponse.userInfo != null) {
                    passportLoginResponse.userInfo.getUserId();
                }
                // Under the CN flavor, this fills userType from the bind map and canBindVisitor
                // from the raw JSON. Under other flavors only ttUserId is set, so the guest-bind
                // test below sees UserInfoData's default values.
                final UserInfoData tempUserData = adaptPassport(passportLoginResponse);
                // Stamps the platform's user type so copyPassportUserInfo can carry it into the
                // backend user on the CN flavor, where it is copied only when nonzero.
                tempUserData.loginWay = userType;
                // 处理passport授权登录成功
                if (loginCallback instanceof ThirdAuthLoginCallback) {
                    // The third-party path stops here: it wraps the passport-only data in a new
                    // UserInfoResponse and hands it over without a backend login or saving the
                    // account.
                    final long userInfoTime = System.currentTimeMillis();
                    UserInfoResponse _userInfoResponse = new UserInfoResponse();
                    _userInfoResponse.data = tempUserData;
                    loginCallback.onSuccess(_userInfoResponse);
                    Timber.tag("gsdk_login").d("onLoginSuccess: 第三方授权登录成功");
                    return;
                }

                // The guest-bind offer needs userType 2 and the can_bind_visitor_account flag.
                // Every branch below reaches fetchUserInfoAndLogin, either at once or after a
                // dialog choice.
                if (tempUserData.userType == 2 && tempUserData.canBindVisitor) {
                    // The dialog needs a live activity. A null or finishing activity falls through
                    // to the direct login in the else branch.
                    if (uiActivity != null && !uiActivity.isFinishing()) {
                        // 需要绑定游客
                        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().cleanApp) {
                            // 精简模式，直接跳后台
                            uiActivity.showLoading();
                            // The cleanApp config skips the dialog. fetchUserInfoAndLogin
                            // dismisses this loading dialog again, before sending its request,
                            // when the activity is a LoginActivity or an IProgressDialog.
                            fetchUserInfoAndLogin(uiActivity, mAuthPlatform, loginCallback, isCheckBind, passportLoginResponse, tempUserData, loginFrom);
                        } else {
                            // Dialog strings come from the application context, while the dialog
                            // itself is attached to uiActivity.
                            Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();

                            BaseDialogCancelable dialog = new BaseDialogCancelable(uiActivity);
                            String tip = appContext.getString(R.string.gsdk_account_bind_guest_account_tip);
                            String confirmTip = appContext.getString(R.string.gsdk_account_to_link);
                            String cancelTip = appContext.getString(R.string.gsdk_account_cancel);
                            // Local aliases captured by the two lambdas passed to dialog.show
                            // below.
                            BaseGameActivity finalUiActivity = uiActivity;
                            PassportAccountApi finalBdAccountApi = bdAccountApi;
                            AuthPlatform finalAuthPlatform = mAuthPlatform;
                            LoginCallback finalLoginCallback = loginCallback;
                            boolean finalIsCheckBind = isCheckBind;
                            String finalLoginFrom = loginFrom;
                            // Confirm runs bindVisitorAndLogin and cancel runs skipBindAndLogin.
                            // Both end in fetchUserInfoAndLogin, so the backend login takes place
                            // whichever button is pressed.
                            dialog.show(tip, confirmTip, cancelTip,
                                    () -> bindVisitorAndLogin(finalUiActivity, finalBdAccountApi, tempUserData,
                                            finalAuthPlatform, finalLoginCallback, finalIsCheckBind, passportLoginResponse, finalLoginFrom),
                                    () -> skipBindAndLogin(finalUiActivity, finalAuthPlatform, finalLoginCallback, finalIsCheckBind,
                                            passportLoginResponse, tempUserData, finalLoginFrom));

                            // Reported when the dialog appears, before the user chooses. The
                            // choice itself is reported by sendVisitorBindShow with 1 or 2.
                            LoginReporter.guestBindShow();

                        }
                    } else {
                        // No usable activity for the dialog, so the user logs in without being
                        // offered the guest bind.
                        fetchUserInfoAndLogin(uiActivity, mAuthPlatform, loginCallback, isCheckBind, passportLoginResponse, tempUserData, loginFrom);
                    }
                } else {
                    // Not eligible for the guest bind, so the backend login runs right away.
                    fetchUserInfoAndLogin(uiActivity, mAuthPlatform, loginCallback, isCheckBind, passportLoginResponse, tempUserData, loginFrom);
                }
            }

            /**
             * 绑定游客 ，点击“去关联”触发
             */
            private void bindVisitorAndLogin(BaseGameActivity activity,
                                             PassportAccountApi accountApi,
                                             UserInfoData tempUserData,
                                             AuthPlatform authPlatform,
                                             LoginCallback loginCallback,
                                             boolean isCheckBind,
                                             PassportLoginResponse passportLoginResponse,
                                             String loginFrom) {
                // Shows loading before the asynchronous bind. fetchUserInfoAndLogin dismisses it
                // once the bind callback continues the login.
                if (activity != null) {
                    activity.showLoading();
                }
                // Start of the bind round trip. Both success monitors report their durations from
                // this value.
                long startT = System.currentTimeMillis();
                // Both callback methods below continue to the backend login with the same passport
                // data, so a failed bind does not block signing in.
                accountApi.bindVisitorAccount(new BindVisitorCallback() {

                    @Override
                    public void onSuccess(BindVisitorResponse bindVisitorResponse) {
                        long endT = System.currentTimeMillis();

                        // Reporting and login continue only when the callback supplies a non-null
                        // response.
                        if (bindVisitorResponse != null) {
                            long t = System.currentTimeMillis();
                            // The first argument comes from visitorBindSuccessType (1). The error
                            // code and message are null because the bind succeeded.
                            LoginReporter.rebindResult(visitorBindSuccessType, null, null, 2);
                            // The auth-bind monitor runs only for a LoginActivity, because the
                            // bind way depends on its isPwdLogin. The phone-bind monitor below
                            // runs for any activity.
                            if (activity != null && activity instanceof LoginActivity) {
                                AccountMonitor.authVisitorBindSuccessMonitor(tempUserData.userId, BindWayUtil.getBindWayByUserType(2, ((LoginActivity) activity).isPwdLogin()),
                                        endT - startT);
                            }
                            AccountMonitor.phoneBindVisitorSuccessMonitor(t - startT);

                            // After a successful bind, login goes on with the tempUserData built
                            // before the bind.
                            fetchUserInfoAndLogin(activity, authPlatform, loginCallback, isCheckBind, passportLoginResponse, tempUserData, loginFrom);
                        }
                    }

                    @Override
                    public void onError(BindVisitorResponse bindVisitorResponse, int i) {
                        if (bindVisitorResponse != null) {
                            // The toast and the rebind-failure report need a non-empty server
                            // message. The monitors and the login below run whatever the message
                            // is.
                            if (!TextUtils.isEmpty(bindVisitorResponse.errorMsg)) {
                                ToastShower.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), bindVisitorResponse.errorMsg);
                                LoginReporter.rebindResult(visitorBindFailType, String.valueOf(i), bindVisitorResponse.errorMsg, 2);
                            }
                            if (activity != null && activity instanceof LoginActivity) {
                                // The fixed code -100018 is passed along with the response's own
                                // error and message, and with the bind way from the
                                // LoginActivity's isPwdLogin.
                                AccountMonitor.authVisitorBindFailMonitor(
                                        -100018, bindVisitorResponse.error,
                                        bindVisitorResponse.errorMsg,
                                        BindWayUtil.getBindWayByUserType(2, ((LoginActivity) activity).isPwdLogin()));
                            }
                            AccountMonitor.phoneBindVisitorFailMonitor(-100018, i, bindVisitorResponse.errorMsg);

                            // A bind failure still leads to the backend login, so the user ends up
                            // signed in without the guest account linked.
                            fetchUserInfoAndLogin(activity, authPlatform, loginCallback, isCheckBind, passportLoginResponse, tempUserData, loginFrom);
                        }
                    }
                });
                // Runs as soon as the bind request is issued, before either callback method fires.
                // The value 1 marks the confirm choice, and skipBindAndLogin sends 2.
                LoginReporter.sendVisitorBindShow(1);
            }

            /**
             * 跳过绑定游客，直接跳后台登录，点击“取消”触发
             */
            private void skipBindAndLogin(BaseGameActivity activity, AuthPlatform authPlatform,
                                          LoginCallback loginCallback,
                                          boolean isCheckBind,
                                          PassportLoginResponse passportLoginResponse,
                                          UserInfoData tempUserData,
                                          String loginFrom) {
                // Shows loading so the cancel path looks like the confirm path.
                // fetchUserInfoAndLogin dismisses it before its request.
                if (activity != null) {
                    activity.showLoading();
                }
                fetchUserInfoAndLogin(activity, authPlatform, loginCallback, isCheckBind, passportLoginResponse, tempUserData, loginFrom);
                // Sent after the backend request has been set up. The value 2 marks that the user
                // declined the guest bind.
                LoginReporter.sendVisitorBindShow(2);
            }

            @Override
            public void onLoginError(PassportLoginResponse passportLoginResponse) {

                // The log line handles a null response by printing "null" instead of reading its
                // fields.
                Timber.tag("gsdk_login").d("onLoginFailed: 第三方授权登录失败:" + (passportLoginResponse != null ? passportLoginResponse.mDetailErrorCode + "," + passportLoginResponse.error : "null"));

                // These start empty so that a null response leaves all four empty and the
                // fallbacks below apply.
                String errorCode = "";
                String errorMsg = "";
                String detailErrorCode = "";
                String detailErrorMsg = "";

                if (passportLoginResponse != null) {
                    errorCode = "" + passportLoginResponse.error;
                    errorMsg = passportLoginResponse.errorMsg;
                    detailErrorCode = "" + passportLoginResponse.mDetailErrorCode;
                    detailErrorMsg = passportLoginResponse.mDetailErrorMsg;
                }

                // Resolves the reported code. A null response gives "-1". Otherwise the string
                // form of error is used; for example, error 7 gives "7".
                String realErrorCode = "-1";
                if (!TextUtils.isEmpty(errorCode)) {
                    realErrorCode = errorCode;
                } else if (!TextUtils.isEmpty(detailErrorCode)) {
                    realErrorCode = detailErrorCode;
                }

                // The top-level errorMsg is preferred, then the detail message. With a null
                // response the message stays an empty string.
                String realErrorMsg = "";
                if (!TextUtils.isEmpty(errorMsg)) {
                    realErrorMsg = errorMsg;
                } else if (!TextUtils.isEmpty(detailErrorMsg)) {
                    realErrorMsg = detailErrorMsg;
                }


                String sendLoginFailErrorCode = realErrorCode;

                // Error -100131 is reported as "-2" to the passport-result and login-fail reports.
                // realErrorCode keeps "-100131" for the monitor call below.
                if (passportLoginResponse != null && passportLoginResponse.error == -100131) {
                    sendLoginFailErrorCode = String.valueOf(-2);
                }

                final long authPassportLoginResTime = System.currentTimeMillis();
                LoginReporter.sendAuthorizedPassportLoginRes(sendLoginFailErrorCode, realErrorMsg, authPassportLoginResTime - authStartTime);


                // Always tagged with the fixed code -100001 and the flag "passport_fail". The
                // resolved code, message and detail values are sent alongside.
                AccountMonitor.authLoginFailMonitor(-100001, realErrorCode, realErrorMsg, detailErrorCode,
                        detailErrorMsg, UserTypeUtil.getPlatformNameByUserType(userType), "passport_fail");


                // describeResponse returns an empty string for a null response, so this log line
                // cannot fail on null.
                AccountLogger.d("AccountResponseManager", "auth login fail info: %s", describeResponse(passportLoginResponse));

                if (loginCallback instanceof ThirdAuthLoginCallback) {
                    // Third-party callbacks get the resolved message and the raw errorCode string,
                    // which is empty for a null response. They skip the cancel check, the
                    // login-fail report and the message mapping below.
                    loginCallback.onFailed(-100001, realErrorMsg, errorCode);
                    return;
                }

                boolean isErrcodeSendFlag = true;
                if (FlavorUtilKt.isCnFlavor()) {
                    // On the CN flavor, a failure for user types 3, 4 or 14 while LoginActivity's
                    // static cancel flag is set sends no login-fail report. The flag is then
                    // cleared, so the next failure is reported.
                    if ((userType == 3 ||
                            userType == 4
                            || userType == 14)
                            && LoginActivity.ISCNAuthLoginCancel) {
                        isErrcodeSendFlag = false;
                        LoginActivity.ISCNAuthLoginCancel = false;
                    }
                }

                if (isErrcodeSendFlag) {
                    // The extra field combines the detail code and message. logId is null when
                    // there is no response. Login way and login type are read from the config
                    // service when the report is sent.
                    LoginReporter.sendLoginFail(
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                            String.valueOf(-100001),
                            sendLoginFailErrorCode, realErrorMsg,
                            LoginReporter.combineExtraMsg(detailErrorCode, detailErrorMsg),
                            passportLoginResponse != null ? passportLoginResponse.logId : null,
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                }

                String message;
                // Checked in order: detail code -100030 gives the certificate-date string; CN with
                // error -2 gives the cancel string; error 7 gives the server message; CN with
                // -100131 gives the server message; anything else gives the generic
                // authorization-failed string. For example, a CN response with error -2 and detail
                // -100030 shows the certificate text.
                if (null != passportLoginResponse && passportLoginResponse.mDetailErrorCode == -100030) {
                    message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid);
                } else if (FlavorUtilKt.isCnFlavor() && passportLoginResponse != null
                        && passportLoginResponse.error == -2) {
                    message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_three_login_cancel);
                } else if (passportLoginResponse != null && passportLoginResponse.error == 7) {
                    message = passportLoginResponse.errorMsg;
                } else if (FlavorUtilKt.isCnFlavor() && passportLoginResponse != null
                        && passportLoginResponse.error == -100131) {
                    message = passportLoginResponse.errorMsg;
                } else {
                    message = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_authorization_failed);
                }

                // Built from the raw response, which may be null here, and passed as the
                // callback's third argument. The callback's code is always -100001 on this path.
                String errorCodes = ErrorCodeUtil.combineOriginErrorCodes(passportLoginResponse);

                loginCallback.onFailed(-100001, message, errorCodes);
            }

            // Lists nine response fields in a fixed "name: value" layout for the debug log, or
            // returns an empty string for null.
            private String describeResponse(PassportLoginResponse info) {
                String describeInfo = "";
                if (info != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("UserApiResponse{");
                    builder.append("error").append(": ").append(info.error);
                    builder.append(", ").append("errorMsg").append(": ").append(info.errorMsg);
                    builder.append(", ").append("mDetailErrorCode").append(": ").append(info.mDetailErrorCode);
                    builder.append(", ").append("mDetailErrorMsg").append(": ").append(info.mDetailErrorMsg);
                    builder.append(", ").append("errorTip").append(": ").append(info.errorTip);
                    builder.append(", ").append("dataTip").append(": ").append(info.dataTip);
                    builder.append(", ").append("confirmTip").append(": ").append(info.confirmTip);
                    builder.append(", ").append("logId").append(": ").append(info.logId);
                    builder.append(", ").append("result").append(": ").append(info.result);
                    builder.append("}");
                    describeInfo = builder.toString();
                }
                return describeInfo;
            }
        };
        // Only the i18n flavor attaches the platform's app auth to the callback. Under CN the
        // callback keeps whatever its constructor set.
        if (FlavorUtilKt.isI18nFlavor()) {
            authLoginCallback.setAppAuth(mAuthPlatform.getAuth());
        }
        return authLoginCallback;
    }

    /**
     * 切换账号处理
     *
     * resource 切换账号response
     * listener 切换账号回调
     * requestLoginData 切换账号 参数
     */
    public void switchAccountResult(Activity activity, Resource<TTSwitchAccountResponse> resource,
                                    SwitchAccountListener listener,
                                    UserInfoData requestLoginData) {
        //打点  开始请求
        final long eventStartTime = System.currentTimeMillis();
        // eventStartTime is taken on entry, so the success monitor's duration covers only the
        // synchronous handling in this method, not the switch request itself.
        if (resource == null) {
            return;
        }

        // IProgressDialog 加载状态实现
        boolean isLoadingDialogState = activity instanceof IProgressDialog;
        // Loading is shown on every call, including LOADING. It is dismissed on ERROR, on a null
        // response and on business failures. The re-auth branch dismisses it through
        // LoginActivity, and the success branch leaves it up for startSecondLogin.
        if (isLoadingDialogState) {
            ((IProgressDialog) activity).showLoading();
        }

        // LOADING needs no work beyond the loading shown above. SUCCESS means the transport worked
        // but the business result still has to be checked. ERROR is a transport failure.
        switch (resource.status) {
            case LOADING:
                // Nothing to do until a final status arrives.
                break;
            case SUCCESS:
                TTSwitchAccountResponse ttResponse = resource.data;
                // A null body is handled in the else branch further down, with the fixed code
                // -100000 and the text "ttResponse is null".
                if (ttResponse != null) {
                    //business 判断业务是否成功
                    if (ttResponse.message.equalsIgnoreCase("success")) {
                        //业务成功 页面二次跳转逻辑
                        listener.startSecondLogin(requestLoginData);
                        //输出成功的打点
                        AccountMonitor.autoLoginPassportSuccessMonitor(System.currentTimeMillis() - eventStartTime,
                                requestLoginData.userId);
                    } else {
                        //业务不成功
                        int errorCode = ttResponse.data != null ? ttResponse.data.error_code : -100000;
                        // With no data object, the code falls back to -100000 and the message to
                        // the top-level message field.
                        String errorMsg = ttResponse.data != null ? ttResponse.data.description : ttResponse.message;

                        // 切换失败打点
                        AccountMonitor.autoLoginPassportFailMonitor(errorCode, errorMsg, requestLoginData.userId, null);

                        // 需要再次授权处理
                        if (errorCode == 1 || errorCode == 4) {
                            // Codes 1 and 4 lead to re-authorization. This branch casts the
                            // activity, so it expects a LoginActivity.
                            LoginActivity loginActivity = (LoginActivity) activity;
                            loginActivity.dismissLoadingDialog();
                            // On i18n, for userType 1 with connect infos present, the user_type of
                            // the last entry is used; with three entries that is the entry at
                            // index 2. Otherwise the stored loginWay drives the re-auth.
                            if (FlavorUtilKt.isI18nFlavor() && requestLoginData.userType == 1 &&
                                    requestLoginData.connect_infos != null &&
                                    requestLoginData.connect_infos.size() > 0) {
                                TokenTimeoutHelper.tokenTimeoutAuthLogin(activity, requestLoginData.connect_infos.get(requestLoginData.connect_infos.size() - 1).user_type);
                            } else {
                                TokenTimeoutHelper.tokenTimeoutAuthLogin(activity, requestLoginData.loginWay);
                            }
                        } else {
                            //业务不成功，打点
                            if (ttResponse.data != null) {
                                // The toast needs a data object to supply the description.
                                // errorMsg is logged below either way.
                                ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                                        ttResponse.data.description);
                            }
                            TTUserInfo localUserInfo = getTTUserInfo();
                            if (localUserInfo != null) {
                                localUserInfo.getUserType();
                            }
                            Timber.tag("gsdk").i(errorMsg);
                            // IProgressDialog 加载状态实现
                            if (isLoadingDialogState) {
                                ((IProgressDialog) activity).dismissLoadingDialog();
                            }
                        }

                        // Both branches send the same login-fail report. They differ only in the
                        // monitor's user id and platform name, which become -1 and an empty string
                        // without requestLoginData.
                        if (requestLoginData != null) {
                            LoginReporter.sendLoginFail(
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    String.valueOf(-100000),
                                    errorCode,
                                    errorMsg, LoginReporter.combineExtraMsg(errorCode, errorMsg), resource.logId,
                                    "history");
                            AccountMonitor.autoLoginFailMonitor(
                                    errorCode,
                                    errorMsg,
                                    requestLoginData.userId,
                                    UserTypeUtil.getPlatformNameByUserType(requestLoginData.userType), "switch_account_fail");
                        } else {
                            LoginReporter.sendLoginFail(
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    String.valueOf(-100000),
                                    errorCode,
                                    errorMsg, LoginReporter.combineExtraMsg(errorCode, errorMsg), resource.logId,
                                    "history");
                            AccountMonitor.autoLoginFailMonitor(
                                    errorCode,
                                    errorMsg,
                                    -1,
                                    "", "switch_account_fail");
                        }
                    }
                } else {
                    // ttResponse == null   打点
                    // IProgressDialog 加载状态实现
                    if (isLoadingDialogState) {
                        ((IProgressDialog) activity).dismissLoadingDialog();
                        // The switch-error toast appears only for activities that implement
                        // IProgressDialog, since it sits inside that check.
                        ToastMessage.t(activity,
                                activity.getResources().getString(R.string.gsdk_account_switch_error));
                    }
                    // The fixed code -100000 and the text "ttResponse is null" are reported.
                    // resource.message goes only into the combined extra field.
                    if (requestLoginData != null) {
                        LoginReporter.sendLoginFail(
                                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                String.valueOf(-100000),
                                -100000,
                                "ttResponse is null",
                                LoginReporter.combineExtraMsg(-100000, resource.message),
                                resource.logId,
                                "history");
                        AccountMonitor.autoLoginFailMonitor(
                                -100000,
                                "ttResponse is null",
                                requestLoginData.userId,
                                UserTypeUtil.getPlatformNameByUserType(requestLoginData.userType), "switch_account_fail");
                    } else {
                        LoginReporter.sendLoginFail(
                                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                String.valueOf(-100000),
                                -100000,
                                "ttResponse is null",
                                LoginReporter.combineExtraMsg(-100000, resource.message),
                                resource.logId,
                                "history");
                        AccountMonitor.autoLoginFailMonitor(
                                -100000,
                                "ttResponse is null",
                                -1,
                                "", "switch_account_fail");
                    }
                }
                break;
            case ERROR:
                // IProgressDialog 加载状态实现
                if (isLoadingDialogState) {
                    ((IProgressDialog) activity).dismissLoadingDialog();
                }

                // The transport message decides the toast: certificate-date text when it matches,
                // otherwise the shared network-error toast.
                boolean isCertDateInvalid = CertDateInvalidUtlis.isCertDateInvalid(resource.message);
                if (isCertDateInvalid) {
                    ToastUtils.showToast(
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid));
                } else {
                    NetworkErrorUtil.showNetworkErrorToast();
                }

                // ERROR is reported with the fixed code -3000 and the localized network-reason
                // string. The raw resource message goes into the extra field and the monitor.
                if (requestLoginData != null) {

                    LoginReporter.sendLoginFail(
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                            String.valueOf(-3000),
                            -3000, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error),
                            LoginReporter.combineExtraMsg(-3000, resource.message),
                            resource.logId,
                            "history");
                    AccountMonitor.autoLoginFailMonitor(
                            -3000,
                            resource.message,
                            requestLoginData.userId,
                            UserTypeUtil.getPlatformNameByUserType(requestLoginData.userType), "switch_account_fail");
                } else {
                    LoginReporter.sendLoginFail(
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                            String.valueOf(-3000),
                            -3000, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error),
                            LoginReporter.combineExtraMsg(-3000, resource.message),
                            resource.logId,
                            "history");
                    AccountMonitor.autoLoginFailMonitor(
                            -3000,
                            resource.message,
                            -1,
                            "", "switch_account_fail");
                }
                break;
        }
    }


    /**
     * 自动登录（历史账号登录）
     *
     * resource 自动登录返回response
     * historyAccount 缓存账号列表
     * previousError 登录方式（用户类型）
     * loginFrom 进入登录页面来源
     */
    public void autoLoginResult(Fragment fragment, Resource<UserInfoResponse> resource,
                                List<Object> historyAccount,
                                int previousError, String loginFrom) {
        long eventStartTime = System.currentTimeMillis();
        // Returns early for a null fragment, a detached fragment or a null resource. In that case
        // nothing is reported, published or stored in userInfoResponse.
        if (fragment == null || fragment.getContext() == null || resource == null) {
            return;
        }
        // LOADING does nothing. SUCCESS and ERROR both fall through to the publish step after the
        // switch.
        switch (resource.status) {
            case LOADING:

                break;
            case SUCCESS:
                long eventEndTime = System.currentTimeMillis();
                UserInfoResponse ttResponse = resource.data;
                if (ttResponse != null) {
                    // Code 0 is business success. Any other code is a failure even though the
                    // transport succeeded.
                    if (ttResponse.code == 0) {
                        UserInfoData tempUserData = ttResponse.data;

                        // historyAccount must be non-null. Each cached UserInfoData with the same
                        // userId copies its local passport fields onto the fresh backend data, so
                        // if several match, the last one's values remain.
                        for (Object object : historyAccount) {
                            if (object instanceof UserInfoData) {
                                UserInfoData userInfoData = (UserInfoData) object;
                                if (tempUserData != null && userInfoData.userId == tempUserData.userId) {
                                    copyPassportUserInfo(userInfoData, tempUserData);
                                    resource.data.data = tempUserData;
                                }
                            }
                        }
                        // 缓存自动登录数据
                        new LoginAccountStore().saveLoginAccount(tempUserData);

                        // 记录自动登录状态
                        SpUtil.setSharedPreferences("is_auto_login", true, fragment.getContext().getApplicationContext());
                        if (tempUserData != null) {
                            // Written to static session state so later session code can read the
                            // bind status without this response.
                            LoginSession.LoginSessionState.multiBindStatus = tempUserData.multiBindStatus;
                            LoginReporter.sendLoginRes(null, null,
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    loginFrom);
                            AccountMonitor.autoLoginSuccessMonitor(tempUserData.userId,
                                    UserTypeUtil.getPlatformNameByUserType(tempUserData.userType),
                                    eventEndTime - eventStartTime);
                        }
                    } else {
                        // 记录自动登录状态
                        SpUtil.setSharedPreferences("is_auto_login", false, fragment.getContext().getApplicationContext());
                        // previousError is treated as a user type and turned into a platform name
                        // for the monitor. The user id is -1 when the response has no data.
                        AccountMonitor.autoLoginFailMonitor(ttResponse.code,
                                ttResponse.message,
                                ttResponse.data != null ? ttResponse.data.userId : -1,
                                UserTypeUtil.getPlatformNameByUserType(previousError), "bsdk_fail");
                        if (ttResponse != null && ttResponse.data != null) {

                            LoginReporter.sendLoginRes(String.valueOf(ttResponse.code), ttResponse.message,
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    loginFrom);

                            LoginReporter.sendLoginFail(
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    "",
                                    ttResponse.code,
                                    ttResponse.message, null, resource.logId,
                                    "history");
                        } else if (ttResponse != null) {
                            LoginReporter.sendLoginRes(String.valueOf(ttResponse.code), ttResponse.message,
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    loginFrom);

                            LoginReporter.sendLoginFail(
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    "",
                                    ttResponse.code,
                                    ttResponse.message, null, resource.logId,
                                    "history");
                        }
                        // For a token error, re-authorization starts with previousError passed as
                        // the login way.
                        if (fragment != null && NetworkErrorUtil.isTokenError(ttResponse.code)) {
                            TokenTimeoutHelper.tokenTimeoutAuthLogin(fragment.getActivity(), previousError);
                        }
                    }
                }
                break;
            case ERROR:
                // Only the ERROR branch dismisses loading here; SUCCESS leaves any dialog to the
                // observers of the published data.
                if (fragment.getActivity() instanceof IProgressDialog) {
                    ((IProgressDialog) fragment.getActivity()).dismissLoadingDialog();
                }
                boolean isCertDateInvalid = CertDateInvalidUtlis.isCertDateInvalid(resource.message);
                if (isCertDateInvalid) {
                    ToastUtils.showToast(
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid));
                } else {
                    NetworkErrorUtil.showNetworkErrorToast();
                }
                // Reads the field left by the previous call, because this call's resource is
                // stored only after the switch. For example, if a previous SUCCESS stored userId
                // 42, this ERROR reports 42 and builds the extra message from that response's code
                // and message.
                if (userInfoResponse != null && userInfoResponse.data != null) {
                    LoginReporter.sendLoginRes(String.valueOf(-3000), resource.message,
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                            loginFrom);

                    LoginReporter.sendLoginFail(
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                            "",
                            -3000,
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error),
                            LoginReporter.combineExtraMsg(userInfoResponse.code, userInfoResponse.message),
                            resource.logId,
                            "history");
                    AccountMonitor.autoLoginFailMonitor(
                            -3000,
                            resource.message,
                            userInfoResponse.data.userId,
                            UserTypeUtil.getPlatformNameByUserType(previousError), "bsdk_fail");
                } else {
                    LoginReporter.sendLoginRes(String.valueOf(-3000), resource.message,
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                            loginFrom);

                    // The network-reason string comes from the fragment's activity in this branch,
                    // rather than from the application context used in the branch above.
                    LoginReporter.sendLoginFail(
                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                            "", -3000, fragment.getActivity().getString(R.string.gsdk_account_network_reason_error),
                            null, resource.logId, "history");
                    AccountMonitor.autoLoginFailMonitor(
                            -3000,
                            resource.message,
                            -1,
                            UserTypeUtil.getPlatformNameByUserType(previousError), "bsdk_fail");
                }
                break;
        }

        // Runs for SUCCESS and ERROR. The resource data, possibly null on ERROR, is published to
        // the activity-scoped LoginLiveDataViewModel and then remembered in userInfoResponse.
        if (Resource.Status.LOADING != resource.status) {
            if (fragment.getActivity() != null) {
                // ViewModelProviders.of(activity) gives a ViewModel shared by all fragments of
                // that activity. setValue must run on the main thread.
                ViewModelProviders.of(fragment.getActivity()).get(LoginLiveDataViewModel.class).getLoginLiveData().setValue(resource.data);
            }
            userInfoResponse = resource.data;
        }
    }

    /**
     * 授权登录回调
     */
    public AuthLoginCallback authorizeCallback(final Context context,
                                               final AuthPlatform mAuthPlatform,
                                               final LoginCallback loginCallback,
                                               final String loginFrom) {
        // Defaults isCheckBind to false, so the backend request never carries is_check_bind from
        // this overload.
        return authorizeCallback(context, mAuthPlatform, loginCallback, loginFrom, false);
    }

    /**
     * Returns null for null input. Besides copying, it overwrites the config service's stored
     * awemeName. connect_infos is passed as is, and cancelLogoff is copied, which the reverse
     * adapt does not copy back.
     */
    public TTUserInfo adapt(UserInfoData info) {
        if (info == null) {
            return null;
        }
        TTUserInfo result = new TTUserInfo();
        result.setUserId(info.userId);
        result.setAvatarUrl(info.avatarUrl);
        result.setBound(info.isBound);
        result.setLoginTime(info.loginTime);
        result.setNickname(info.nickname);
        result.setPay(info.isPay);
        result.setSdkOpenId(info.sdkOpenId);
        result.setToken(info.token);
        result.setUserType(info.userType);
        result.setVerified(info.isVerified);
        result.setMobile(info.mobile);
        result.setHasPwd(info.hasPwd);
        result.setEmail(info.email);
        result.setAwemeName(info.awemeName);
        // A side effect inside the converter: every call replaces the name held by the config
        // service, even when the value is null.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setAwemeName(result.awemeName);
        result.setToutiaoName(info.toutiaoName);
        result.setAwemeNew(info.isAwemeNew);
        result.setToutiaoNew(info.isToutiaoNew);
        result.setCanBindVisitor(info.canBindVisitor);
        result.setLoginWay(info.loginWay);
        result.setConnectInfos(info.connect_infos);
        result.accountCode = info.accountCode;
        result.awemeSecPlatformUid = info.awemeSecPlatformUid;
        result.setPassportUid(info.ttUserId);
        result.setHuoshanName(info.huoshanName);
        result.setXiguaName(info.xiguaName);
        result.setCancelLogoff(info.cancelLogoff);
        return result;
    }


    /**
     * The reverse of the conversion above. Connect infos go through parseConnectInfos, and
     * cancelLogoff, isScLogin and encrypted are not set, so a round trip drops them.
     */
    public UserInfoData adapt(TTUserInfo info) {
        if (info == null) {
            return null;
        }
        UserInfoData result = new UserInfoData();
        result.userId = info.getUserId();
        result.avatarUrl = info.getAvatarUrl();
        result.isBound = info.isBound();
        result.loginTime = info.getLoginTime();
        result.nickname = info.getNickname();
        result.isPay = info.isPay();
        result.sdkOpenId = info.getSdkOpenId();
        result.token = info.getToken();
        result.userType = info.getUserType();
        result.isVerified = info.isVerified();
        result.mobile = info.getMobile();
        result.hasPwd = info.isHasPwd();
        result.email = info.getEmail();
        result.awemeName = info.getAwemeName();
        // The same config-service side effect as in the forward adapt. The last converted user's
        // name wins.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setAwemeName(result.awemeName);
        result.toutiaoName = info.getToutiaoName();
        result.isAwemeNew = info.isAwemeNew();
        result.isToutiaoNew = info.isToutiaoNew();
        result.canBindVisitor = info.isCanBindVisitor();
        result.loginWay = info.getLoginWay();
        // parseConnectInfos rebuilds the list from TTUserInfo's own representation instead of
        // assigning it directly.
        result.connect_infos = info.parseConnectInfos(info.getConnect_infos());
        result.accountCode = info.accountCode;
        result.awemeSecPlatformUid = info.awemeSecPlatformUid;
        result.ttUserId = info.getPassportUid();
        result.huoshanName = info.getHuoshanName();
        result.xiguaName = info.getXiguaName();
        return result;

    }

    /**
     * Returns null for a null response and an empty UserInfoData when userInfo is null. Outside
     * the CN flavor only ttUserId is filled. Under CN, userInfo is cast to PassportUserInfo.
     */
    public UserInfoData adaptPassport(PassportLoginResponse passportLoginResponse) {
        if (passportLoginResponse == null) {
            return null;
        }
        UserInfoData userInfoData = new UserInfoData();
        if (passportLoginResponse.userInfo != null) {
            userInfoData.ttUserId = passportLoginResponse.userInfo.getUserId();
            if (FlavorUtilKt.isCnFlavor()) {
                userInfoData.nickname = ((PassportUserInfo) passportLoginResponse.userInfo).getUserName();
                userInfoData.avatarUrl = ((PassportUserInfo) passportLoginResponse.userInfo).getAvatarUrl();
                Map<String, BindInfo> binds = passportLoginResponse.userInfo.getBindMap();
                userInfoData.userType = checkUserType(binds);
                // isBound is true exactly when checkUserType returned 2, which happens when a
                // "mobile" bind exists.
                userInfoData.isBound = userInfoData.userType == 2;
                JSONObject data = passportLoginResponse.userInfo.getRawData();
                userInfoData.hasPwd = hasPassword(data);
                userInfoData.canBindVisitor = canBindVisitor(data);
                userInfoData.mobile = getBindNickname(binds, "mobile");
                userInfoData.email = getBindNickname(binds, "email");
                userInfoData.awemeName = getBindNicknameByNames(binds, "aweme", "aweme_v2");
                userInfoData.toutiaoName = getBindNicknameByNames(binds, "toutiao", "toutiao_v2");
                userInfoData.isAwemeNew = isAwemeNew(binds);
                userInfoData.isToutiaoNew = isToutiaoNew(binds);
                userInfoData.awemeSecPlatformUid = getAwemeSecPlatformUid(data);
                userInfoData.huoshanName = getBindNickname(binds, "live_stream");
                userInfoData.xiguaName = getBindNickname(binds, VIDEO_ARTICLE);
            }
        }
        return userInfoData;
    }

    /**
     * Same fields as the response overload, but the nickname prefers screenName and falls back to
     * getUserName when screenName is empty. Outside CN only ttUserId is filled.
     */
    public UserInfoData adaptPassport(UserInfoBase userInfoBase) {
        if (userInfoBase == null) {
            return null;
        }
        UserInfoData userInfoData = new UserInfoData();
        userInfoData.ttUserId = userInfoBase.getUserId();
        if (FlavorUtilKt.isCnFlavor()) {
            userInfoData.nickname = ((PassportUserInfo) userInfoBase).screenName;
            if (TextUtils.isEmpty(userInfoData.nickname)) {
                userInfoData.nickname = ((PassportUserInfo) userInfoBase).getUserName();
            }
            userInfoData.avatarUrl = ((PassportUserInfo) userInfoBase).getAvatarUrl();
            Map<String, BindInfo> binds = userInfoBase.getBindMap();
            userInfoData.userType = checkUserType(binds);
            userInfoData.isBound = userInfoData.userType == 2;
            JSONObject data = userInfoBase.getRawData();
            userInfoData.hasPwd = hasPassword(data);
            userInfoData.canBindVisitor = canBindVisitor(data);
            userInfoData.mobile = getBindNickname(binds, "mobile");
            userInfoData.email = getBindNickname(binds, "email");
            userInfoData.awemeName = getBindNicknameByNames(binds, "aweme", "aweme_v2");
            userInfoData.toutiaoName = getBindNicknameByNames(binds, "toutiao", "toutiao_v2");
            userInfoData.isAwemeNew = isAwemeNew(binds);
            userInfoData.isToutiaoNew = isToutiaoNew(binds);
            userInfoData.awemeSecPlatformUid = getAwemeSecPlatformUid(data);
            userInfoData.huoshanName = getBindNickname(binds, "live_stream");
            userInfoData.xiguaName = getBindNickname(binds, VIDEO_ARTICLE);
        }
        return userInfoData;
    }

    /**
     * Copies from localUser into userInfo, overwriting it. ttUserId, isScLogin and encrypted are
     * always copied; the other fields are copied only on CN. Returns without change when either
     * argument is null.
     */
    public void copyPassportUserInfo(UserInfoData localUser, UserInfoData userInfo) {
        if (localUser == null || userInfo == null) {
            return;
        }
        userInfo.ttUserId = localUser.ttUserId;
        userInfo.isScLogin = localUser.isScLogin;
        if (FlavorUtilKt.isCnFlavor()) {
            userInfo.email = localUser.email;
            userInfo.mobile = localUser.mobile;
            userInfo.hasPwd = localUser.hasPwd;
            userInfo.userType = localUser.userType;
            userInfo.nickname = localUser.nickname;
            userInfo.avatarUrl = localUser.avatarUrl;
            userInfo.isBound = localUser.isBound;
            userInfo.awemeName = localUser.awemeName;
            userInfo.toutiaoName = localUser.toutiaoName;
            userInfo.isToutiaoNew = localUser.isToutiaoNew;
            userInfo.isAwemeNew = localUser.isAwemeNew;
            userInfo.canBindVisitor = localUser.canBindVisitor;
            // A zero loginWay in the local copy keeps userInfo's own value. For example, local 0
            // with backend 4 leaves 4.
            if (localUser.loginWay != 0) {
                userInfo.loginWay = localUser.loginWay;
            }
            userInfo.awemeSecPlatformUid = localUser.awemeSecPlatformUid;
            userInfo.huoshanName = localUser.huoshanName;
            userInfo.xiguaName = localUser.xiguaName;
        }
        userInfo.encrypted = localUser.encrypted;
    }

    /**
     * Updates previousUserInfo in place and returns that same object. Only the mobile, bind-name
     * and "new" flags come from the switch result.
     */
    public UserInfoData passportSwitchAccountResult(PassportSwitchResult result, UserInfoData previousUserInfo) {
        UserInfoData switchUserInfo = AccountLoginManager.getInstance().adaptPassport(result);
        previousUserInfo.mobile = switchUserInfo.mobile;
        // A non-empty mobile forces userType 2. An empty mobile keeps the previous userType.
        previousUserInfo.userType = TextUtils.isEmpty(previousUserInfo.mobile) ? previousUserInfo.userType : 2;
        previousUserInfo.awemeName = switchUserInfo.awemeName;
        previousUserInfo.isAwemeNew = switchUserInfo.isAwemeNew;
        previousUserInfo.toutiaoName = switchUserInfo.toutiaoName;
        previousUserInfo.isToutiaoNew = switchUserInfo.isToutiaoNew;
        previousUserInfo.huoshanName = switchUserInfo.huoshanName;
        previousUserInfo.xiguaName = switchUserInfo.xiguaName;
        return previousUserInfo;
    }

    /**
     * Unlike the other overloads, this one has no flavor check and leaves awemeSecPlatformUid
     * unset. It reads mUserInfo without a null check and casts it to PassportUserInfo.
     */
    public UserInfoData adaptPassport(PassportAuthUserResult passportAuthUserResult) {
        if (passportAuthUserResult == null) {
            return null;
        }
        UserInfoData userInfoData = new UserInfoData();
        userInfoData.ttUserId = passportAuthUserResult.mUserInfo.getUserId();
        userInfoData.nickname = ((PassportUserInfo) passportAuthUserResult.mUserInfo).getUserName();
        userInfoData.avatarUrl = ((PassportUserInfo) passportAuthUserResult.mUserInfo).getAvatarUrl();
        Map<String, BindInfo> binds = passportAuthUserResult.mUserInfo.getBindMap();
        userInfoData.userType = getInstance().checkUserType(binds);
        userInfoData.isBound = userInfoData.userType == 2;
        JSONObject data = passportAuthUserResult.mUserInfo.getRawData();
        userInfoData.hasPwd = hasPassword(data);
        userInfoData.canBindVisitor = canBindVisitor(data);
        userInfoData.mobile = getBindNickname(binds, "mobile");
        userInfoData.email = getBindNickname(binds, "email");
        userInfoData.awemeName = getBindNicknameByNames(binds, "aweme", "aweme_v2");
        userInfoData.toutiaoName = getBindNicknameByNames(binds, "toutiao", "toutiao_v2");
        userInfoData.isAwemeNew = isAwemeNew(binds);
        userInfoData.isToutiaoNew = isToutiaoNew(binds);
        userInfoData.huoshanName = getBindNickname(binds, "live_stream");
        userInfoData.xiguaName = getBindNickname(binds, VIDEO_ARTICLE);
        return userInfoData;
    }


    /**
     * 根据一个账号的各平台绑定信息 bindInfos，返回一个 userType，表示当前登录方式。
     *
     * @param bindInfos 当前账号所有已绑定平台/手机号等信息
     * @return userType
     */
    public int checkUserType(@Nullable Map<String, BindInfo> bindInfos) {
        // A null map counts as the default type 1.
        if (bindInfos == null)
            return 1;

        // Stays 1 when no bind name matches any known platform.
        int type = 1;

        // A "mobile" bind returns 2 at once, wherever it sits in the map. Otherwise the last
        // matching entry in iteration order decides. For example, "aweme" then "live_stream" gives
        // 13.
        for (Map.Entry<String, BindInfo> entry : bindInfos.entrySet()) {
            if (entry.getValue().mName.equals("mobile")) {
                return 2;
            }
            if (entry.getValue().mName.equals("aweme") || entry.getValue().mName.equals("aweme_v2")) {
                type = 4;
            } else if (entry.getValue().mName.equals("toutiao") || entry.getValue().mName.equals("toutiao_v2")) {
                type = 3;
            } else if (entry.getValue().mName.equals("live_stream")) {
                type = 13;
            } else if (entry.getValue().mName.equals(VIDEO_ARTICLE)) {
                type = 14;
            }
        }

        // For types 3 and 14, if the current global login way names another platform, that login
        // way's int value is returned instead. Types 4 and 13 are kept as found.
        if (type == 3 || type == 14) {
            String loginWay = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay();
            if (!UserTypeUtil.getPlatformNameByUserType(type).equals(loginWay)) {
                return UserTypeUtil.getIntLoginWayByStringLoginWay(loginWay);
            }
        }

        return type;
    }

    /**
     * getString throws when the key is missing; that is logged and treated as false. Android's
     * getString turns a number into text, so both a numeric 1 and the string "1" count as true.
     */
    private boolean hasPassword(JSONObject extraData) {
        String has_password = null;
        if (extraData != null) {
            try {
                has_password = extraData.getString("has_password");
            } catch (JSONException e) {
                Timber.tag("gsdk_login").e(e);
            }
        }
        if ("1".equals(has_password)) {
            return true;
        }
        return false;
    }

    /**
     * A null object or a missing key gives false.
     */
    private boolean canBindVisitor(JSONObject extraData) {
        return extraData != null ? extraData.optBoolean("can_bind_visitor_account", false) : false;
    }

    /**
     * Returns the nickname of the first entry whose mName matches, which may be null. Returns an
     * empty string when the map is null or nothing matches.
     */
    private String getBindNickname(Map<String, BindInfo> bindInfos, String name) {
        if (bindInfos == null)
            return "";

        for (Map.Entry<String, BindInfo> entry : bindInfos.entrySet()) {
            if (entry.getValue().mName.equals(name)) {
                return entry.getValue().mNickname;
            }
        }

        return "";
    }

    /**
     * Same search as getBindNickname, but either name matches. The first such entry in iteration
     * order supplies the nickname.
     */
    private String getBindNicknameByNames(Map<String, BindInfo> bindInfos, String firstName, String secondName) {
        if (bindInfos == null) {
            return "";
        }

        for (Map.Entry<String, BindInfo> entry : bindInfos.entrySet()) {
            if (entry.getValue().mName.equals(firstName) || entry.getValue().mName.equals(secondName)) {
                return entry.getValue().mNickname;
            }
        }

        return "";
    }

    /**
     * The first entry named "aweme_v2" or "aweme" decides the result. With no such entry, or a
     * null map, the result is true.
     */
    private boolean isAwemeNew(Map<String, BindInfo> bindInfos) {
        if (bindInfos == null)
            return true;

        for (Map.Entry<String, BindInfo> entry : bindInfos.entrySet()) {
            if (entry.getValue().mName.equals("aweme_v2")) {
                return true;
            } else if (entry.getValue().mName.equals("aweme")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same rule as isAwemeNew for the "toutiao_v2" and "toutiao" names: the first one found
     * decides, and true is the default.
     */
    private boolean isToutiaoNew(Map<String, BindInfo> bindInfos) {
        if (bindInfos == null) {
            return true;
        }
        for (Map.Entry<String, BindInfo> entry : bindInfos.entrySet()) {
            if (entry.getValue().mName.equals("toutiao_v2")) {
                return true;
            } else if (entry.getValue().mName.equals("toutiao")) {
                return false;
            }
        }

        return true;
    }


    /**
     * Returns the static value set through setTTUserInfo, or null if it was never set.
     */
    public TTUserInfo getTTUserInfo() {
        return ttUserInfo;
    }

    /**
     * Assigns the static field, so the value is visible to every caller of getTTUserInfo.
     */
    public void setTTUserInfo(TTUserInfo ttUserInfo) {
        AccountLoginManager.ttUserInfo = ttUserInfo;
    }

    /**
     * Returns the data of the last non-LOADING resource passed to autoLoginResult, or null before
     * any.
     */
    public UserInfoResponse getUserInfoResponse() {
        return userInfoResponse;
    }

    /**
     * Runs the game-backend login after passport authorization and reports the outcome to
     * loginCallback. A non-null, non-finishing LoginActivity or IProgressDialog activity has its
     * loading dialog dismissed before the request is sent.
     */
    private void fetchUserInfoAndLogin(Activity activity, AuthPlatform authPlatform,
                                       LoginCallback loginCallback,
                                       boolean isCheckBind,
                                       PassportLoginResponse passportLoginResponse,
                                       UserInfoData tempUserData,
                                       String loginFrom) {
        // Used only for the duration in the success monitor.
        final long authBeginTime = System.currentTimeMillis();

        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof LoginActivity) {
                ((LoginActivity) activity).dismissLoadingDialog();
            } else if (activity instanceof IProgressDialog) {
                ((IProgressDialog) activity).dismissLoadingDialog();
            }
        }
        // createCall builds the request, and the status updates arrive through asLiveData below.
        NetworkOnlyBoundResource<UserInfoResponse> networkOnlyBoundResource = new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // A new Retrofit instance for BSDK_SERVER_URL is created for every call.
                AccountApi client = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
                        .create(AccountApi.class);
                HashMap<String, Object> params = new HashMap<>();
                // user_type comes from the platform. is_check_bind is added only when isCheckBind
                // is set on the i18n flavor. login_id and ui_flag come from the config service
                // when the call is built.
                params.put("user_type", UserTypeUtil.getUserType(authPlatform));
                if (isCheckBind && FlavorUtilKt.isI18nFlavor()) {
                    params.put("is_check_bind", 1);
                }
                params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                params.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
                // The CN flavor uses loginCn and other flavors use login, with the same parameter
                // map.
                if (FlavorUtilKt.isCnFlavor()) {
                    return client.loginCn(true, params);
                } else {
                    return client.login(true, params);
                }
            }
        };
        // observeForever has no lifecycle owner, so the observer gets every status change whatever
        // state any activity is in.
        networkOnlyBoundResource.asLiveData().observeForever(new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                if (resource == null) {
                    return;
                }
                long eventEndTime;
                // The default monitor flag. It changes only when a non-2 platform fails with a
                // need-bind-visitor code.
                String failFlag = "bsdk_fail";
                switch (resource.status) {
                    case LOADING:

                        break;
                    case SUCCESS:
                        UserInfoResponse ttResponse = resource.data;
                        if (ttResponse != null) {
                            if (ttResponse.code == 0) {
                                eventEndTime = System.currentTimeMillis();
                                UserInfoData userInfo = ttResponse.data;
                                // Passport fields from tempUserData overwrite the backend user
                                // before saving, so the stored account and the callback both see
                                // the merged data.
                                copyPassportUserInfo(tempUserData, userInfo);
                                new LoginAccountStore().saveLoginAccount(userInfo);
                                ttResponse.data = userInfo;
                                Timber.tag("gsdk_login").d("onLoginSuccess: passport授权登录成功");
                                // 发送登录成功打点
                                LoginReporter.sendLoginRes(null, null, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), loginFrom);
                                loginCallback.onSuccess(ttResponse);
                                // Monitoring and the multiBindStatus update happen only when the
                                // platform's user type is not 2.
                                boolean isSuccessVisitor = 2 != UserTypeUtil.getUserType(authPlatform);
                                if (isSuccessVisitor && userInfo != null) {
                                    LoginSession.LoginSessionState.multiBindStatus = userInfo.multiBindStatus;
                                    AccountMonitor.authLoginSuccessMonitor(userInfo.userId,
                                            UserTypeUtil.getPlatformNameByUserType(userInfo.userType),
                                            eventEndTime - authBeginTime);
                                }
                            } else {
                                Timber.tag("gsdk_login").d("onLoginSuccess: passport授权登录失败");
                                // 发送登录失败打点
                                LoginReporter.sendLoginRes(String.valueOf(ttResponse.code), ttResponse.message,
                                        UserTypeUtil.getPlatformNameByUserType(UserTypeUtil.getUserType(authPlatform)), loginFrom);
                                // On i18n, a need-bind-visitor code with a known passport user
                                // passes that user's id as the third argument and skips the
                                // login-fail report. Other failures pass the code as text.
                                if (FlavorUtilKt.isI18nFlavor() && NetworkErrorUtil.isNeedBindVisitor(ttResponse.code) &&
                                        passportLoginResponse != null && passportLoginResponse.userInfo != null) {
                                    loginCallback.onFailed(ttResponse.code, ttResponse.message,
                                            String.valueOf(passportLoginResponse.userInfo.getUserId()));
                                } else {
                                    LoginReporter.sendLoginFail(
                                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                            "", ttResponse.code, ttResponse.message,
                                            null, resource.logId,
                                            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                                    loginCallback.onFailed(ttResponse.code, ttResponse.message, String.valueOf(ttResponse.code));
                                }
                                // Same test as on the success path: failure monitoring is skipped
                                // when the platform's user type is 2.
                                boolean isLoginVisitor = 2 != UserTypeUtil.getUserType(authPlatform);
                                if (isLoginVisitor) {
                                    if (NetworkErrorUtil.isNeedBindVisitor(ttResponse.code)) {
                                        failFlag = "bsdk_check_bind_visitor_success";
                                    }
                                    AccountMonitor.authLoginFailMonitor(ttResponse.code, ttResponse.code + "", ttResponse.message,
                                            UserTypeUtil.getPlatformNameByUserType(UserTypeUtil.getUserType(authPlatform)), failFlag);
                                }
                            }
                        }
                        break;
                    case ERROR:
                        // On i18n only a toast is shown and the callback is not called. Other
                        // flavors call onFailed with -3000 and the same text.
                        String fiveUser = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                        LoginReporter.sendLoginRes(String.valueOf(-3000), resource.message,
                                UserTypeUtil.getPlatformNameByUserType(UserTypeUtil.getUserType(authPlatform)),
                                loginFrom);
                        if (FlavorUtilKt.isI18nFlavor()) {
                            ToastUtils.showToast(
                                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                                    fiveUser);
                        } else {
                            if (loginCallback != null) {
                                loginCallback.onFailed(-3000, fiveUser, String.valueOf(-3000));
                            }
                        }

                        if (resource != null) {
                            // The extra field reads passportLoginResponse's error and message, so
                            // this path relies on that response being non-null.
                            LoginReporter.sendLoginFail(
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                                    "",
                                    -3000,
                                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_network_reason_error),
                                    LoginReporter.combineExtraMsg(passportLoginResponse.error, passportLoginResponse.errorMsg),
                                    resource.logId,
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginType());
                            AccountMonitor.authLoginFailMonitor(-3000,
                                    String.valueOf(-3000),
                                    resource.message, UserTypeUtil.getPlatformNameByUserType(UserTypeUtil.getUserType(authPlatform)), "bsdk_fail");
                        }
                        break;
                }
            }
        });

    }

    /**
     * Returns the sec_platform_uid of the first element of "connects" whose platform is
     * "aweme_v2". Elements that fail to parse are logged and skipped. Returns null when the data
     * is null, has no array, or no element matches.
     */
    private String getAwemeSecPlatformUid(JSONObject info) {
        if (info != null && !info.isNull("connects")) {
            // Logs the whole raw user data at debug level before searching it.
            Timber.tag("gsdk_login").d(info.toString());
            JSONArray connects = null;
            try {
                connects = info.getJSONArray("connects");
            } catch (JSONException e) {
                Timber.tag("gsdk_login").e(e.getMessage());
            }
            if (connects != null && connects.length() > 0) {
                // The loop stops at the first match. A match whose "sec_platform_uid" is missing
                // throws inside the try, is logged, and the search moves on to the next element.
                for (int i = 0; i < connects.length(); i++) {
                    try {
                        if (connects.getJSONObject(i).getString("platform").equals("aweme_v2")) {
                            return connects.getJSONObject(i).getString("sec_platform_uid");
                        }
                    } catch (Exception e) {
                        Timber.tag("gsdk_login").e(e.getMessage());
                    }
                }
            }
        }
        return null;
    }
}
