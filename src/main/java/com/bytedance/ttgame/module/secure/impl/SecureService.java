/*
 * Wraps the GameProtect security SDK and related checks behind one service: device registration,
 * user and session reporting, a captcha-style check dialog, a packet channel and emulator
 * detection. onInit must run first: it initializes GameProtect on a background executor and only
 * then sets mInited, and until that flag is true most methods return without doing anything. The
 * emulator result found during init is kept in mIsEmulator and mEmulatorType, which
 * getIsEmulatorResult, getEmulatorType, emulatorJudgmentWaitTime and canShowVisitor read later.
 * isEmulatorBackUp races the client check against a delayed server check and hands its caller the
 * first result that arrives.
 */
package com.bytedance.ttgame.module.secure.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.gameprotect.GPPacketChannel;
import com.bytedance.gameprotect.GameProtect;
import com.bytedance.gameprotect.IEmulatorCallback;
import com.bytedance.gameprotect.UserConfig;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.EmulatorResult;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.secure.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.secure.api.PopCheckCodeCallback;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.bytedance.ttgame.sdk.module.utils.I18nUtils;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.ss.sys.ces.out.StcSDKFactory;
import com.ss.sys.ck.SCCheckListener;
import com.ss.sys.ck.SCCheckUtils;

import sdk.main.EmulatorStats;
import sdk.main.ExecutorProvider;
import sdk.main.SecureLog;
import g.wrapper_applog.z;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class SecureService implements ISecureService {
    public static final String TAG = "gsdk_secure_service";
    private static final String GP_FLAVOR_G = "g_sdk";
    /**
     * Timeout in milliseconds passed to GameProtect.isEmulator, and also the total budget that
     * emulatorJudgmentWaitTime counts down from.
     */
    private static final long MAX_WAITE_IS_EMULATOR_TIME = 2000;
    /**
     * Being 10 ms longer than MAX_WAITE_IS_EMULATOR_TIME, the server fallback timer in
     * isEmulatorBackUp fires only after the client check's own timeout has run out.
     */
    private static final long MAX_GSDK_WAITE_GP_TIME = 2010; // gsdk wait gp max time
    /**
     * Error code passed to OnFailed when GameProtect reports a failure, since its failure callback
     * gives only a message.
     */
    private static final int CHECK_EMULATOR_FAILED = -1010;
    private SdkConfig mConfig;
    /**
     * Set only after secureSDKInit has finished on the executor thread; every method that checks
     * it is a silent no-op until then.
     */
    private AtomicBoolean mInited = new AtomicBoolean(false);
    private GPPacketChannel mChannel = null;
    /**
     * Three states: -1 while no result is known (also stays -1 if the init check fails), 1 for
     * emulator, 0 for not an emulator.
     */
    private volatile int mIsEmulator = -1;
    private volatile String mEmulatorType = "";
    /**
     * Time the init emulator check started; it stays 0 until onInit's background task runs.
     */
    private volatile long startTime = 0;
    /**
     * Holds the current dialog listener; a second popCheckCode call replaces it, so events from
     * the first dialog go to the newer listener.
     */
    private PopCheckCodeCallback popCheckCodeCallback;
    /**
     * Target of isEmulatorBackUp; it is cleared after the first result is delivered so the slower
     * path finds it null and reports nothing.
     */
    private ISecureEmulatorCallback mCallback = null;

    /**
     * Returns early outside the main process or with a null config, so in those cases GameProtect
     * is never initialized and mInited stays false.
     */
    public void onInit(final Context context, @Nullable SdkConfig config) {
        if (!ProcessUtils.isInMainProcess(context)) {
            // 安全只能在主进程调用
            return;
        }

        // Stored before the null check, so a null config also clears any config stored earlier.
        this.mConfig = config;
        if (config == null) {
            return;
        }
        // Does the heavy setup on executor 0 so the caller's thread is not blocked by GameProtect
        // initialization.
        if (!mInited.get()) {
            ExecutorProvider.getInstance().getExecutor(0).execute(new Runnable() {
                @Override
                public void run() {
                    secureSDKInit(context, config);
                    // The flag must be set before setParams and isEmulator below, because both
                    // return immediately while it is false.
                    mInited.set(true);
                    setParams(z.d(), z.f());
                    // Taken just before the check starts so the elapsed times in the logs and in
                    // emulatorJudgmentWaitTime are measured from here.
                    startTime = System.currentTimeMillis();
                    isEmulator(new ISecureEmulatorCallback() {
                        @Override
                        public void OnSuccess(boolean isEmulator, String emulatorType) {
                            mIsEmulator = isEmulator ? 1 : 0;
                            mEmulatorType = emulatorType;
                            SecureLog.log("[初始化] 模拟器结果 = " + isEmulator + " &模拟器类型 = " + emulatorType + " &耗时 = " + (System.currentTimeMillis() - startTime));
                            // On success the result is also added to the crash service's custom
                            // params as "is_emulator" (1 or 0) and "emulator_type".
                            EmulatorStats.onEmulatorChecked();
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("is_emulator", String.valueOf(mIsEmulator));
                            params.put("emulator_type", emulatorType);
                            ICrashService crashService = ModuleManager.INSTANCE.getService(ICrashService.class);
                            crashService.addCustomParams(params);
                        }

                        @Override
                        public void OnFailed(int errorCode, String errorMsg) {
                            // 耗时
                            SecureLog.log("[初始化] 模拟器判断失败 " + "-> errorCode" + errorCode + " &errorMsg = " + errorMsg + " &耗时 = " + (System.currentTimeMillis() - startTime));
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the GameProtect configuration from the flavor and SdkConfig, initializes it, then
     * attaches extra info and device ids.
     */
    private void secureSDKInit(Context context, SdkConfig config) {
        HashMap<String, Object> extraInfo = new HashMap<>();
        int region;
        // Chooses app_id and region by flavor: CN flavor gives region 1, other flavors give 3 when
        // I18nUtils.isAmerica() is true and 2 otherwise.
        if (FlavorUtilKt.isCnFlavor()) {
            extraInfo.put("app_id", String.valueOf(1781));
            region = 1;
        } else {
            extraInfo.put("app_id", String.valueOf(1782));
            if (I18nUtils.isAmerica()) {
                region = 3;
            } else {
                region = 2;
            }
        }
        // Sandbox and packet-channel settings come directly from SdkConfig; the flavor string is
        // always the GP_FLAVOR_G constant.
        UserConfig.Builder builder = new UserConfig.Builder(context, config.appId)
                .setProductFlavor(GP_FLAVOR_G)
                .setRegion(region)
                .setSandbox(config.mIsSandBox)
                .setUsePacketChannel(config.mUsePacketChannel);

        GameProtect.init(builder.build());
        extraInfo.put("official_package", config.packageName);
        extraInfo.put("version", AppInfoUtil.getAppVersionName(context));

        // Device ids are set here only when both values are non-empty; onInit's later setParams
        // call passes them again without that check.
        GameProtect.addExtraInfo(extraInfo);
        // 如果有就用 z 的（安全需要的是这个）
        if (!TextUtils.isEmpty(z.d()) && !TextUtils.isEmpty(z.f())) {
            GameProtect.setDeviceInfo(z.d(), z.f());
        }
    }

    @Override
    public void setParams(String did, String iid) {
        if (!mInited.get()) {
            return;
        }
        GameProtect.setDeviceInfo(did, iid);
    }

    @Override
    public void setUserInfo(int openIdType, String openid, String userId) {
        if (!mInited.get()) {
            return;
        }
        // userId is parsed with Long.valueOf, so a null or non-numeric value throws
        // NumberFormatException; the unique id comes from IGameSdkConfigService, not from the
        // arguments.
        GameProtect.setUserInfo(openIdType, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), Long.valueOf(userId), openid);
    }

    @Override
    public void setSession(String session) {
        if (!mInited.get()) {
            return;
        }
        StcSDKFactory.getInstance().setSession(session);
    }

    @Override
    public void reportNow(String type) {
        if (!mInited.get()) {
            return;
        }
        StcSDKFactory.getInstance().reportNow(type);
    }

    /**
     * Returns without a callback when listener is null or the main service has no SdkConfig.
     */
    @Override
    public void popCheckCode(Activity activity, String sessionId, String checkType, final int buzType, final PopCheckCodeCallback listener) {
        if (listener == null) return;
        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        SdkConfig config = mainService.getSdkConfig();
        if (config == null) return;

        popCheckCodeCallback = listener;
        // appId must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException before any dialog opens.
        int aid = Integer.parseInt(mainService.getSdkConfig().appId);
        SCCheckUtils instance = SCCheckUtils.getInstance(activity,
                sessionId,
                aid,
                mainService.getSdkConfig().appName,
                mainService.getInstallId(),
                mainService.getDeviceId(),
                mainService.getSdkConfig().channel);
        // Each dialog event is forwarded to the field rather than the captured listener, so
        // clearing the field (here or in onRelease) drops later events.
        instance.popupCheckCode(activity, checkType, buzType, new SCCheckListener() {
            @Override
            public void dialogOnClose(int errCode) {
                if (popCheckCodeCallback != null) popCheckCodeCallback.dialogOnClose(errCode);
            }

            @Override
            public void dialogOnError(String errMsg) {
                if (popCheckCodeCallback != null) popCheckCodeCallback.dialogOnError(errMsg);
            }

            @Override
            public void dialogOnReady() {
                if (popCheckCodeCallback != null) popCheckCodeCallback.dialogOnReady();
            }

            @Override
            public void dialogOnResult(boolean result, String token) {
                if (popCheckCodeCallback != null) popCheckCodeCallback.dialogOnResult(result, token);
                // A result ends the session: the field is cleared, so a close or error event
                // arriving after the result is not forwarded.
                popCheckCodeCallback = null;
            }
        });
    }

    /**
     * Opens the packet channel lazily on first use; after onRelease clears mChannel, the next call
     * opens a new one.
     */
    @Override
    public byte[] getGPPacketData() {
        if (null == mChannel) {
            mChannel = GPPacketChannel.open();
        }
        // In debug builds an echo request is written before reading, so the read has a packet to
        // return.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).isDebug()) {
            mChannel.testEchoRequest(1);
        }

        return mChannel.readPacket();
    }

    @Override
    public byte[] getGPPacketText() {
        if (null == mChannel) {
            mChannel = GPPacketChannel.open();
        }

        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).isDebug()) {
            mChannel.testEchoRequest(1);
        }

        return mChannel.readPacketText();
    }

    @Override
    public int uploadPacketData(byte[] data) {
        if (null == mChannel) {
            mChannel = GPPacketChannel.open();
        }

        // The raw channel code is mapped by secureErrorCode, and both values are logged under TAG
        // before the mapped one is returned.
        int originResult = mChannel.writePacket(data);
        int result = secureErrorCode(originResult);
        ISdkMonitorLogService monitorLogService =
                ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        monitorLogService.newModuleLogger(TAG).d("upload packet data",
                "originResult: " + originResult + " result: " + result);
        return result;
    }

    @Override
    public int uploadPacketText(byte[] data) {
        if (null == mChannel) {
            mChannel = GPPacketChannel.open();
        }

        int originResult = mChannel.writePacketText(data);
        int result = secureErrorCode(originResult);
        ISdkMonitorLogService monitorLogService =
                ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        monitorLogService.newModuleLogger(TAG).d("upload packet text",
                "originResult：" + originResult + " result: " + result);
        return result;
    }

    @Override
    public void setPriority(int priority) {
        GameProtect.setPriority(priority);
    }

    /**
     * Adapts GameProtect's callback to ISecureEmulatorCallback with a MAX_WAITE_IS_EMULATOR_TIME
     * timeout; before init it returns without ever calling back.
     */
    @Override
    public void isEmulator(final ISecureEmulatorCallback callback) {
        if (!mInited.get()) {
            return;
        }
        try {
            GameProtect.isEmulator(new IEmulatorCallback() {
                @Override
                public void OnSuccess(boolean isEmulator, String emulatorType) {
                    callback.OnSuccess(isEmulator, emulatorType);
                }

                @Override
                public void OnFailure(String error) {
                    // GameProtect failures carry only a message, so they are reported with the
                    // fixed CHECK_EMULATOR_FAILED code.
                    callback.OnFailed(CHECK_EMULATOR_FAILED, error);
                }
            }, MAX_WAITE_IS_EMULATOR_TIME);

        } catch (Throwable throwable) {
            // If GameProtect throws, the exception is only logged and the callback is never
            // called.
            Timber.w(throwable);
        }
    }

    /**
     * Starts the client check now and schedules a server check after MAX_GSDK_WAITE_GP_TIME;
     * client success cancels the server check, and client failure runs it at once.
     */
    @Override
    public void isEmulatorBackUp(final ISecureEmulatorCallback callback) {
        if (!mInited.get()) {
            return;
        }
        // Stored in a field shared by both paths, so a second call before the first finishes
        // replaces the earlier caller's callback.
        mCallback = callback;
        final long startTime = System.currentTimeMillis();
        final long clientStartTime;
        // The server fallback is posted to the main looper, so it runs on the main thread whatever
        // thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable sTimer = new Runnable() {
            @Override
            public void run() {
                // 服务端拨测打点开始
                SecureLog.markServerStart();
                final long mStart = System.currentTimeMillis();
                ICallback<EmulatorResult> gsdkCallback = new ICallback<EmulatorResult>() {
                    @Override
                    public void onFailed(final EmulatorResult api) {
                        handleServerFailure(api);
                    }

                    @Override
                    public void onSuccess(final EmulatorResult api) {
                        handleServerSuccess(api);
                    }

                    private void handleServerSuccess(final EmulatorResult api) {
                        // 服务端拨测打点 结束
                        long diff = System.currentTimeMillis() - mStart;
                        SecureLog.reportServer(diff, "serverResult", api.isEmulator ? 1 : 0);
                        SecureLog.log("服务端判断结果 -> " + api.isEmulator);
                        if (mCallback != null) {
                            SecureLog.report(System.currentTimeMillis() - startTime, "serverResult", api.isEmulator ? 1 : 0, "server");
                            mCallback.OnSuccess(api.isEmulator, "serverResult");
                            mCallback = null;
                        }
                    }

                    private void handleServerFailure(final EmulatorResult api) {
                        long diff = System.currentTimeMillis() - mStart;
                        SecureLog.reportServer(diff, "serverResult", -1);
                        SecureLog.log("客户端判断失败 -> errorCode = " + api.errorCode + " &errorMsg = " + api.errorMsg);
                        if (mCallback != null) {
                            SecureLog.report(System.currentTimeMillis() - startTime, "serverResult", -1, "server");
                            mCallback.OnFailed(api.errorCode, api.errorMsg);
                            mCallback = null;
                        }
                    }
                };
                ModuleManager.INSTANCE.getService(IMainInternalService.class).isEmulator(gsdkCallback);
            }
        };
        // If the client check throws inside isEmulator and never calls back, this timer still runs
        // the server check after 2010 ms.
        handler.postDelayed(sTimer, MAX_GSDK_WAITE_GP_TIME);
        clientStartTime = System.currentTimeMillis();
        SecureLog.markClientStart();
        // 客户端打点开始
        isEmulator(new ISecureEmulatorCallback() {
            @Override
            public void OnSuccess(boolean isEmulator, String type) {
                long diff = System.currentTimeMillis() - clientStartTime;
                // A client result arriving after the timer has already fired cannot stop the
                // server request; whichever path reaches mCallback first is the one reported.
                handler.removeCallbacks(sTimer);
                // 客户端打点结束
                SecureLog.reportClient(diff, type, isEmulator ? 1 : 0);
                SecureLog.log("客户端判断结果 -> " + isEmulator + " &识别类型 -> " + type);
                if (mCallback != null) {
                    SecureLog.report(System.currentTimeMillis() - startTime, type, isEmulator ? 1 : 0, "client");
                    mCallback.OnSuccess(isEmulator, type);
                    mCallback = null;
                }
            }

            @Override
            public void OnFailed(int errorCode, String errorMsg) {
                long diff = System.currentTimeMillis() - clientStartTime;
                handler.removeCallbacks(sTimer);
                // Removing and then reposting without delay starts the server check immediately
                // instead of waiting for the rest of the 2010 ms.
                handler.post(sTimer);
                SecureLog.reportClient(diff, "", -1);
                SecureLog.log("客户端判断失败 -> errorCode = " + errorCode + " &errorMsg = " + errorMsg);
            }
        });
    }

    @Override
    public int getIsEmulatorResult() {
        return mIsEmulator;
    }

    @Override
    public String getEmulatorType() {
        return mEmulatorType;
    }

    /**
     * Returns how long callers should still wait for the init result. Example: result unknown and
     * 600 ms since startTime gives 2000 - 600 = 1400; once a result is known waitTime is 2000, so
     * it returns 0.
     */
    @Override
    public long emulatorJudgmentWaitTime() {
        // 当前判断模拟器剩余时间
        long waitTime = (mIsEmulator == -1 ? System.currentTimeMillis() - startTime : MAX_WAITE_IS_EMULATOR_TIME);
        long time = MAX_WAITE_IS_EMULATOR_TIME - waitTime;
        SecureLog.log("当前判断模拟器剩余时间 = " + time);
        // Clamped so a timed-out or failed check, or a startTime still 0, never yields a negative
        // wait.
        if (time <= 0) time = 0;
        return time;
    }

    /**
     * Decides visitor-entry visibility from cloud config and the init emulator result, reporting
     * mIsEmulator first.
     */
    @Override
    public boolean canShowVisitor() {
        SecureLog.reporter.report(mIsEmulator);
        ICloudService cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);

        if (cloudService.isRequestSuccess()) {
            // 0没开启游客入口 1：开启
            boolean conf = cloudService.fetchValue("display_visitor_conf");
            if (conf) {
                // 服务器不限制模拟器登录。不管怎么样都返回true
                boolean isPassEmulator = cloudService.fetchValue("pass_emulator");
                if (isPassEmulator) {
                    SecureLog.log("[是否显示游客]云控配置为不限制模拟器游客(pass_emulator)");
                    return true;
                }
                SecureLog.log("[是否显示游客]模拟器判断结果 = " + mIsEmulator);
                // 如果没有拿到模拟器回结果服务端是否开启游团创号
                if (mIsEmulator == -1) {
                    // With no emulator result yet, the cloud "display_visitor" value decides;
                    // otherwise only a non-emulator (0) may see the entry.
                    return cloudService.fetchValue("display_visitor");
                } else {
                    return (mIsEmulator == 0);
                }
            } else {
                SecureLog.log("[是否显示游客]云控配置为显示游客(display_visitor_conf)");
                return false;
            }
        }

        SecureLog.log("[是否显示游客]云控请求失败");
        // When the cloud request failed, the "display_visitor" value is returned without
        // consulting the emulator result.
        return cloudService.fetchValue("display_visitor");
    }

    /**
     * Clears the dialog listener and packet channel; mInited is not reset, so the other methods
     * keep working.
     */
    public void onRelease() {
        popCheckCodeCallback = null;
        mChannel = null;
    }

    /**
     * Maps channel results to service codes: 0 stays 0, -1 to -4 become -231001 to -231004 (for
     * example -3 gives -231003), and any other value, such as 5, gives -239999.
     */
    private int secureErrorCode(int originCode) {
        int result = -239999;
        switch (originCode) {
            case 0:
                result = 0;
                break;

            case -1:
                result = -231001;
                break;

            case -2:
                result = -231002;
                break;

            case -3:
                result = -231003;
                break;

            case -4:
                result = -231004;
                break;
        }

        return result;
    }
}
