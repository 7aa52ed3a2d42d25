/*
 * Passes game share requests to a wrapped share library. register must run before init. init
 * parses the "share" block of the raw SDK config into the static shareConfig and, in the main
 * process, builds and installs a wrapper configuration. showPanel and share adjust each request
 * through setDefaultStrategy and checkH5ThumbnailUrl, hand it to the wrapper, report to the secure
 * service and send a log event. shareContent and shareContentSilent convert TTShareData into panel
 * content or a model and pass it to those methods or to shareContentBehind, which wraps the
 * caller's event callback so results are logged.
 */
package com.bytedance.ttgame.module.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareDownloadStatus;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTSharePermissionType;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.entity.TTShareStatus;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.bytedance.ug.sdk.share.api.callback.ExposedPanelActionCallback;
import com.bytedance.ug.sdk.share.api.callback.IExecuteListener;
import com.google.gson.Gson;
import com.ss.android.common.lib.AppLogNewUtils;

import g.optional.share.aa;
import g.optional.share.ac;
import g.optional.share.af;
import g.optional.share.d;
import g.optional.share.n;
import g.optional.share.o;
import g.optional.share.p;
import g.optional.share.r;
import g.optional.share.s;
import g.optional.share.t;
import g.optional.share.u;
import g.optional.share.v;
import g.optional.share.w;
import g.optional.share.x;
import g.optional.share.y;
import g.optional.share.z;
import g.wrapper_share.ab;
import g.wrapper_share.e;
import g.wrapper_share.l;

import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class ShareService implements IShareService {

    /**
     * Written by init on every call and null until a parse succeeds; public and static, so it
     * outlives any one instance.
     */
    public static d shareConfig;
    /**
     * Set only by register; init logs an error and returns while this is false.
     */
    private boolean registered = false;

    public static final String TAG = "gsdk_share_service";
    /**
     * Created once when the class loads; every method in this class logs through this logger.
     */
    public static IModuleLogger moduleLogger = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).newModuleLogger(TAG);

    public void register(@NonNull Application application) {
        moduleLogger.i("init", "share sdk registered");
        g.wrapper_share.d.a(application);
        registered = true;
    }

    public void init(@NonNull Application application, @NonNull SdkConfig config) {
        if (!registered) {
            moduleLogger.e("init", "share sdk not registered, it need registered first before init");
            return;
        }

        // When the "share" key is missing, the fallback is the text "null", which Gson parses to
        // null, so shareConfig ends up null and the main-process branch logs a failure.
        shareConfig = new Gson().fromJson(config.rawConfig.optString("share", JSONObject.NULL.toString()), d.class);
        if (shareConfig != null) {
            // The appId from SdkConfig replaces whatever b held in the parsed JSON.
            shareConfig.b = config.appId;
        }


        // Outside the main process the config is still parsed into the static field, but nothing
        // is installed into the wrapper or af.
        if (ProcessUtils.isInMainProcess(application)) {
            if (shareConfig != null && shareConfig.a) {
                moduleLogger.i("init", shareConfig + "");
                n shareInterfaceImp = new n(shareConfig);
                // Each a(...) call adds one component to the builder and the final a() builds it;
                // n is built from shareConfig and supplies the app and key configs, and
                // shareConfig.d goes to aa.
                e wrapperConfig = new e.a().a(new t(shareInterfaceImp.getAppConfig())).a(new u(new o())).a(new x(shareInterfaceImp.getKeyConfig())).a(new y(new r())).a(new w(new p())).a(new v()).a(new z(new s())).a(new aa(shareConfig.d)).a();
                g.wrapper_share.d.a(application, wrapperConfig);
                // The same built config is passed to both the wrapper and af, so they share one
                // setup.
                af.a(application, wrapperConfig);
            } else {
                moduleLogger.e("init", "share sdk init failed, shareConfig is " + shareConfig);
            }
        } else {
            moduleLogger.i("init", "share sdk init skipped, it need init in main process");
        }
    }

    @Override
    public void showPanel(Activity activity, TTPanelContent params) {
        // Logging happens before the null check, so null params are still recorded.
        moduleLogger.i("showPanel", "activity:" + activity + " params:" + params);

        if (params != null) {
            // Mutates the panel's shareContent in place before any further checks read it.
            setDefaultStrategy(params.shareContent);

            // 非头条渠道不获取分享信息
            if (!isToutiaoChannel()) {
                // This sets the panel-level flag for every share type, while setDefaultStrategy
                // leaves the model's flag alone for DOUYIN.
                params.disableGetShareInfo = true;
            }
            if (!checkH5ThumbnailUrl(params.shareContent)) {
                // Returning here skips the secure report and the share_intent log; the callback
                // has already received a result inside checkH5ThumbnailUrl if one was set.
                return;
            }
            g.wrapper_share.d.a(new ac(params).a());
            ModuleManager.INSTANCE.getService(ISecureService.class)
                    .reportNow("share");
        }

        // Runs even when params is null, so a share_intent event is sent for a call that showed
        // nothing.
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog("share_intent", new JSONObject());
    }

    @Override
    public void share(Activity activity, TTShareModel params) {
        moduleLogger.i("share", "activity:" + activity + " params:" + params);

        // Unlike showPanel, a null activity or model ends the call with no event log.
        if (activity == null || params == null) {
            return;
        }

        setDefaultStrategy(params);
        if (!checkH5ThumbnailUrl(params)) {
            return;
        }

        // The extra is tagged "direct", matching the "from" value in the click_share event below.
        l shareExtra = ac.a(params, "direct");
        g.wrapper_share.d.a(new ab.a(activity)
                .a(params.getRequestData())
                .a(params.getPanelId())
                .b(params.getResourceId())
                .a(shareExtra)
                .a(params.isDisableGetShareInfo())
                .a((List) null)
                .b(params.isForceUpdate())
                .a(new ExposedPanelActionCallback() {
                    @Override
                    public boolean showLoading() {
                        return false;
                    }

                    @Override
                    public boolean dismissLoading() {
                        return false;
                    }

                    @Override
                    public boolean interceptPanelClick(l extra, IExecuteListener listener) {
                        return false;
                    }
                })
                .a());

        ModuleManager.INSTANCE.getService(ISecureService.class)
                .reportNow("share");
        // JSONObject.put can throw JSONException; it is caught and printed because the share has
        // already been handed to the wrapper.
        try {
            JSONObject eventJsonV1 = new JSONObject();
            eventJsonV1.put("channel", TTShareItemType.getChannel(params.getShareType()));
            eventJsonV1.put("from", "direct");
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("click_share", eventJsonV1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shareBehindEnable() {
        // True when the login way is "douyin" or when the aweme name is non-empty; the config
        // service is looked up separately for each check.
        return "douyin".equals(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay())
                || !TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAwemeName());
    }

    @Override
    public void shareContent(TTShareData data, boolean isShowPanel) {
        Activity activity = data.getActivity();
        if (isShowPanel) {
            // A null conversion ends the call with no callback and no log.
            TTPanelContent panelContent = ac.a(data);
            if (panelContent == null) {
                return;
            }
            showPanel(activity, panelContent);
        } else {
            TTShareModel shareModel = ac.b(data);
            if (shareModel == null) {
                return;
            }
            share(activity, shareModel);
        }
    }

    @Override
    public void shareContentSilent(TTShareData data, boolean withAnchor) {
        // Both a null input and a failed conversion return silently.
        if (data == null) {
            return;
        }
        TTShareModel shareModel = ac.b(data);
        if (shareModel == null) {
            return;
        }
        shareContentBehind(data.getActivity(), shareModel, withAnchor);
    }

    @Override
    public void shareContentBehind(Activity activity, TTShareModel params, boolean withAnchor) {
        moduleLogger.i("shareContentBehind", "activity:" + activity + " params:" + params + " isToutiao:" + isToutiaoChannel() + " withAnchor:" + withAnchor);
        // The original callback is captured first because the wrapper below replaces it on params,
        // and later getEventCallBack calls return the wrapper.
        TTShareEventCallback originalCallback = params.getEventCallBack();
        // Each override forwards to the captured callback when one exists; only results are logged
        // before forwarding.
        params.setEventCallBack(new TTShareEventCallback.EmptyShareEventCallBack() {

            @Override
            public void onShareResultEvent(TTShareResult shareResult) {
                moduleLogger.i("shareContentBehind:result", String.valueOf(shareResult));
                if (originalCallback != null) {
                    originalCallback.onShareResultEvent(shareResult);
                }
            }

            @Override
            public void onDownloadEvent(TTShareDownloadStatus downloadStatus, String statusChannel, TTShareModel shareModel) {
                if (originalCallback != null) {
                    originalCallback.onDownloadEvent(downloadStatus, statusChannel, shareModel);
                }
            }

            @Override
            public void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel shareModel, String channel) {
                if (originalCallback != null) {
                    originalCallback.onPermissionGrantedEvent(permissionType, shareModel, channel);
                }
            }

            @Override
            public void onStatusEvent(TTShareStatus status) {
                if (originalCallback != null) {
                    originalCallback.onStatusEvent(status);
                }
            }
        });

        // 目前仅支持头条渠道
        if (isToutiaoChannel()) {
            // The decision rests on isToutiaoChannel, so it follows the channel rules described
            // there.
            g.optional.share.a.a_3.a().shareContentBehind(activity, params, withAnchor);
        } else {
            // The failure result goes through params.getEventCallBack(), which is now the wrapper,
            // so it is logged and then forwarded to the original callback.
            TTShareResult result = new TTShareResult(11003, params.getShareType());
            result.errorMsg = "only channel toutiao can share behind";
            params.getEventCallBack().onShareResultEvent(result);
        }
        // This event is sent through AppLogNewUtils as mgame_click_share in both branches, while
        // share sends click_share through the main internal service.
        try {
            JSONObject eventJsonV3 = new JSONObject();
            eventJsonV3.put("channel", TTShareItemType.getChannel(params.getShareType()));
            eventJsonV3.put("from", "direct");

            AppLogNewUtils.onEventV3("mgame_click_share", eventJsonV3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * messenger分享h5时thumbnailUrl不可为空
     */
    private boolean checkH5ThumbnailUrl(TTShareModel params) {
        // A null model returns false, so callers stop without sharing.
        if (params == null) {
            return false;
        }
        // Example: MESSENGER with H5 content and a null thumbnail sends result 10023 to the
        // callback if one is set, logs an error and returns false; an empty-string thumbnail
        // passes because only null is checked.
        if (params.getShareType() == TTShareItemType.MESSENGER
                && params.getShareContentType() == TTShareContentType.H5
                && params.getThumbnailUrl() == null) {
            if (params.getEventCallBack() != null) {
                TTShareResult result = new TTShareResult(10023, params.getShareType());
                params.getEventCallBack().onShareResultEvent(result);
            }
            Timber.e("ThumbnailUrl is null");
            return false;
        }
        return true;
    }

    @Override
    public void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent intent) {
        // Passes the activity result unchanged to the wrapper, which matches it to the pending
        // share.
        g.wrapper_share.d.a(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to PermissionMediator rather than the wrapper.
        PermissionMediator.dispatchPermissionResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 设置默认分享策略
     * 非头条渠道：除抖音外不获取分享信息；未指定策略时抖音走sdk分享，其余走sys分享
     */
    private void setDefaultStrategy(TTShareModel params) {
        // Example: on a non-Toutiao channel, DOUYIN with an empty strategy keeps share info
        // enabled and gets "sdk"; any other type gets share info disabled and "sys"; a preset
        // strategy such as "x" is kept. On the Toutiao channel params are not touched.
        if (params == null) {
            return;
        }
        // Read once here so both checks below use the same answer.
        boolean isToutiao = isToutiaoChannel();

        if (!isToutiao && params.getShareType() != TTShareItemType.DOUYIN) {
            params.setIsDisableGetShareInfo(true);
        }
        if (!isToutiao) {
            if (TextUtils.isEmpty(params.getShareStrategy())) {
                // 已指定shareStrategy时保持不变
                if (params.getShareType() != TTShareItemType.DOUYIN) {
                    params.setShareStrategy("sys");
                } else {
                    params.setShareStrategy("sdk");
                }
            }
        }
    }

    private boolean isToutiaoChannel() {
        // The config is fetched on every call, so later changes to the channel take effect at
        // once.
        SdkConfig params = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
        if (params != null) {
            // In the CN flavor the check is true only for channel "bsdkintl"; otherwise only for
            // "GooglePlay".
            if (FlavorUtilKt.isCnFlavor()) {
                return "bsdkintl".equals(params.channel);
            } else {
                return "GooglePlay".equals(params.channel);
            }
        } else {
            // A null SDK config counts as non-Toutiao, which disables share info and turns off
            // background sharing.
            return false;
        }
    }
}
