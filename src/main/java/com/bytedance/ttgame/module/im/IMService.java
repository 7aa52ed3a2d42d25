/*
 * Adapts the public IIMService API onto the internal IM client: onInit reads the "im" section of
 * the SDK's raw config into imConfig and starts IMClient, and later calls forward to conversation,
 * message, broadcast, user and block-list managers, converting public models to internal ones and
 * back through IMConverter. Login either takes a caller token or fetches one through TokenFetcher,
 * stores uid and token in ImGlobals, then opens the WebSocket connection. imConfig, sNeedLoginUid
 * and many ImGlobals fields are static and shared by every call, so onInit must run first;
 * isInited() and connectWebSocket() both test imConfig. Message sends converge on innerSendMessage
 * or the private broadcastSendMessage, which upload attachments when needed before sending.
 */
package com.bytedance.ttgame.module.im;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.spi.annotation.BootTaskType;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionService;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.IMConstants;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMBehavior;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.IMVoiceUploadListener;
import com.bytedance.ttgame.module.im.api.listener.IMVoiceUploader;
import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.listener.SdkListener;
import com.bytedance.ttgame.module.im.api.listener.TokenListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMAttachment;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationUserCount;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver;
import com.bytedance.ttgame.module.im.model.TokenResponse;
import com.bytedance.ttgame.module.rn.api.IRNService;
import com.bytedance.ttgame.module.voice.api.IUploadVoiceListener;
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.google.gson.Gson;

import app.optional.im.Attachment;
import app.optional.im.BackgroundTask;
import app.optional.im.BlockListResult;
import app.optional.im.BroadcastManager;
import app.optional.im.BroadcastReceiveManager;
import app.optional.im.BroadcastSendCallback;
import app.optional.im.ConversationOpCallback;
import app.optional.im.ChatRoomManager;
import app.optional.im.Conversation;
import app.optional.im.ConversationDao;
import app.optional.im.ConversationDataSource;
import app.optional.im.ConversationHelper;
import app.optional.im.ConversationListModel;
import app.optional.im.ConversationManager;
import app.optional.im.ConversationObservers;
import app.optional.im.CreateConversationOptions;
import app.optional.im.DefaultMessageHandler;
import app.optional.im.IMBridge;
import app.optional.im.IMClient;
import app.optional.im.IMConverter;
import app.optional.im.IMError;
import app.optional.im.IMLogger;
import app.optional.im.IMOptions;
import app.optional.im.IMTypes;
import app.optional.im.IMUtils;
import app.optional.im.ImBoostTask;
import app.optional.im.ImGlobals;
import app.optional.im.ImMonitor;
import app.optional.im.LogConfig;
import app.optional.im.MediaUploadManager;
import app.optional.im.Member;
import app.optional.im.MemberDao;
import app.optional.im.Message;
import app.optional.im.MessageListModel;
import app.optional.im.MessageObserverAdapter;
import app.optional.im.MessagePageData;
import app.optional.im.MessageSendCallback;
import app.optional.im.MonitorManager;
import app.optional.im.MonitorReporter;
import app.optional.im.RequestCallback;
import app.optional.im.ResultCallback;
import app.optional.im.TaskExecutor;
import app.optional.im.TokenFetcher;
import app.optional.im.UploadStatusListener;
import app.optional.im.UserInfo;
import app.optional.im.UserManager;
import app.optional.im.WebSocketConfig;
import app.optional.im.WebSocketManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class keeps no instance state; everything it reads or writes is static here or in ImGlobals,
 * so every instance shares one configuration, one login state and one in-flight token fetch.
 */
@BootTaskType(ImBoostTask.class)
public class IMService implements IIMService {
    // 正在拉取 token 以登录的 uid，为 0 表示没有
    private static long sNeedLoginUid;

    /**
     * Parsed TTIMConfig from the "im" key; it stays null when onInit runs outside the main
     * process, finds no rawConfig, or fails to parse. A non-null value is what isInited() treats
     * as initialised, and connectWebSocket reads its hosts, fpid, aid and appKey.
     */
    private static TTIMConfig imConfig;
    /**
     * Batch size used by getUserCount: 120 conversations become three requests of 50, 50 and 20.
     */
    private static final int SEGMENT_SIZE = 50;

    /**
     * Runs in a fixed order: process check, rawConfig check, config parse, IMOptions build,
     * IMClient init, then bridge, listener, log interceptor, monitor, RN bridge registration and
     * WebSocketManager init. Each early return leaves imConfig null, so later login calls fail
     * their pre-check.
     */
    public void onInit(Context context, @NonNull SdkConfig config) {
        // Only whether the context is null is logged, never the object itself.
        IMLogger.info("onInit, context:" + (context == null ? null : "not null"), true, true);
        // 只在主进程初始化
        if (!ProcessUtils.isInMainProcess(context)) {
            // Returning here keeps imConfig null in other processes, so login, refreshToken and
            // pullNewMessage fail their isInited() checks there.
            IMLogger.info("not in main process, abort init", true, true);
            return;
        }

        IMLogger.info("in main process, start init", true, true);

        if (config.rawConfig == null) {
            IMLogger.warn("sdkConfig.rawConfig is null, abort init");
            return;
        }

        // 读取 IM 配置相关的配置
        try {
            // optString falls back to "{}", so a missing "im" key gives an empty TTIMConfig rather
            // than null; malformed JSON throws, is caught below, and leaves imConfig as it was,
            // while the client is still initialised with default options.
            imConfig = new Gson().fromJson(
                    config.rawConfig.optString("im", "{}"),
                    TTIMConfig.class);
        } catch (Throwable e) {
            IMLogger.error("parse TTIMConfig error", e);
        }

        IMOptions ttimConfig = new IMOptions();

        // 填充 http host
        if (imConfig != null) {
            // The httpHostBoe value is used only when mIsBoe is set and it is non-empty; with
            // mIsBoe true and httpHostBoe empty, httpHost is used instead.
            ttimConfig.httpHost =
                    config.mIsBoe && !TextUtils.isEmpty(imConfig.httpHostBoe) ? imConfig.httpHostBoe : imConfig.httpHost;
            // 确保 http host 以 / 为后缀
            if (ttimConfig.httpHost != null && !ttimConfig.httpHost.trim().endsWith("/")) {
                // Example: "api/v1 " becomes "api/v1/". When the trimmed value already ends in a
                // slash, the original untrimmed string is kept as is.
                ttimConfig.httpHost = ttimConfig.httpHost.trim() + "/";
            }
        }

        // 填充 inbox 列表
        if (imConfig != null && imConfig.inboxes != null) {
            // Inboxes are replaced only when the config lists some, otherwise IMOptions keeps its
            // own default.
            ttimConfig.inboxes = imConfig.inboxes;
        }

        // One debug flag drives debug, logEnabled and the inverse logDisabled together; setLogOpen
        // later rewrites the same three fields and must keep them consistent the same way.
        boolean isDebug = isDebug();

        ttimConfig.debug = isDebug;
        ttimConfig.logEnabled = isDebug;
        // These option values are fixed and do not depend on the parsed config; only the three
        // log-related fields vary with the build.
        ttimConfig.connectionMode = 2;
        ttimConfig.businessChannelEnabled = true;
        ttimConfig.networkMonitorEnabled = true;
        ttimConfig.recallCheckEnabled = true;
        ttimConfig.groupExtEnabled = true;
        ttimConfig.singleAccountMode = true;
        ttimConfig.logDisabled = !isDebug;
        ttimConfig.messageHandler = new DefaultMessageHandler();
        ttimConfig.fetchConversationWhenAddedToGroup = true;
        // 初始化
        IMClient.getInstance().init(context, ttimConfig);

        // Bridge and listener are attached after init; ImGlobals supplies both, so they are the
        // same objects for every client use in this process.
        IMClient.getInstance().setClientBridge(ImGlobals.getBridge());

        IMClient.getInstance().setClientListener(ImGlobals.inboxCallback);
        // In release builds logs go through ImGlobals.logInterceptor; setLogOpen swaps the same
        // interceptor in and out later.
        if (!isDebug) {
            IMClient.getInstance().setLogInterceptor(ImGlobals.logInterceptor);
        }
        MonitorManager.setMonitor(new ImMonitor());

        // boe
        IGameSdkConfigService gameSdkConfigService =
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        // The BOE header is fetched only for this log line; the null check covers an unregistered
        // IGameSdkConfigService.
        IMLogger.info("onInit, boe:" + config.mIsBoe + ", boeHeader:" +
                (gameSdkConfigService != null ? gameSdkConfigService.getBoeHeader() : null));

        // RN registration is wrapped so that any throwable from it is logged and init still
        // continues to the WebSocketManager step below.
        try {
            // 注册 RN 接口
            IRNService rnService = ModuleManager.INSTANCE.getService(IRNService.class);
            // Without an IRNService the IMBridge is simply not registered.
            if (rnService != null) {
                rnService.registerRNAPI(new IMBridge());
            }
        } catch (Throwable e) {
            IMLogger.error(e);
        }

        if (context instanceof Application) {
            // WebSocketManager is initialised only when the context is the Application itself; an
            // Activity or other context skips this step.
            WebSocketManager.getInstance().init((Application) context);
        }
    }

    private boolean isDebug() {
        // Reads the flag from IMainInternalService on every call rather than caching it.
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).isDebug();
    }

    @Override
    public void setConfig(String roleId, String serverId, boolean isNeedShark) {
        // Convenience overload: both the initial message count and the per-page count default to
        // 20.
        setConfig(roleId, serverId, isNeedShark, 20, 20);
    }

    @Override
    public void setConfig(String roleId, String serverId, boolean isNeedShark, int initialMessageCount,
                          int messageCountPerPage) {
        // Values are stored without validation; defaultPageSize is later applied by
        // innerInitMessageList as the page size of each chat room's message list.
        IMLogger.info("setConfig, roleId:" + roleId + ", serverId:" + serverId + ", isNeedShark:"
                + isNeedShark + ", initialMessageCount:" + initialMessageCount + ", messageCountPerPage:" + messageCountPerPage);

        // The shorter overloads leave the conversation filters and broadcast polling settings
        // untouched; only setConfig(GMIMConfig) writes those.
        ImGlobals.roleId = roleId;
        ImGlobals.serverId = serverId;
        ImGlobals.isNeedShark = isNeedShark;
        ImGlobals.defaultPageSize = initialMessageCount;
        ImGlobals.maxPageSize = messageCountPerPage;
    }

    @Override
    public void setConfig(GMIMConfig config) {
        // The config is logged before the null check, so a null argument is logged and then
        // ignored.
        IMLogger.info("setConfig, config:" + IMUtils.toJson(config));

        if (config == null) {
            return;
        }
        ImGlobals.roleId = config.roleID;
        // The numeric serverID is stored as its decimal string, matching the string serverId of
        // the other overload.
        ImGlobals.serverId = String.valueOf(config.serverID);

        ImGlobals.isNeedShark = config.isNeedShark;
        ImGlobals.defaultPageSize = config.initialMessageCount;
        ImGlobals.maxPageSize = config.messageCountPerPage;

        // The filter flags are global; skipDissolvedConversations is also passed on by
        // dissolveConversation.
        ImGlobals.skipEmptyConversations = config.filterEmptyConversation;
        ImGlobals.skipDissolvedConversations = config.filterDissolvedGroup;
        ImGlobals.onlyMemberConversations = config.filterSelfRemovedGroup;

        // These are class-wide statics of BroadcastReceiveManager; setBroadcastReceiveInterval
        // writes throttleDelay too, so whichever call runs last wins.
        BroadcastReceiveManager.throttleDelay = config.broadCastThrottleDelay;
        BroadcastReceiveManager.pollingInterval = config.broadCastPollingInterval;
        BroadcastReceiveManager.pollingIntervalWhenWsDisconnected = config.broadCastPollingIntervalWhenWSDisconnected;
        BroadcastReceiveManager.pollingLimit = config.broadCastPollingLimit;

        // 音频上传模式
        ImGlobals.voiceUploadMode = config.voiceUploadMode;
    }

    @Override
    public void addTokenListener(TokenListener listener) {
        IMLogger.info("addTokenListener:" + listener);

        // No null or duplicate check is made here; the same listener can be added twice.
        ImGlobals.tokenListeners.add(listener);
    }

    @Override
    public void removeTokenListener(TokenListener listener) {
        IMLogger.info("removeTokenListener:" + listener);

        // Removal relies on the listener collection's equality rules, so the same instance must be
        // passed as was added.
        ImGlobals.tokenListeners.remove(listener);
    }

    @Override
    public void addSdkListener(SdkListener listener) {
        IMLogger.info("addSdkListener:" + listener);

        ImGlobals.sdkListeners.add(listener);
    }

    @Override
    public void removeSdkListener(SdkListener listener) {
        IMLogger.info("removeSdkListener:" + listener);

        ImGlobals.sdkListeners.remove(listener);
    }

    /**
     * 登录预检查
     *
     * @param uid      用户 uid
     * @param listener 回调监听器
     * @return pass or not
     */
    private synchronized boolean loginPreCheck(long uid, IMRequestListener<Long> listener) {
        // 检查是否已经 inited
        if (!isInited()) {
            // Pre-check order matters: inited, then uid, then login state. The first two report a
            // login failure through ImGlobals.notifyLogin as well as to the caller.
            IMLogger.warn("loginPreCheck failed, not inited yet");
            // Runs under the instance lock because it is synchronized, but realLogin runs after
            // the lock is released, so two callers can both pass before either logs in.
            ImGlobals.notifyLogin(false, uid);
            if (listener != null) {
                listener.onFailure(IMConverter.createError(-9999, "login failed, not inited yet"));
            }
            return false;
        }

        // 检查 uid 是否有效
        if (uid == 0) {
            // uid 0 is rejected because 0 is also the "no login in progress" marker in
            // sNeedLoginUid and the logged-out value of ImGlobals.userId.
            IMLogger.warn("loginPreCheck failed, uid=0");
            ImGlobals.notifyLogin(false, uid);
            if (listener != null) {
                listener.onFailure(IMConverter.createError(-1003, "login failed, uid=0"));
            }
            return false;
        }

        // 检查是否已经登录过了
        if (IMClient.getInstance().isLogin()) {
            // Unlike the two checks above, this case does not call ImGlobals.notifyLogin; only the
            // caller's listener hears about it, with -1008.
            IMLogger.warn("loginPreCheck failed, already login");
            if (listener != null) {
                listener.onFailure(IMConverter.createError(-1008, "login abort, already login"));
            }
            return false;
        }

        IMLogger.info("loginPreCheck pass");

        return true;
    }

    private void realLogin(long uid, String token, IMRequestListener<Long> listener) {
        // 检查 token 是否有效
        if (TextUtils.isEmpty(token)) {
            // An empty token stops the login after the pre-check passed, and reports failure
            // through notifyLogin and code -1003.
            IMLogger.warn("realLogin failed, token empty");
            ImGlobals.notifyLogin(false, uid);
            if (listener != null) {
                listener.onFailure(IMConverter.createError(-1003, "login failed, token empty"));
            }
            return;
        }

        // The token itself never reaches the log; maskToken only shows whether it was empty.
        IMLogger.info("realLogin, uid:" + uid + ", token:" + maskToken(token));

        // uid and token must be stored before connectWebSocket, which returns false while
        // ImGlobals.userId <= 0 and copies ImGlobals.accessToken into the connection config.
        ImGlobals.userId = uid;
        ImGlobals.accessToken = token;

        // IMClient.login runs after userId and accessToken are stored, then the WebSocket connect
        // reads the same globals.
        IMClient.getInstance().login();

        // 建立 WS 连接
        if (connectWebSocket()) {
            // The heartbeat starts only when connect returned true; a failed connect still leads
            // to a successful login callback below.
            WebSocketManager.getInstance().startHeartbeat();
        }

        // 标记已经登录
        ImGlobals.notifyLogin(true, uid);
        // Message listener registration follows notifyLogin, after the client and WebSocket steps,
        // and before the caller's onSuccess.
        ImGlobals.registerMsgListener();

        // 回调
        if (listener != null) {
            listener.onSuccess(uid);
        }
    }

    // 日志中不输出 token 原文
    private String maskToken(String token) {
        // Any non-empty token becomes "***", so logs reveal only whether a token was present.
        return TextUtils.isEmpty(token) ? "empty" : "***";
    }

    @Override
    public void login(Context context, long uid, String token) {
        // No listener: a failed pre-check or empty token is reported only through logs and
        // ImGlobals.notifyLogin.
        login(context, uid, token, null);
    }

    @Override
    public void login(Context context, long uid, String token, IMRequestListener<Long> listener) {
        // Token-supplied login: it runs synchronously on the caller's thread and does not touch
        // sNeedLoginUid or autoFetchToken.
        IMLogger.info("login, uid:" + uid + ", token:" + maskToken(token) + ", listener:" + listener);
        // 先执行一些预检查
        if (!loginPreCheck(uid, listener)) {
            return;
        }
        realLogin(uid, token, listener);
    }

    @Override
    public void login(long uid, IMRequestListener<Long> listener) {
        IMLogger.info("login, uid:" + uid + ", sNeedLoginUid:" + sNeedLoginUid + ", listener:" + listener);

        // 先执行一些预检查
        if (!loginPreCheck(uid, listener)) {
            // Token-fetching login; the pre-check runs first, so an uninitialised service or uid 0
            // fails before any fetch is started.
            return;
        }

        // 如果已经有完全相同的 uid 请求在执行了，则报错
        if (sNeedLoginUid != 0 && uid == sNeedLoginUid) {
            // Example: a fetch for uid 42 is running; login(42) fails here with -1009, while
            // login(7) proceeds, overwrites sNeedLoginUid with 7, and the pending uid 42 fetch
            // then fails with "uid changed".
            IMLogger.warn("login, find same uid already in progress");
            if (listener != null) {
                listener.onFailure(IMConverter.createError(-1009, "login already in progress"));
            }
            return;
        }

        // 设置标志位
        ImGlobals.autoFetchToken = true;

        // autoFetchToken is set before the fetch and is not cleared here when the fetch later
        // fails.
        fetchTokenAndLogin(uid, listener);
    }

    /**
     * Public and unguarded: it does no pre-check of its own, so callers other than login(long,
     * listener) must ensure init and a non-zero uid themselves.
     */
    public void fetchTokenAndLogin(final long uid, final IMRequestListener<Long> listener) {
        IMLogger.info("fetchTokenAndLogin, uid:" + uid);
        // Recording the uid before the fetch lets logout (which zeroes it) or a newer login (which
        // replaces it) cancel this attempt when the token arrives.
        sNeedLoginUid = uid;
        TokenFetcher.fetchToken(uid, new TokenFetcher.Callback() {
            // The callback compares the uid captured by this call with sNeedLoginUid and ignores
            // fetchedUid.
            @Override
            public void onTokenFetched(long fetchedUid, TokenResponse tokenResponse) {
                // 先检查 uid 是否为0
                if (sNeedLoginUid == 0) {
                    // sNeedLoginUid is 0 only if logout ran during the fetch; the caller gets
                    // -9999 and notifyLogin is not called.
                    IMLogger.warn("fetchTokenAndLogin onFetchToken, find sNeedLoginUid=0");
                    if (listener != null) {
                        listener.onFailure(IMConverter.createError(-9999, "uid set to 0 after token fetching"));
                    }
                    return;
                }
                // 再检查 uid 是否一致
                if (uid != sNeedLoginUid) {
                    // sNeedLoginUid is left unchanged on this branch because it now belongs to the
                    // newer request.
                    IMLogger.warn("fetchTokenAndLogin onFetchToken, find uid changed, uid:" + uid + ", sNeedLoginUid:" + sNeedLoginUid);
                    if (listener != null) {
                        listener.onFailure(IMConverter.createError(-9999, "uid changed during token fetching"));
                    }
                    return;
                }
                // 到这里 uid 符合要求,检查 token 有效性
                if (tokenResponse == null || !tokenResponse.isSuccess()) {
                    // A null response reports -9999; otherwise the server code is mapped by
                    // IMConstants.mapTokenError. sNeedLoginUid is cleared here and also after
                    // realLogin below, so a later login for the same uid is not refused with
                    // -1009.
                    ImGlobals.notifyLogin(false, uid);
                    if (listener != null) {
                        int code = tokenResponse != null ? IMConstants.mapTokenError(tokenResponse.code) : -9999;
                        listener.onFailure(IMConverter.createError(code, "login failed, fetch token failed"));
                    }
                    // 清空
                    sNeedLoginUid = 0;
                    return;
                }
                // 到这里,代表一切顺利,可以登录
                realLogin(uid, tokenResponse.data.token, listener);
                // 清空
                sNeedLoginUid = 0;
            }
        });
    }

    @Override
    public void logout() {
        // 重置标志位
        sNeedLoginUid = 0;

        // sNeedLoginUid is cleared before anything else, so a token fetch still in flight ends in
        // the "uid set to 0" failure instead of logging in.
        boolean isLogin = IMClient.getInstance().isLogin();
        IMLogger.info("logout, isLogin:" + isLogin);

        // 内部登出
        if (isLogin) {
            // Client logout runs before the cached conversation and broadcast data are cleared.
            IMClient.getInstance().logout();

            // Cached conversation lists and broadcast receive state are dropped so that data from
            // this account is not kept for the next login.
            ConversationDataSource.getInstance().clear();

            BroadcastReceiveManager.getInstance().clear();

            // 清空数据
            ImGlobals.userId = 0;
            // With userId back at 0, connectWebSocket refuses to connect until the next successful
            // login.
            ImGlobals.accessToken = "";
            ImGlobals.reset();
        }

        // 断开 WS 连接
        disconnectWebSocket();

        // Disconnect and reset run even when the client was not logged in, so calling logout twice
        // is harmless for the connection.
        WebSocketManager.reset();
    }

    @Override
    public void setLogOpen(boolean isLogOpen) {
        IMLogger.info("setLogOpen:" + isLogOpen);
        // This local imConfig is the client's IMOptions and hides the static TTIMConfig field of
        // the same name.
        IMOptions imConfig = IMClient.getInstance().getOptions();
        if (imConfig != null) {
            // Sets the same three fields as onInit, keeping logDisabled the inverse of logEnabled.
            imConfig.debug = isLogOpen;
            imConfig.logEnabled = isLogOpen;
            imConfig.logDisabled = !isLogOpen;
        }
        LogConfig.setEnabled(isLogOpen);
        // Open logs remove the interceptor; closed logs restore ImGlobals.logInterceptor, as
        // onInit does for release builds.
        IMClient.getInstance().setLogInterceptor(isLogOpen ? null : ImGlobals.logInterceptor);
    }

    @Override
    public void setIMBehavior(IMBehavior imBehavior) {
        IMLogger.info("setIMBehavior:" + imBehavior);

        // Stored globally in ImGlobals; the behaviour object is replaced, not added to a list.
        ImGlobals.setBehavior(imBehavior);
    }

    @Override
    public long getCurrentUid() {
        // Reads ImGlobals.userId, which logout resets to 0.
        return ImGlobals.userId;
    }

    @Override
    public int getAppId() {
        // Delegates to the client bridge set in onInit.
        return ImGlobals.getBridge().getAppId();
    }

    @Override
    public void refreshToken(Context context, String currentToken) {
        // The Context argument is not used; only the token matters.
        if (!isInited()) {
            IMLogger.warn("refreshToken, not inited yet");
            return;
        }
        // Unlike realLogin there is no empty-token check; an empty currentToken is stored and sent
        // to the WebSocket as is.
        if (!IMClient.getInstance().isLogin()) {
            IMLogger.warn("refreshToken, not login");
            return;
        }

        // ImGlobals.accessToken must be updated before connectWebSocket, because that method copies the
        // token into the new WebSocketConfig.
        IMLogger.info("refreshToken:" + maskToken(currentToken));

        // 更新全局内存态数据
        ImGlobals.accessToken = currentToken;
        // 先建立 WS 连接
        connectWebSocket();
        // 再刷新内部 token
        IMClient.getInstance().refreshToken();
    }

    /**
     * Asks ImGlobals to refresh the token on its own and returns its result; false only when not
     * inited or not logged in as seen here.
     */
    @Override
    public boolean refreshToken() {
        if (!isInited()) {
            IMLogger.warn("refreshToken, not inited yet");
            return false;
        }
        if (!IMClient.getInstance().isLogin()) {
            IMLogger.warn("refreshToken, not login");
            return false;
        }

        IMLogger.info("refreshToken");

        return ImGlobals.autoRefreshToken();
    }

    @Override
    public boolean connectWebSocket() {
        // Both preconditions must hold: a parsed TTIMConfig from onInit and a positive
        // ImGlobals.userId set by realLogin.
        if (imConfig == null) {
            IMLogger.warn("connectWebSocket, imConfig is null");
            return false;
        }
        // A negative uid is refused here too, although the login pre-check only rejects 0.
        if (ImGlobals.userId <= 0) {
            IMLogger.warn("connectWebSocket, uid <= 0");
            return false;
        }
        IMLogger.info("connectWebSocket");
        // 获取 host
        String host =
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().mIsBoe ?
                        imConfig.wsHostBoe : imConfig.wsHost;
        // 建立 ws 链接
        WebSocketConfig wsConnectionContext = new WebSocketConfig();
        // The BOE flag is read from the current SDK config on every call; unlike httpHost there is
        // no fallback when the chosen ws host is empty.
        wsConnectionContext.installId = safeString(ModuleManager.INSTANCE
                .getService(IMainInternalService.class)
                .getInstallId());
        // fpid, aid and appKey come straight from TTIMConfig; device and install ids use
        // safeString, so an empty id becomes "unknown".
        wsConnectionContext.fpid = imConfig.fpid;
        wsConnectionContext.aid = imConfig.aid;
        wsConnectionContext.appKey = imConfig.appKey;
        // Only one host is offered to the connection.
        wsConnectionContext.hosts = Collections.singletonList(host);
        wsConnectionContext.deviceId = safeString(ModuleManager.INSTANCE
                .getService(IMainInternalService.class)
                .getDeviceId());
        // The token is read at call time, which is why realLogin and refreshToken store it before
        // calling here.
        wsConnectionContext.token = ImGlobals.accessToken;

        // The aid is passed both as the key argument and inside the config; the boolean returned
        // decides whether realLogin starts the heartbeat.
        return WebSocketManager.getInstance().connect(imConfig.aid, wsConnectionContext);
    }

    @Override
    public void connectWebSocket(Context context) {
        // Context is ignored; this overload discards the boolean result.
        connectWebSocket();
    }

    private String safeString(String originStr) {
        // Example: null or "" becomes "unknown", any other value is returned unchanged.
        return TextUtils.isEmpty(originStr) ? "unknown" : originStr;
    }

    @Override
    public void disconnectWebSocket() {
        IMLogger.info("disconnectWebSocket");

        // Disconnects without touching login state; logout also calls this.
        WebSocketManager.getInstance().disconnect();
    }

    @Override
    public boolean isWebSocketConnected() {
        // Reads WebSocketManager's static state, not this instance's.
        boolean isConnected = WebSocketManager.isConnected();
        IMLogger.info("isWebSocketConnected:" + isConnected);
        return isConnected;
    }

    @Override
    public void setReverseMessageOrder(boolean isReverse) {
        IMLogger.info("setReverseMessageOrder:" + isReverse);

        // Only stores the flag in ImGlobals; already loaded lists are not reordered here.
        ImGlobals.reverseMessageOrder = isReverse;
    }

    @Override
    public boolean isReverseMessageOrder() {
        return ImGlobals.reverseMessageOrder;
    }

    @Override
    public void registerConversationObserver(IIMConversationObserver observer) {
        IMLogger.info("registerConversationObserver:" + observer);
        // The full observer goes to ConversationObservers, a different registry from the simple
        // observers below, so it must be unregistered with the same overload type.
        ConversationObservers.register(observer);
    }

    @Override
    public void unregisterConversationObserver(IIMConversationObserver observer) {
        IMLogger.info("unregisterConversationObserver:" + observer);
        ConversationObservers.unregister(observer);
    }

    @Override
    public void registerConversationObserver(IIMSimpleConversationObserver observer) {
        IMLogger.info("registerConversationObserver simple:" + observer);
        // Simple observers without a data source id are kept by ConversationDataSource's default
        // registration.
        ConversationDataSource.getInstance().registerObserver(observer);
    }

    @Override
    public void unregisterConversationObserver(IIMSimpleConversationObserver observer) {
        IMLogger.info("unregisterConversationObserver simple:" + observer);
        ConversationDataSource.getInstance().unregisterObserver(observer);
    }

    @Override
    public void registerConversationObserver(String dataSourceId, IIMSimpleConversationObserver observer) {
        IMLogger.info("registerConversationObserver simple, dataSourceId:" + dataSourceId + ", observer:" + observer);
        // Binds the observer to one data source id, such as one returned by initWithInboxes.
        ConversationDataSource.getInstance().registerObserver(dataSourceId, observer);
    }

    @Override
    public void unregisterConversationObserver(String dataSourceId, IIMSimpleConversationObserver observer) {
        IMLogger.info("unregisterConversationObserver simple, dataSourceId:" + dataSourceId + ", observer:" + observer);
        ConversationDataSource.getInstance().unregisterObserver(dataSourceId, observer);
    }

    @Override
    public void syncConversationList() {
        IMLogger.info("syncConversationList");

        // Triggers a sync in ConversationListModel; results reach callers through the registered
        // observers, not a return value.
        ConversationListModel.getInstance().syncConversationList();
    }

    @Override
    public String initWithInboxes(List<Long> inboxList) {
        IMLogger.info("initWithInboxes:" + IMUtils.toJson(inboxList));

        // The returned id names a data source filtered to these inboxes and is the key for the
        // String overloads of getConversationList, getConversationCount, getConversationByPosition
        // and the observer registration.
        return ConversationDataSource.getInstance().initWithInboxes(inboxList);
    }

    @Override
    public List<IMConversation> getConversationList(boolean isNewListNeedSort) {
        // Uses the built-in "dataSource_all" id; the caller decides whether a newly built list is
        // sorted.
        List<IMConversation> imConversations = ConversationDataSource.getInstance()
                .getConversationList("dataSource_all", isNewListNeedSort);
        IMLogger.info("getConversationList, sort:" + isNewListNeedSort + ", result:" +
                (imConversations == null ? null : imConversations.size()));
        return imConversations;
    }

    @Override
    public List<IMConversation> getConversationList(String dataSourceId) {
        // This overload always passes true for sorting.
        List<IMConversation> imConversations = ConversationDataSource.getInstance().getConversationList(dataSourceId, true);
        IMLogger.info("getConversationList, dataSourceId:" + dataSourceId + ", result:" +
                (imConversations == null ? null : imConversations.size()));
        return imConversations;
    }

    @Override
    public IMConversation getConversation(String conversationId) {
        IMLogger.info("getConversation:" + conversationId);
        // Synchronous lookup in ConversationListModel's memory; no server request is made.
        return IMConverter.toIMConversation(ConversationListModel.getInstance().getConversation(conversationId));
    }

    @Override
    public void getConversationAsync(int inboxType, String cid, int conversationType,
                                     IMRequestListener<IMConversation> listener) {
        IMLogger.info("getConversationAsync, inbox:" + inboxType + ", cid:" + cid + ", cType:" + conversationType);
        // Passes needMark as false, so a missing type-1 conversation is answered with null rather
        // than being created.
        getConversation(inboxType, cid, conversationType, false, listener);
    }

    private void getConversation(int inboxType, String cid, int conversationType, boolean needMark,
                                 IMRequestListener<IMConversation> listener) {
        // Decision path when the conversation is not in memory: type 4 gives null; type 1 creates
        // one through ensureConversation only when needMark is set and the cid yields a peer uid;
        // other types are fetched from the server. Every branch answers with onSuccess, possibly
        // null.
        IMLogger.info("inner getConversation, inbox:" + inboxType + ", cid:" + cid + ", cType:" + conversationType);

        ConversationListModel.getInstance().getConversationAsync(cid, new RequestCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation imConversation) {
                if (imConversation != null) {
                    if (listener != null) {
                        listener.onSuccess(IMConverter.toIMConversation(imConversation));
                    }
                } else { // 内存中没有

                    // Type 4 is never fetched or created; the listener just gets null.
                    if (conversationType == 4) {
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    } else if (conversationType == 1) {

                        if (needMark) {
                            // A parsePeerUid result of -1 stops creation and answers null.
                            if (IMUtils.parsePeerUid(cid) == -1) {
                                if (listener != null) {
                                    listener.onSuccess(null);
                                }
                                return;
                            }
                            // ensureConversation rebuilds the conversation from its id; its
                            // failure is turned into onSuccess(null), so callers see a missing
                            // conversation rather than an error.
                            ConversationListModel.getInstance().ensureConversation(inboxType,
                                    ConversationHelper.fromConversationId(cid), new RequestCallback<Conversation>() {
                                @Override
                                public void onSuccess(Conversation imConversation) {
                                    if (listener != null) {
                                        listener.onSuccess(IMConverter.toIMConversation(imConversation));
                                    }
                                }

                                @Override
                                public void onFailure(IMError error) {
                                    if (listener != null) {
                                        listener.onSuccess(null);
                                    }
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.onSuccess(null);
                            }
                        }

                    } else {
                        // 异步拉取
                        ConversationManager.getInstance().fetchConversation(inboxType, cid,
                                IMUtils.parseShortId(cid), conversationType, new RequestCallback<Conversation>() {
                            // A fetched conversation is converted and returned; when the fetch
                            // fails the listener still gets onSuccess(null).
                            @Override
                            public void onSuccess(Conversation result) {
                                if (listener != null) {
                                    listener.onSuccess(IMConverter.toIMConversation(result));
                                }
                            }

                            @Override
                            public void onFailure(IMError error) {
                                if (listener != null) {
                                    listener.onSuccess(null);
                                }

                                // After a failed fetch the local database row for this cid is
                                // deleted in the background; no result callback is attached.
                                TaskExecutor.execute(new BackgroundTask() {
                                    @Override
                                    public Boolean run() {
                                        return ConversationDao.deleteConversation(cid);
                                    }
                                }, null);
                            }
                        });
                    }
                }
            }

            // When the in-memory lookup itself fails nothing is reported, so the listener is not
            // called at all on that path.
            @Override
            public void onFailure(IMError error) {
            }
        });
    }

    @Override
    public int getConversationCount() {
        // Counts the "dataSource_all" source.
        int count = getConversationCount("dataSource_all");

        IMLogger.info("getConversationCount, count:" + count);
        return count;
    }

    @Override
    public int getConversationCount(String dataSourceId) {
        List<Conversation> conversationList = ConversationDataSource.getInstance().getConversations(dataSourceId);
        // A null list counts as 0 conversations.
        int count = conversationList == null ? 0 : conversationList.size();

        IMLogger.info("getConversationCount, dataSourceId:" + dataSourceId + ", count:" + count);
        return count;
    }

    @Override
    public IMConversation getConversationByPosition(int position) {
        IMLogger.info("getConversationByPosition, position:" + position);

        return getConversationByPosition("dataSource_all", position);
    }

    @Override
    public IMConversation getConversationByPosition(String dataSourceId, int position) {
        IMLogger.info("getConversationByPosition, dataSourceId:" + dataSourceId + ", position:" + position);

        // Valid positions are 0 to size-1: with three conversations, position 2 returns the last
        // one and position 3 returns null.
        if (position < 0) {
            IMLogger.info("getConversationByPosition, position<0");
            return null;
        }

        List<Conversation> conversationList = ConversationDataSource.getInstance().getConversations(dataSourceId);
        if (conversationList == null || conversationList.isEmpty()) {
            IMLogger.info("getConversationByPosition, conversationIdList empty");
            return null;
        }

        if (position >= conversationList.size()) {
            IMLogger.info("getConversationByPosition, position >= conversationIdList.size()");
            return null;
        }

        // The position indexes the data source's list in its current order, which may change after
        // a sync or sort.
        IMConversation imConversation = IMConverter.toIMConversation(conversationList.get(position));
        IMLogger.info("getConversationByPosition, result cid:" +
                (imConversation == null ? null : imConversation.conversationId));
        return imConversation;
    }

    @Override
    public void saveDraft(String cid, String draft) {
        IMLogger.info("saveDraft:" + draft);

        // Delegates storage entirely to ConversationHelper; draft content goes to the log as well.
        ConversationHelper.saveDraft(cid, draft);
    }

    @Override
    public void markRead(String cid) {
        IMLogger.info("markRead, cid:" + cid);

        // Marks the whole conversation read; the three-argument overload marks up to one message's
        // index instead.
        ConversationListModel.getInstance().markRead(cid);
    }

    @Override
    public void markRead(String cid, String msgUuid, IMRequestListener<Boolean> listener) {
        IMLogger.info("markRead, cid:" + cid + ", msgUuid:" + msgUuid);

        // Looks up the message first because markRead needs its index, not its uuid.
        getMessage(cid, msgUuid, new IMRequestListener<IMMessage>() {
            @Override
            public void onSuccess(IMMessage result) {
                if (result != null) {
                    ConversationListModel.getInstance().markRead(cid, result.index);
                    if (listener != null) {
                        listener.onSuccess(true);
                    }
                } else if (listener != null) {
                    // A missing message reports code -1002; if the lookup itself fails, the empty
                    // onFailure means the listener is not called.
                    IMErrorInfo error = new IMErrorInfo();
                    error.code = -1002;
                    listener.onFailure(error);
                }
            }

            @Override
            public void onFailure(IMErrorInfo error) {
            }
        });
    }

    @Override
    public void updateConversation(String cid, ConversationOpListener listener) {
        IMLogger.info("updateConversation, cid:" + cid);

        // ConversationOpCallback adapts the internal result to the caller's
        // ConversationOpListener.
        ConversationManager.getInstance().updateConversation(cid, new ConversationOpCallback(listener));
    }

    @Override
    public void setConversationName(String cid, String name,
                                    Map<String, String> extData, ConversationOpListener listener) {
        IMLogger.info("setConversationName, cid:" + cid);

        ConversationOpCallback halfListener = new ConversationOpCallback(listener);
        // Only the name change tags its callback with a monitor event; desc, icon and notice use
        // plain callbacks.
        halfListener.setMonitorEvent("setConvName");
        // IMUtils.toExtMap converts the caller's string map into the form ConversationManager
        // takes.
        ConversationManager.getInstance().setConversationName(cid, name, IMUtils.toExtMap(extData), halfListener);
    }

    @Override
    public void setConversationDesc(String cid, String desc,
                                    Map<String, String> extData, ConversationOpListener listener) {
        IMLogger.info("setConversationDesc, cid:" + cid);

        ConversationOpCallback halfListener = new ConversationOpCallback(listener);
        ConversationManager.getInstance().setConversationDesc(cid, desc, IMUtils.toExtMap(extData), halfListener);
    }

    @Override
    public void setConversationIcon(String cid, String icon,
                                    Map<String, String> extData, ConversationOpListener listener) {
        IMLogger.info("setConversationIcon, cid:" + cid);

        ConversationOpCallback halfListener = new ConversationOpCallback(listener);
        ConversationManager.getInstance().setConversationIcon(cid, icon, IMUtils.toExtMap(extData), halfListener);
    }

    @Override
    public void setConversationNotice(String cid, String notice,
                                      Map<String, String> extData, ConversationOpListener listener) {
        IMLogger.info("setConversationNotice, cid:" + cid);

        ConversationOpCallback halfListener = new ConversationOpCallback(listener);
        // 设置群公告
        ConversationManager.getInstance().setConversationNotice(cid, notice, IMUtils.toExtMap(extData), halfListener);
    }

    @Override
    public void setConversationLocalExt(String cid, Map<String, String> localExt, ConversationOpListener listener) {
        IMLogger.info("setConversationLocalExt, cid:" + cid);

        // Local ext is written by ConversationHelper only and is not sent to the server; the
        // runnable reports code 0 and re-reads the conversation from memory afterwards.
        ConversationHelper.setLocalExt(cid, localExt, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(new ConversationOpResult(0), getConversation(cid));
                }
            }
        });
    }

    @Override
    public void setConversationCoreExt(String cid, Map<String, String> coreExt,
                                       ConversationOpListener listener) {
        IMLogger.info("setConversationCoreExt, cid:" + cid);

        // The conversation must already be in memory; otherwise -1001 is reported with a null
        // conversation and no request is sent.
        if (getConversation(cid) == null) {
            if (listener != null) {
                listener.onResult(new ConversationOpResult(-1001), null);
            }
            return;
        }

        ConversationManager.getInstance().setConversationCoreExt(cid, coreExt, new ConversationOpCallback(listener));
    }

    @Override
    public void setConversationSettingExt(String cid, Map<String, String> settingExt,
                                          ConversationOpListener listener) {
        IMLogger.info("setConversationSettingExt, cid:" + cid);

        // Same in-memory precondition and -1001 result as setConversationCoreExt.
        if (getConversation(cid) == null) {
            if (listener != null) {
                listener.onResult(new ConversationOpResult(-1001), null);
            }
            return;
        }

        ConversationManager.getInstance().setConversationSettingExt(cid, settingExt, new ConversationOpCallback(listener));
    }

    @Override
    public void createConversation(int inboxType, int conversationType, List<Long> ids, String mid, Map<String,
            String> ext, ConversationOpListener listener) {
        // The ids list passed in is changed in place, so it must be mutable; a null list is passed
        // through untouched.
        IMLogger.info("createConversation, inbox:" + inboxType + ", convType:" + conversationType +
                ", ids:" + IMUtils.toJson(ids) + ", uniqueId:" + mid + ", map:" + IMUtils.toJson(ext));

        // 如果 id 列表中不包含自己,则主动拼上
        if (ids != null && !ids.contains(getCurrentUid())) {
            // Example: ids [5, 6] with current uid 9 becomes [5, 6, 9]; if nobody is logged in, 0
            // is appended.
            ids.add(getCurrentUid());
        }

        CreateConversationOptions imCreateConvOptions = new CreateConversationOptions();
        imCreateConvOptions.inboxType = inboxType;
        imCreateConvOptions.conversationType = conversationType;
        imCreateConvOptions.memberIds = ids;
        imCreateConvOptions.uniqueId = mid;
        imCreateConvOptions.ext = ext;

        ConversationOpCallback halfListener = new ConversationOpCallback(listener);
        // Type-1 creations are not tagged with the "createConv" monitor event; all other types
        // are.
        if (conversationType != 1) {
            halfListener.setMonitorEvent("createConv");
        }

        ConversationManager.getInstance().createConversation(imCreateConvOptions, halfListener);
    }

    @Override
    public void deleteConversation(String cid, boolean isLocal, IMRequestListener<Boolean> listener) {
        IMLogger.info("deleteConversation:" + cid + ", localOnly:" + isLocal);

        // The start time is taken before the request so the monitor records the full round trip.
        long t = System.currentTimeMillis();
        ConversationManager.getInstance().deleteConversation(cid, isLocal, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    listener.onSuccess(true);
                }
                // 做监控上报,非本地数据删除才上报
                if (!isLocal) {
                    // Only server-side deletes are reported; a local-only delete is not monitored
                    // on either outcome.
                    MonitorReporter.report("deleteConv", true,
                            System.currentTimeMillis() - t, null);
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (listener != null) {
                    listener.onFailure(IMConverter.toErrorInfo(error));
                }
                // 做监控上报,非本地数据删除才上报
                if (!isLocal) {
                    MonitorReporter.report("deleteConv", error,
                            System.currentTimeMillis() - t);
                }
            }
        });
    }

    @Override
    public void clearConversationMsg(String cid, IMRequestListener<Boolean> listener) {
        IMLogger.info("clearConversationMsg:" + cid);

        ConversationListModel.getInstance().clearMessages(cid, new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (listener != null) {
                    // The Boolean from clearMessages is forwarded unchanged, so it may be false on
                    // the success path.
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (listener != null) {
                    listener.onFailure(IMConverter.toErrorInfo(error));
                }
            }
        });
    }

    @Override
    public void addMembers(String conversationId, List<Long> ids, Map<String, String> ext,
                           IMRequestListener<List<IMMember>> listener) {
        IMLogger.info("addMembers, conversationId:" + conversationId + ", ids:" + IMUtils.toJson(ids) +
                ", map:" + IMUtils.toJson(ext));

        // Both outcomes report "addMember" with the elapsed milliseconds since this point.
        long t = System.currentTimeMillis();
        ConversationManager.getInstance().addMembers(conversationId, ids, ext, new RequestCallback<List<Member>>() {
            @Override
            public void onSuccess(List<Member> result) {
                if (listener != null) {
                    listener.onSuccess(IMConverter.toIMMembers(result));
                }
                // 做监控上报
                MonitorReporter.report("addMember", true, System.currentTimeMillis() - t, null);
            }

            @Override
            public void onFailure(IMError error) {
                if (listener != null) {
                    listener.onFailure(IMConverter.toErrorInfo(error));
                }
                // 做监控上报
                MonitorReporter.report("addMember", error,
                        System.currentTimeMillis() - t);
            }
        });
    }

    @Override
    public void joinGroup(int inbox, String conversationId, Map<String, String> ext, IMRequestListener<IMMember> listener) {
        // The member added is always the current user, using the conversation's short id parsed
        // from its id string.
        long uid = getCurrentUid();
        long shortId = IMUtils.parseShortId(conversationId);
        IMLogger.info("joinGroup, inboxType:" + inbox + ", conversationId:" + conversationId + ", map:" + IMUtils.toJson(ext) +
                ", currentUid:" + uid);

        long t = System.currentTimeMillis();
        // Uses the longer addMembers overload with conversation type 2 and the given inbox.
        ConversationManager.getInstance().addMembers(conversationId, shortId, Collections.singletonList(uid),
                2, inbox, ext, new RequestCallback<List<Member>>() {
                    @Override
                    public void onSuccess(List<Member> result) {
                        // An empty member result counts as failure with -9999, and no monitor
                        // report is made on this path.
                        if (result == null || result.isEmpty()) {
                            if (listener != null) {
                                IMErrorInfo error = new IMErrorInfo();
                                error.code = -9999;
                                listener.onFailure(error);
                            }
                            return;
                        }

                        // 做监控上报
                        MonitorReporter.report("joinGroupConv", true, System.currentTimeMillis() - t, null);

                        // Only the first returned member is handed back to the caller.
                        final IMMember member = IMConverter.toIMMember(result.get(0));
                        // 拉取 conversation
                        ConversationManager.getInstance().fetchConversation(inbox, conversationId, shortId, 2,
                                new RequestCallback<Conversation>() {
                            @Override
                            public void onSuccess(Conversation result) {
                                // The conversation is fetched so it exists locally after joining;
                                // the caller gets the member whether that fetch succeeds or not.
                                if (listener != null) {
                                    listener.onSuccess(member);
                                }
                            }

                            @Override
                            public void onFailure(IMError error) {
                                if (listener != null) {
                                    listener.onSuccess(member);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(IMError error) {
                        if (listener != null) {
                            listener.onFailure(IMConverter.toErrorInfo(error));
                        }
                        // 做监控上报
                        MonitorReporter.report("joinGroupConv", error,
                                System.currentTimeMillis() - t);
                    }

                });
    }

    @Override
    public void removeMembers(String conversationId, List<Long> ids, Map<String, String> ext, IMRequestListener<List<IMMember>> listener) {
        IMLogger.info("removeMembers, conversationId:" + conversationId + ", ids:" + IMUtils.toJson(ids) +
                ", map:" + IMUtils.toJson(ext));

        // Mirrors addMembers, with the "removeMember" monitor event.
        long t = System.currentTimeMillis();
        ConversationManager.getInstance().removeMembers(conversationId, ids, ext, new RequestCallback<List<Member>>() {
            @Override
            public void onSuccess(List<Member> result) {
                if (listener != null) {
                    listener.onSuccess(IMConverter.toIMMembers(result));
                }
                // 做监控上报
                MonitorReporter.report("removeMember", true, System.currentTimeMillis() - t, null);
            }

            @Override
            public void onFailure(IMError error) {
                if (listener != null) {
                    listener.onFailure(IMConverter.toErrorInfo(error));
                }
                // 做监控上报
                MonitorReporter.report("removeMember", error,
                        System.currentTimeMillis() - t);
            }
        });
    }

    @Override
    public void leaveConversation(String conversationId, ConversationOpListener listener) {
        IMLogger.info("leaveConversation, conversationId:" + conversationId);

        long t = System.currentTimeMillis();
        ConversationManager.getInstance().leaveConversation(conversationId, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    // Success reports code 0 with no conversation, since the conversation has been
                    // left.
                    listener.onResult(new ConversationOpResult(0), null);
                }
                // 做监控上报
                MonitorReporter.report("leaveConv", true, System.currentTimeMillis() - t, null);
            }

            @Override
            public void onFailure(IMError error) {
                if (listener != null) {
                    listener.onResult(IMConverter.toOpResult(error), null);
                }
                // 做监控上报
                MonitorReporter.report("leaveConv", error,
                        System.currentTimeMillis() - t);
            }
        });
    }

    @Override
    public void dissolveConversation(String conversationId, ConversationOpListener listener) {
        IMLogger.info("dissolveConversation, conversationId:" + conversationId);

        long t = System.currentTimeMillis();
        // Passes the skipDissolvedConversations setting from setConfig(GMIMConfig) along with the
        // request.
        ConversationManager.getInstance().dissolveConversation(conversationId,
                ImGlobals.skipDissolvedConversations,
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (listener != null) {
                            listener.onResult(new ConversationOpResult(0), null);
                        }
                        // 做监控上报
                        MonitorReporter.report("dismissConv", true, System.currentTimeMillis() - t, null);
                    }

                    @Override
                    public void onFailure(IMError error) {
                        if (listener != null) {
                            listener.onResult(IMConverter.toOpResult(error), null);
                        }
                        // 做监控上报
                        MonitorReporter.report("dismissConv", error,
                                System.currentTimeMillis() - t);
                    }
                });
    }

    @Override
    public void setMemberRole(String conversationId, long uid, int role, ConversationOpListener listener) {
        IMLogger.info("setMemberRole, conversationId:" + conversationId + ", id:" + uid + ", role:" + role);

        // The fourth argument is null; no monitor event is reported for role changes.
        ConversationManager.getInstance().setMemberRole(conversationId, uid, role, null, new RequestCallback<Member>() {
            @Override
            public void onSuccess(Member result) {
                if (listener != null) {
                    listener.onResult(new ConversationOpResult(0), null);
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (listener != null) {
                    listener.onResult(IMConverter.toOpResult(error), null);
                }
            }
        });
    }

    @Override
    public void setMemberName(String conversationId, long uid, String name, ConversationOpListener listener) {
        IMLogger.info("setMemberName, conversationId:" + conversationId + ", id:" + uid + ", name:" + name);

        // Same shape as setMemberRole, with the same null fourth argument.
        ConversationManager.getInstance().setMemberName(conversationId, uid, name, null, new RequestCallback<Member>() {
            @Override
            public void onSuccess(Member result) {
                if (listener != null) {
                    listener.onResult(new ConversationOpResult(0), null);
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (listener != null) {
                    listener.onResult(IMConverter.toOpResult(error), null);
                }
            }
        });
    }

    @Override
    public void setConversationMute(String conversationId, boolean isMute, ConversationOpListener listener) {
        IMLogger.info("setConversationMute, conversationId:" + conversationId + ", mute:" + isMute);

        ConversationOpCallback halfListener = new ConversationOpCallback(listener);
        // Uses the shared ConversationOpCallback without a monitor event.
        ConversationManager.getInstance().setConversationMute(conversationId, isMute, halfListener);
    }

    @Override
    public void getConversationMembers(String conversationId, IMRequestListener<List<IMMember>> listener) {
        IMLogger.info("getConversationMembers, conversationId:" + conversationId);
        // Members are read from the local database on a background task; no server call is made,
        // and the listener only gets onSuccess.
        TaskExecutor.execute(new BackgroundTask() {
            @Override
            public List<Member> run() {
                return MemberDao.getMembers(conversationId);
            }

        }, new ResultCallback<List<Member>>() {
            @Override
            public void onResult(List<Member> result) {
                if (listener != null) {
                    listener.onSuccess(IMConverter.toIMMembers(result));
                }
            }
        });
    }

    @Override
    public void setConversationRead(String conversationId) {
        IMLogger.info("setConversationRead, conversationId:" + conversationId);

        // Goes through ConversationManager, while markRead goes through ConversationListModel.
        ConversationManager.getInstance().markConversationRead(conversationId);
    }

    @Override
    public int enterChatRoom(String conversationId, IIMMessageObserver messageObserver) {
        // Defaults mode 0 and initCount 0, which load the initial page.
        return enterChatRoom(conversationId, 0, 0, messageObserver);
    }

    @Override
    public int enterChatRoom(String conversationId, int mode, int initCount, IIMMessageObserver messageObserver) {
        // Returns 0 at once; the observer is attached only after the asynchronous conversation
        // lookup completes, and the looked-up result itself is not used.
        IMLogger.info("enterChatRoom, conversationId:" + conversationId + ", mode:" + mode +
                ", offset:" + initCount);

        ConversationListModel.getInstance().getConversationAsync(conversationId, new RequestCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
                // 获取 MessageListModel 对象
                MessageListModel messageListModel = ChatRoomManager.getMessageListModel(conversationId);
                // Without a MessageListModel from ChatRoomManager nothing is registered and no
                // loading happens.
                if (messageListModel == null) {
                    IMLogger.warn("enterChatRoom get null MessageModel");
                    return;
                }
                // 注册订阅
                messageListModel.addObserver(new MessageObserverAdapter(conversationId, messageObserver));
                // 做初始化相关逻辑
                innerInitMessageList(messageListModel, mode, initCount);
            }

            // On lookup failure nothing is registered and the caller is not told.
            @Override
            public void onFailure(IMError error) {
            }
        });
        return 0;
    }

    @Override
    public int enterChatRoom(String conversationId, IIMSimpleMessageObserver messageObserver) {
        return enterChatRoom(conversationId, 0, 0, messageObserver);
    }

    @Override
    public int enterChatRoom(String conversationId, int mode, int initCount, IIMSimpleMessageObserver messageObserver) {
        // Same flow as the full-observer overload; only the observer interface passed to
        // MessageObserverAdapter differs.
        IMLogger.info("enterChatRoom simple, conversationId:" + conversationId + ", mode:" + mode +
                ", offset:" + initCount);

        ConversationListModel.getInstance().getConversationAsync(conversationId, new RequestCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
                // 获取 MessageListModel 对象
                MessageListModel messageListModel = ChatRoomManager.getMessageListModel(conversationId);
                if (messageListModel == null) {
                    IMLogger.warn("enterChatRoom get null MessageModel");
                    return;
                }
                // 注册 simple 订阅
                messageListModel.addObserver(new MessageObserverAdapter(conversationId, messageObserver));
                // 做初始化相关逻辑
                innerInitMessageList(messageListModel, mode, initCount);
            }

            @Override
            public void onFailure(IMError error) {
            }
        });
        return 0;
    }

    private void innerInitMessageList(@NonNull MessageListModel messageListModel, int mode, int initCount) {
        // Loading starts from the read position only for a non-zero mode on a conversation with
        // unread messages; every other case loads the initial page.
        IMLogger.info("innerInitMessageList, mode:" + mode + ", offset:" + initCount);

        // 首先设置消息数量
        messageListModel.setPageSize(ImGlobals.defaultPageSize);

        // Without a conversation there is no read index to start from, so the initial page is
        // loaded.
        Conversation imConversation = messageListModel.getConversation();
        if (imConversation == null) {
            messageListModel.loadInitialMessages();
            return;
        }

        // Example: mode 1, unread 5, readIndex 100, lastMessageIndex 105 loads from index 100 with
        // initCount; mode 1 with 0 unread, or readIndex equal to lastMessageIndex, falls back to
        // the initial page.
        boolean needPull = mode == 0;

        // 如果对应会话无未读,也按普通方式拉取
        if (!needPull &&
                (imConversation.getUnreadCount() == 0 ||
                        imConversation.getReadIndex() == imConversation.getLastMessageIndex())) {
            needPull = true;
        }

        if (needPull) {
            // The page size set above is already in place for both loading paths.
            messageListModel.loadInitialMessages();
        } else {
            // 从已读位置开始加载
            messageListModel.loadMessagesFromIndex(messageListModel.getConversation().getReadIndex(), initCount);
        }
    }

    @Override
    public void exitChatRoom(String conversationId) {
        IMLogger.info("exitChatRoom, conversationId:" + conversationId);

        // Chat room lifecycle calls only forward the conversation id to ChatRoomManager.
        ChatRoomManager.exitChatRoom(conversationId);
    }

    @Override
    public void resumeChatRoom(String conversationId) {
        IMLogger.info("resumeChatRoom, conversationId:" + conversationId);

        ChatRoomManager.resumeChatRoom(conversationId);
    }

    @Override
    public void stopChatRoom(String conversationId) {
        IMLogger.info("stopChatRoom, conversationId:" + conversationId);

        ChatRoomManager.stopChatRoom(conversationId);
    }

    @Override
    public List<IMMessage> getMessageList(String conversationId) {
        // ChatRoomManager already returns public IMMessage objects, so no conversion happens here.
        List<IMMessage> result = ChatRoomManager.getMessageList(conversationId);
        IMLogger.info("getMessageList, conversationId:" + conversationId + ", messages:" +
                (result == null ? null : result.size()));
        return result;
    }

    @Override
    public void loadOldMessages(String conversationId) {
        IMLogger.info("loadOldMessages, conversationId:" + conversationId);

        ChatRoomManager.loadOldMessages(conversationId);
    }

    @Override
    public void loadOldMessages(String conversationId, IMRequestListener<Boolean> listener) {
        IMLogger.info("loadOldMessages with listener, conversationId:" + conversationId);

        // The listener is called synchronously from the int that ChatRoomManager returns: 0 gives
        // onSuccess(true), any other value becomes the error code with an empty message.
        int error = ChatRoomManager.loadOldMessages(conversationId);
        if (listener != null) {
            if (error == 0) {
                listener.onSuccess(true);
            } else {
                listener.onFailure(IMConverter.createError(error, ""));
            }
        }
    }

    @Override
    public void loadNewMessages(String conversationId) {
        IMLogger.info("loadNewMessages, conversationId:" + conversationId);

        ChatRoomManager.loadNewMessages(conversationId);
    }

    @Override
    public void loadNewMessages(String conversationId, IMRequestListener<Boolean> listener) {
        IMLogger.info("loadNewMessages with listener, conversationId:" + conversationId);

        // Same synchronous mapping as loadOldMessages.
        int error = ChatRoomManager.loadNewMessages(conversationId);
        if (listener != null) {
            if (error == 0) {
                listener.onSuccess(true);
            } else {
                listener.onFailure(IMConverter.createError(error, ""));
            }
        }
    }

    @Override
    public void getMessage(String conversationId, String msgUuid, IMRequestListener<IMMessage> listener) {
        IMLogger.info("getMessage, conversationId:" + conversationId + ", uuid:" + msgUuid);

        // A found or missing message is passed through the converter to onSuccess; a failed lookup
        // calls nothing.
        ChatRoomManager.getMessage(conversationId, msgUuid, new RequestCallback<Message>() {
            @Override
            public void onSuccess(Message result) {
                if (listener != null) {
                    listener.onSuccess(IMConverter.toIMMessage(result));
                }
            }

            @Override
            public void onFailure(IMError error) {

            }
        });
    }

    @Override
    public IMMessage getLoadMessage(String conversationId, String msgUuid) {
        IMLogger.info("getLoadMessage, conversationId:" + conversationId + ", uuid:" + msgUuid);

        // Reads only messages already loaded into the chat room; no fetch is started.
        return IMConverter.toIMMessage(ChatRoomManager.getLoadedMessage(conversationId, msgUuid));
    }

    @Override
    public String sendMessage(String conversationId, MsgSendData msgSendData, MsgOpListener listener) {
        // 提前创建 msg 对象
        final Message imMessage = constructMessage(conversationId, msgSendData, listener);
        // constructMessage has already told the listener why it returned null, so only a warning
        // is logged here.
        if (imMessage == null) {
            IMLogger.warn("sendMessage constructed msg is null, conversationId:" + conversationId);
            return null;
        }

        // 支持跳过真正发送
        if (msgSendData.skipRealSend) {
            IMLogger.info("sendMessage, skipRealSend");

            // Skipped sends set message status 2 and only store the message locally; no upload or
            // network send happens.
            imMessage.setMsgStatus(2);
            MessageListModel.addMessage(imMessage, new MessageSendCallback(imMessage, listener));
            return imMessage.getUuid();
        }

        // The upload listener comes from the send data, and the returned uuid lets the caller
        // follow the message before sending completes.
        return innerSendMessage(conversationId, imMessage, msgSendData.mediaMsgUploadListener, listener);
    }

    @Override
    public String sendMessage(String conversationId, IMMessage imMessage,
                              MediaMsgUploadListener uploadListener, MsgOpListener listener) {

        // 将 IMMessage 转换为内部消息
        final Message msg = IMConverter.toMessage(imMessage);

        // A failed conversion reports op type 2 with a null message and returns null.
        if (msg == null) {
            IMLogger.warn("sendMessage constructed msg is null, conversationId:" + conversationId);
            if (listener != null) {
                MsgOpResult r = new MsgOpResult(2, 0, "constructed msg is null");
                listener.onResult(r, null);
            }
            return null;
        }

        return innerSendMessage(conversationId, msg, uploadListener, listener);
    }

    @Override
    public void sendMessage(int inbox, String cId, int cType, MsgSendData msgSendData, MsgOpListener listener) {
        IMLogger.info("sendMessage, inbox:" + inbox + ", cId:" + cId + ", cType:" + cType);

        // needMark is true, so a missing type-1 conversation may be created first. Because
        // getConversation answers onSuccess even with null, the send is always attempted; if the
        // conversation is still not in memory, constructMessage reports op type 3.
        getConversation(inbox, cId, cType, true, new IMRequestListener<IMConversation>() {
            @Override
            public void onSuccess(IMConversation result) {

                String msgUuid = sendMessage(cId, msgSendData, listener);
                if (listener != null) {
                    // onMessageConstructed gets the uuid, or null when construction failed.
                    listener.onMessageConstructed(msgUuid);
                }
            }

            @Override
            public void onFailure(IMErrorInfo error) {
            }
        });
    }

    @Override
    public void sendMessage(int inbox, String cId, int cType,
                            IMMessage msg, MediaMsgUploadListener uploadListener,
                            MsgOpListener listener) {
        IMLogger.info("sendMessage, inbox:" + inbox + ", cId:" + cId + ", cType:" + cType);

        getConversation(inbox, cId, cType, true, new IMRequestListener<IMConversation>() {
            @Override
            public void onSuccess(IMConversation result) {

                // Same flow as the MsgSendData overload, sending a ready IMMessage.
                String msgUuid = sendMessage(cId, msg, uploadListener, listener);
                if (listener != null) {
                    listener.onMessageConstructed(msgUuid);
                }
            }

            @Override
            public void onFailure(IMErrorInfo error) {
            }
        });
    }

    private boolean attachmentsNeedUpload(List<Attachment> attachments) {
        // Null or empty lists need no upload; null entries are skipped. Example: one attachment
        // with status 3 and a remote URL gives false; a status other than 3, or an empty URL,
        // gives true.
        if (attachments != null && !attachments.isEmpty()) {
            for (Attachment attachment : attachments) {
                if (attachment == null) {
                    continue;
                }
                // 如果状态不是 3 或者 URL 为空,就需要上传
                if (attachment.getStatus() != 3 || TextUtils.isEmpty(attachment.getRemoteUrl())) {
                    return true;
                }
            }
            // Reached only when every non-null attachment has status 3 and a URL.
            return false;
        }

        return false;
    }

    private String innerSendMessage(String conversationId, Message msg,
                                    MediaMsgUploadListener uploadListener, MsgOpListener listener) {
        // Null messages return null without any callback.
        if (msg == null) {
            return null;
        }

        IMLogger.info("innerSendMessage, conversationId:" + conversationId + ", uuid:" + msg.getUuid());

        final Message imMessage = msg;

        // 如果无需上传媒体,直接发送
        if (!attachmentsNeedUpload(imMessage.getAttachments())) {
            // No upload needed: the callback records its start time and the message is sent at
            // once.
            MessageSendCallback sendMsgListener = new MessageSendCallback(imMessage, listener);
            sendMsgListener.markSendStart();
            MessageListModel.sendMessage(imMessage, sendMsgListener);
        } else {
            IMLogger.info("innerSendMessage, need upload");
            // 首先进行本地保存
            MessageListModel.addMessage(imMessage, new RequestCallback<Message>() {
                // The message is stored locally before the upload; the upload and failure paths
                // below rely on that stored copy and delete it again when they fail.
                @Override
                public void onSuccess(Message message) {
                    // The inbox type for the upload comes from the in-memory conversation, so it
                    // is looked up after the local save.
                    Conversation imConversation = ConversationListModel.getInstance().getConversation(conversationId);
                    // A missing conversation fails the send with op type 3 and deletes the
                    // just-saved local copy.
                    if (imConversation == null) {
                        IMLogger.warn("innerSendMessage, conversation is null");
                        // 会话为空,直接转为发送失败
                        notifySendMsgFail(imMessage, listener, 3, 0, "conversation not found",
                                true);
                        return;
                    }
                    // 执行媒体文件上传
                    uploadMessage(imConversation.getInboxType(), imMessage, listener, uploadListener,
                            false);
                }

                @Override
                public void onFailure(IMError error) {
                    IMLogger.warn("innerSendMessage, addMessage error:" + IMUtils.toJson(error));

                    // When the local save fails, op type 1 is reported and no upload is attempted.
                    if (listener != null) {
                        MsgOpResult r = new MsgOpResult(1, 0, "add message failed");
                        r.messageIdentifier = imMessage.getUuid();
                        listener.onResult(r, IMConverter.toIMMessage(imMessage));
                    }
                }
            });
        }

        // The uuid is returned before upload or send finish; results arrive later through the
        // listener.
        return imMessage.getUuid();
    }

    private void notifySendMsgFail(final Message message, final MsgOpListener listener,
                                   final int opType, final long errorCode,
                                   final String errorDes, final boolean needDelete) {
        // A null message produces no callback at all.
        if (message == null) {
            IMLogger.warn("notifySendMsgFail, msg is null");
            return;
        }

        // Work runs through ConversationManager.post: status 3 is set, the listener sees the
        // failed message, and only then is the local copy deleted when needDelete is set.
        ConversationManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                message.setMsgStatus(3);
                if (listener != null) {
                    MsgOpResult r = new MsgOpResult(opType, errorCode, errorDes);
                    r.messageIdentifier = message.getUuid();
                    listener.onResult(r, IMConverter.toIMMessage(message));
                }
                if (needDelete) {
                    MessageListModel.deleteLocalMessage(message);
                }
            }
        });
    }

    private void uploadMessage(int inboxType, Message msg,
                               MsgOpListener listener, MediaMsgUploadListener uploadListener, boolean needBroadcast) {
        // needBroadcast selects BroadcastManager over MessageListModel for the final send and
        // stops failure paths from deleting a local copy, since broadcast sends are never stored
        // locally here.
        IMLogger.info("uploadMessage, inbox:" + inboxType + ", broadcast:" + needBroadcast);

        // 音频消息单独上传
        if (msg.getMsgType() == 20000) {
            // Type 20000 takes the voice path, which uploads through a voice service instead of
            // MediaUploadManager.
            uploadVoiceMessage(inboxType, msg, listener, needBroadcast);
        } else {
            // 走媒体上传
            MediaUploadManager.getInstance().addUploadListener(new UploadStatusListener(uploadListener, msg,
                    new UploadStatusListener.Callback() {
                // The status listener is registered before upload() is called, so it is in place
                // for every status the upload reports.
                @Override
                public void onUploadStatus(Message finalMsg, int uploadStatus) {
                    IMLogger.info("uploadMessage, updateMessage by upload, uploadStatus:" + uploadStatus);

                    // On status 3 the message returned by the upload is the one sent, while the
                    // send callback is built around the original msg.
                    if (uploadStatus == 3) { // 上传成功
                        if (needBroadcast) {
                            MessageSendCallback sendCallback = new BroadcastSendCallback(msg, listener);
                            sendCallback.markSendStart();
                            BroadcastManager.sendMessage(inboxType, finalMsg, sendCallback);
                        } else {
                            MessageSendCallback sendCallback = new MessageSendCallback(msg, listener);
                            sendCallback.markSendStart();
                            MessageListModel.sendMessage(finalMsg, sendCallback);
                        }
                    } else {
                        // Every status other than 3 takes this branch and deletes the local copy
                        // of a non-broadcast message.
                        if (!needBroadcast) {
                            MessageListModel.deleteLocalMessage(msg);
                        }

                        // 上传失败时回调
                        if (uploadStatus == 2 || uploadStatus == 4) {
                            // Only statuses 2 and 4 reach the listener, with op type 999, the
                            // status as error code and isMediaUploadError set; other non-3
                            // statuses are not reported.
                            if (listener != null) {
                                String errorDesc = uploadStatus == 2 ? "upload fail" : "get upload url " +
                                        "fail";
                                MsgOpResult r = new MsgOpResult(999, uploadStatus, errorDesc);
                                r.messageIdentifier = msg.getUuid();
                                r.isMediaUploadError = true;
                                listener.onResult(r, IMConverter.toIMMessage(msg));
                            }
                        }
                    }
                }
            }));
            MediaUploadManager.getInstance().upload(inboxType, msg);
        }
    }

    private void uploadVoiceMessage(final int inboxType, final Message msg,
                                    final MsgOpListener listener, final boolean needBroadcast) {
        // The whole body is guarded: for example an empty attachment list throws at get(0) and
        // ends in notifySendMsgFail with "upload voice internal error".
        try {
            IMLogger.info("uploadVoiceMessage, inbox:" + inboxType + ", broadcast:" + needBroadcast);
            // 取出语音消息的本地 path
            final Attachment attachment = msg.getAttachments().get(0);
            // The local path is both the file to upload and the key getVoiceMessageService
            // inspects.
            final String localPath = attachment.getLocalPath();
            // Both upload routes below report into this listener, whose callbacks post their work
            // onto ConversationManager.
            final IMVoiceUploadListener uploadListener = new IMVoiceUploadListener() {
                @Override
                public void onError(final int errorCode, final String errorDescription) {
                    IMLogger.warn("uploadVoiceMessage onError, errorCode:" + errorCode +
                            ", errorDescription:" + errorDescription);

                    ConversationManager.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // On error the attachment is set to status 2 and the message to status
                            // 3.
                            if (attachment != null) {
                                attachment.setStatus(2);
                            }

                            if (msg != null) {
                                msg.setMsgStatus(3);
                            }

                            // Broadcast messages were never stored locally, so only normal
                            // messages are deleted.
                            if (!needBroadcast) {
                                MessageListModel.deleteLocalMessage(msg);
                            }

                            if (listener != null) {
                                // Voice failures use op type 999 with the uploader's error code
                                // and set isMediaUploadError.
                                MsgOpResult error = new MsgOpResult(999, errorCode,
                                        "upload voice failed");
                                error.messageIdentifier = msg.getUuid();
                                error.isMediaUploadError = true;
                                listener.onResult(error, IMConverter.toIMMessage(msg));
                            }
                        }
                    });
                }

                @Override
                public void onUploadSuccess(final String voiceId) {
                    IMLogger.info("uploadVoiceMessage onUploadSuccess, voiceId:" + voiceId);

                    ConversationManager.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Status 3 and the voice id as remote URL make attachmentsNeedUpload
                            // return false for this attachment if it is sent again.
                            if (attachment != null) {
                                attachment.setStatus(3); // 上传成功
                                attachment.setRemoteUrl(voiceId);
                            }
                            if (msg != null) {
                                // 这里增加对 content 的填充
                                long duration = IMMessage.getLongFromContent(msg.getContent(), "GMVoiceDuration");
                                // The content is rebuilt around the voice id while keeping the
                                // duration read from the old content's "GMVoiceDuration" entry.
                                msg.setContent(MsgSendData.generateVoiceMsgContent(voiceId, duration));
                            }
                            // The send target follows needBroadcast, as in uploadMessage.
                            if (needBroadcast) {
                                MessageSendCallback sendCallback = new BroadcastSendCallback(msg, listener);
                                sendCallback.markSendStart();
                                BroadcastManager.sendMessage(inboxType, msg, sendCallback);
                            } else {
                                MessageSendCallback sendCallback = new MessageSendCallback(msg, listener);
                                sendCallback.markSendStart();
                                MessageListModel.sendMessage(msg, sendCallback);
                            }
                        }
                    });
                }
            };
            //开始上传
            if (ImGlobals.voiceUploader != null) {
                // A custom uploader set through setVoiceUploader takes priority over any service
                // lookup.
                IMLogger.info("uploadVoiceMessage, use sIMVoiceUploader");
                ImGlobals.voiceUploader.upload(localPath, uploadListener);
            } else {
                final IVoiceMessageService voiceMessageService = getVoiceMessageService(localPath);
                // With no service available the send fails with op type 999, deleting the local
                // copy unless broadcasting.
                if (voiceMessageService == null) {
                    IMLogger.warn("uploadVoiceMessage, voiceMessageService not found");
                    notifySendMsgFail(msg, listener, 999, 0, "voiceMessageService not " +
                            "found", !needBroadcast);
                    return;
                }
                // The service upload itself is started from ConversationManager's posted runnable.
                ConversationManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        voiceMessageService.uploadAudioFile(localPath, new IUploadVoiceListener() {
                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                // -104: voiceMessageService 未初始化
                                if (errorCode == -104) {
                                    // This case goes straight to notifySendMsgFail, so unlike
                                    // other errors the attachment status is not set to 2.
                                    IMLogger.warn("uploadVoiceMessage onError, voiceMessageService not " +
                                            "inited");
                                    notifySendMsgFail(msg, listener, 999, errorCode,
                                            "voiceMessageService not inited", !needBroadcast);
                                } else {
                                    uploadListener.onError(errorCode, errorMsg);
                                }
                            }

                            @Override
                            public void onUploadSuccess(String voiceId) {
                                // Success is routed through the shared listener so content and
                                // attachment update the same way for both upload routes.
                                uploadListener.onUploadSuccess(voiceId);
                            }
                        });
                    }
                });
            }
        } catch (Throwable e) {
            // Any throwable ends as a send failure, with deletion unless broadcasting.
            IMLogger.error("uploadVoiceMessage exception", e);
            notifySendMsgFail(msg, listener, 999, 0, "upload voice internal error", !needBroadcast);
        }
    }

    private IVoiceMessageService getVoiceMessageServiceFromASR() {
        // asr 服务
        final ISpeechRecognitionService assistantService =
                ModuleManager.INSTANCE.getService(ISpeechRecognitionService.class);

        // 音频上传
        IVoiceMessageService voiceMessageService = assistantService != null ?
                assistantService.getVoiceMessageService() :
                null;

        // Returns null when ISpeechRecognitionService is unregistered or has no voice message
        // service.
        IMLogger.info("getVoiceMessageServiceFromASR:" + (voiceMessageService == null ? "null" : "not " +
                "null"));

        return voiceMessageService;
    }

    private IVoiceMessageService getVoiceMessageService(String localVoiceId) {
        IMLogger.info("getVoiceMessageService, mode:" + ImGlobals.voiceUploadMode);

        // Mode 1 always uses the registered IVoiceMessageService.
        if (ImGlobals.voiceUploadMode == 1) {
            return ModuleManager.INSTANCE.getService(IVoiceMessageService.class);
        }

        // 强制使用 ASR 上传
        if (ImGlobals.voiceUploadMode == 2) {
            // Mode 2 uses only the ASR service and has no fallback, so it can return null.
            return getVoiceMessageServiceFromASR();
        }

        // auto
        IVoiceMessageService voiceMessageService = null;
        // 如果是 ASR 格式的语音Id, 走 ASR
        if (localVoiceId != null && localVoiceId.startsWith("rec_")) {
            // Any other mode picks by path: "rec_abc" tries ASR first and falls back to
            // IVoiceMessageService when ASR has none; "abc" goes straight to IVoiceMessageService.
            IMLogger.info("getVoiceMessageService, find localVoiceId asr format");
            voiceMessageService = getVoiceMessageServiceFromASR();
        }

        if (voiceMessageService == null) {
            voiceMessageService = ModuleManager.INSTANCE.getService(IVoiceMessageService.class);
        }

        return voiceMessageService;
    }

    @Override
    public String addMessage(String conversationId, MsgSendData msgSendData, MsgOpListener listener) {
        // 提前创建 msg 对象
        final Message imMessage = constructMessage(conversationId, msgSendData, listener);
        if (imMessage == null) {
            // constructMessage has already reported the reason to the listener.
            IMLogger.info("addMessage constructed msg is null, conversationId:" + conversationId);
            return null;
        }

        IMLogger.info("addMessage, conversationId:" + conversationId + ", uuid:" + imMessage.getUuid());

        // 只保存到本地,不发送
        MessageSendCallback sendCallback = new MessageSendCallback(imMessage, listener);
        // The message is only saved locally; attachments are not uploaded and nothing is sent,
        // whatever their status.
        MessageListModel.addMessage(imMessage, sendCallback);

        return imMessage.getUuid();
    }

    @Override
    public void addMessage(int inbox, String cId, int cType, MsgSendData msgSendData, MsgOpListener listener) {
        IMLogger.info("addMessage, inbox:" + inbox + ", cId:" + cId + ", cType:" + cType);

        // needMark is true, so a missing type-1 conversation may be created before the local add;
        // the add runs even when the result is null.
        getConversation(inbox, cId, cType, true, new IMRequestListener<IMConversation>() {
            @Override
            public void onSuccess(IMConversation result) {
                addMessage(cId, msgSendData, listener);
            }

            @Override
            public void onFailure(IMErrorInfo error) {
            }
        });
    }


    private Message constructMessage(String conversationId, MsgSendData msgSendData, MsgOpListener listener) {
        // 检查参数是否有效
        if (msgSendData == null) {
            // Validation order: null send data reports op type 2; a conversation missing from
            // memory reports op type 3.
            if (listener != null) {
                listener.onResult(new MsgOpResult(2, 0, "msgSendData is null"), null);
            }
            return null;
        }

        Conversation imConversation = ConversationListModel.getInstance().getConversation(conversationId);
        if (imConversation == null) {
            if (listener != null) {
                listener.onResult(new MsgOpResult(3, 0, "conversation is null"), null);
            }
            return null;
        }
        // The builder is fed only conversation, type and content; ext, local ext, attachments and
        // mentions are added afterwards.
        Message imMessage = new Message
                .Builder()
                .conversation(imConversation)
                .msgType(msgSendData.msgType)
                .content(msgSendData.content)
                .build();

        // Ext is built from the caller's ext plus the conversation type and receiver role and SDK
        // open ids.
        imMessage.setExt(IMUtils.buildMessageExt(msgSendData.ext,
                imConversation.getConversationType(),
                msgSendData.receiverRoleId,
                msgSendData.receiverSDKOpenId));
        // Local ext is applied only when present, so existing local ext on the message is
        // otherwise left alone.
        if (msgSendData.localExt != null) {
            imMessage.putLocalExt(msgSendData.localExt);
        }

        // 填充默认的 IMAttachment 参数
        List<IMAttachment> imAttachments = msgSendData.imAttachments;
        if (imAttachments != null && !imAttachments.isEmpty()) {
            // The caller's IMAttachment objects are changed in place: each gets the new message's
            // uuid before conversion, so the converted attachments carry it too.
            for (IMAttachment attachment : imAttachments) {
                attachment.msgUuid = imMessage.getUuid();
            }
        }
        imMessage.setAttachments(IMConverter.toAttachments(msgSendData.imAttachments));

        // The message returned is the one produced by withMentions.
        return IMConverter.withMentions(imMessage, msgSendData.mentionedUsers);
    }

    @Override
    public void resendMessage(String conversionId, String uuid, final MsgOpListener listener) {
        IMLogger.info("resendMessage, conversationId:" + conversionId + ", uuid:" + uuid);

        ChatRoomManager.getMessage(conversionId, uuid, new RequestCallback<Message>() {
            @Override
            public void onSuccess(Message originMessage) {
                // Unlike the four-argument overload, the looked-up message goes straight to
                // MessageListModel.sendMessage, without a null check or attachment upload.
                MessageSendCallback sendCallback = new MessageSendCallback(originMessage, listener);
                sendCallback.markSendStart();
                MessageListModel.sendMessage(originMessage, sendCallback);
            }

            @Override
            public void onFailure(IMError error) {
            }
        });
    }

    @Override
    public void resendMessage(final String conversationId, String uuid, final MsgOpListener listener, final MediaMsgUploadListener uploadListener) {
        IMLogger.info("resendMessage with uploadListener, conversationId:" + conversationId + ", uuid:" + uuid);

        ChatRoomManager.getMessage(conversationId, uuid, new RequestCallback<Message>() {
            @Override
            public void onSuccess(Message msg) {
                // 检查是否为空
                final Message resendMsg = msg;
                // A message missing from the chat room reports op type 103 with the requested uuid
                // as identifier.
                if (msg == null) {
                    IMLogger.warn("resendMessage, but message not found, uuid:" + uuid);

                    if (listener != null) {
                        MsgOpResult r = new MsgOpResult(103, 0, "message not found");
                        r.messageIdentifier = uuid;
                        listener.onResult(r, null);
                    }
                    return;
                }

                // Resending reuses innerSendMessage, so attachments that are not yet uploaded are
                // uploaded again before sending.
                innerSendMessage(conversationId, resendMsg, uploadListener, listener);
            }

            @Override
            public void onFailure(IMError error) {

            }
        });
    }

    @Override
    public void recallMessage(String conversationId, String uuid, final IMRequestListener<IMMessage> listener) {
        IMLogger.info("recallMessage, conversationId:" + conversationId + ", uuid:" + uuid);

        ChatRoomManager.getMessage(conversationId, uuid, new RequestCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                // The message is recalled as returned by the lookup; a failed lookup calls
                // nothing.
                MessageListModel.recallMessage(message, new RequestCallback<Message>() {
                    @Override
                    public void onSuccess(Message result) {
                        if (listener != null) {
                            listener.onSuccess(IMConverter.toIMMessage(result));
                        }
                    }

                    @Override
                    public void onFailure(IMError error) {
                        if (listener != null) {
                            listener.onFailure(IMConverter.toErrorInfo(error));
                        }
                    }
                });
            }

            @Override
            public void onFailure(IMError error) {
            }
        });
    }

    @Override
    public void deleteMessage(String conversationId, final String uuid, final MsgOpListener msgOpListener) {
        IMLogger.info("deleteMessage with MsgOpListener, conversationId:" + conversationId + ", uuid:" + uuid);

        ChatRoomManager.getMessage(conversationId, uuid, new RequestCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                // Results go to the MsgOpListener through MessageSendCallback; the second argument
                // to deleteMessage is false in both overloads.
                MessageSendCallback callback = new MessageSendCallback(message, msgOpListener);
                MessageListModel.deleteMessage(message, false, callback);
            }

            @Override
            public void onFailure(IMError error) {
            }
        });
    }

    @Override
    public void deleteMessage(String conversationId, final String uuid,
                              final IMRequestListener<IMMessage> listener) {
        IMLogger.info("deleteMessage, conversationId:" + conversationId + ", uuid:" + uuid);

        ChatRoomManager.getMessage(conversationId, uuid, new RequestCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                // The deleted message is converted and returned through the request listener.
                MessageListModel.deleteMessage(message, false, new RequestCallback<Message>() {
                    @Override
                    public void onSuccess(Message deletedMessage) {
                        if (listener != null) {
                            listener.onSuccess(IMConverter.toIMMessage(deletedMessage));
                        }
                    }

                    @Override
                    public void onFailure(IMError error) {
                        if (listener != null) {
                            listener.onFailure(IMConverter.toErrorInfo(error));
                        }
                    }
                });
            }

            @Override
            public void onFailure(IMError error) {
            }
        });
    }

    @Override
    public int getMessageCount(String conversationId) {
        List<Message> messages = ChatRoomManager.getMessages(conversationId);
        // A null message list counts as 0.
        int count = messages == null ? 0 : messages.size();

        IMLogger.info("getMessageCount, conversationId:" + conversationId + ", count:" + count);
        return count;
    }

    @Override
    public IMMessage getMessageByPosition(String conversationId, int position) {
        IMLogger.info("getMessageByPosition, conversationId:" + conversationId + ", position:" + position);

        List<Message> messages = ChatRoomManager.getMessages(conversationId);
        // Valid positions are 0 to size-1: with four messages, position 3 is the last and 4
        // returns null.
        if (messages == null || messages.isEmpty()
                || position < 0 || position > messages.size() - 1) {
            return null;
        }
        return IMConverter.toIMMessage(messages.get(position));
    }

    @Override
    public int getMessagePosition(String conversationId, String messageIdentifier) {
        // The position comes straight from ChatRoomManager and is returned unchanged.
        int pos = ChatRoomManager.getMessagePosition(conversationId, messageIdentifier);
        IMLogger.info("getMessagePosition, conversationId:" + conversationId +
                ", msgId:" + messageIdentifier + ", pos:" + pos);
        return pos;
    }

    @Override
    public void initMessageList(String conversationId) {
        // Defaults load the initial page.
        initMessageList(conversationId, 0, 0);
    }

    @Override
    public void initMessageList(String conversationId, int mode, int initCount) {
        IMLogger.info("initMessageList, conversationId:" + conversationId + ", mode:" + mode +
                ", offset:" + initCount);

        // Unlike enterChatRoom, this runs synchronously, registers no observer, and skips the
        // conversation lookup; without a model it does nothing.
        MessageListModel messageListModel = ChatRoomManager.getMessageListModel(conversationId);
        if (messageListModel != null) {
            innerInitMessageList(messageListModel, mode, initCount);
        }
    }

    @Override
    public String broadcastSendMessage(int inbox, long conversationShortId, MsgSendData msgSendData, MsgOpListener listener) {
        // Null send data reports op type 2 with a null message, as constructMessage does.
        if (msgSendData == null) {
            if (listener != null) {
                listener.onResult(new MsgOpResult(2, 0, "msgSendData is null"), null);
            }
            IMLogger.warn("broadcastSendMessage msgSendData is null");
            return null;
        }
        // 构造一个 conversation,只需要 shortId
        Conversation imConversation = new Conversation();
        // The conversation is synthetic and not looked up: for short id 12345 its id is "12345"
        // and its type is BROADCAST.
        imConversation.setConversationId(String.valueOf(conversationShortId));
        imConversation.setConversationShortId(conversationShortId);
        imConversation.setConversationType(IMTypes.ConversationType.BROADCAST);
        // 根据参数构造一个 message 对象
        Message imMessage = new Message
                .Builder()
                .conversation(imConversation)
                .msgType(msgSendData.msgType)
                .content(msgSendData.content)
                .build();

        // Ext, attachments and mentions are set as in constructMessage, but local ext is not
        // applied.
        imMessage.setExt(IMUtils.buildMessageExt(msgSendData.ext, imConversation.getConversationType(),
                msgSendData.receiverRoleId, msgSendData.receiverSDKOpenId));

        // 填充默认的 IMAttachment 参数
        List<IMAttachment> imAttachments = msgSendData.imAttachments;
        if (imAttachments != null && !imAttachments.isEmpty()) {
            for (IMAttachment attachment : imAttachments) {
                attachment.msgUuid = imMessage.getUuid();
            }
        }
        imMessage.setAttachments(IMConverter.toAttachments(msgSendData.imAttachments));

        // 填充 mention 信息
        IMConverter.withMentions(imMessage, msgSendData.mentionedUsers);

        // The withMentions result above is not used; imMessage itself is what gets sent.
        return broadcastSendMessage(inbox, imMessage, msgSendData.mediaMsgUploadListener, listener);
    }

    @Override
    public String broadcastSendMessage(int inboxType, IMMessage imMessage, MediaMsgUploadListener uploadListener, MsgOpListener listener) {
        final Message msg = IMConverter.toMessage(imMessage);
        // On conversion failure the listener gets op type 2 together with the caller's original
        // IMMessage.
        if (msg == null) {
            IMLogger.warn("broadcastSendMessage converted msg is null");
            if (listener != null) {
                MsgOpResult r = new MsgOpResult(2, 0, "converted msg is null");
                listener.onResult(r, imMessage);
            }
            return null;
        }

        return broadcastSendMessage(inboxType, msg, uploadListener, listener);
    }

    private String broadcastSendMessage(int inboxType, Message imMessage, MediaMsgUploadListener uploadListener, MsgOpListener listener) {
        // Broadcast sends are not stored locally, so no local copy exists to delete on failure.
        if (imMessage == null) {
            return null;
        }

        IMLogger.info("broadcastSendMessage, inbox:" + inboxType + ", conversationShortId:" +
                imMessage.getConversationShortId() + ", uuid:" + imMessage.getUuid());

        // Messages without pending uploads go straight to BroadcastManager; the callback here is
        // not marked with a send start, unlike those on the upload path.
        if (!attachmentsNeedUpload(imMessage.getAttachments())) {
            BroadcastManager.sendMessage(inboxType, imMessage,
                    new BroadcastSendCallback(imMessage, listener));
        } else {
            // 需要上传
            uploadMessage(inboxType, imMessage, listener, uploadListener, true);
        }

        return imMessage.getUuid();
    }

    @Override
    public void broadcastRecvNewMessage(int inbox, long shortId, long cursor,
                                        long limitCount, final IMRequestListener<IMMsgPageData> listener) {
        // Defaults broadcastMumberQuery to true.
        broadcastRecvNewMessage(inbox, shortId, cursor, limitCount, true, listener);
    }

    @Override
    public void broadcastRecvNewMessage(int inbox, final long shortId, long cursor,
                                        final long limitCount, boolean broadcastMumberQuery,
                                        final IMRequestListener<IMMsgPageData> listener) {
        // recvLimit is a static of BroadcastManager, so the limit of the latest call applies to
        // every caller.
        BroadcastManager.recvLimit = limitCount;
        BroadcastManager.receiveNewMessage(inbox, shortId, cursor, limitCount, broadcastMumberQuery,
                new RequestCallback<MessagePageData>() {
            @Override
            public void onSuccess(MessagePageData responsePageData) {
                int realCount = responsePageData == null || responsePageData.messages == null
                                ? 0 : responsePageData.messages.size();
                // The count comes from the raw server page, before local processing.
                IMLogger.info("broadcastRecvNewMessage success, inbox:" + inbox + ", conversationShortId:" + shortId +
                        ", cursor:" + cursor + ", limit:" + limitCount + ", count:" + realCount, false);

                // The page is processed against the short id's decimal string before conversion;
                // the listener must be non-null because it is called without a check.
                MessagePageData locallyProcessedData = BroadcastReceiveManager.getInstance()
                        .processPageData(String.valueOf(shortId), responsePageData);
                // 外部回调
                listener.onSuccess(IMConverter.toPageData(locallyProcessedData));
            }

            @Override
            public void onFailure(IMError error) {
                IMLogger.info("broadcastRecvNewMessage failed, inbox:" + inbox + ", conversationShortId:" + shortId +
                        ", cursor:" + cursor + ", limit:" + limitCount + ", error:" + IMUtils.toJson(error));
                // The listener hears about the failure first, then processPageData receives a null
                // page for the same id.
                listener.onFailure(IMConverter.toErrorInfo(error));
                BroadcastReceiveManager.getInstance().processPageData(String.valueOf(shortId), (MessagePageData) null);
            }
        });
    }

    @Override
    public void broadcastLoadOldMessage(int inbox, long shortId, long cursor, long limitCount,
                                        final IMRequestListener<IMMsgPageData> listener) {
        IMLogger.info("broadcastLoadOldMessage, inbox:" + inbox + ", conversationShortId:" + shortId +
                ", cursor:" + cursor + ", limit:" + limitCount);

        BroadcastManager.loadOldMessage(inbox, shortId, cursor, limitCount, new RequestCallback<MessagePageData>() {
            @Override
            public void onSuccess(MessagePageData responsePageData) {
                long preCursor = 0;
                long nextCursor = 0;
                int realCount = 0;
                // Example: a page with preCursor 10 and nextCursor 50 is handed back with
                // preCursor 50 and nextCursor 10; a null page leaves the logged values at 0.
                if (responsePageData != null) {
                    // 加载旧消息时前后游标互换
                    long temp = responsePageData.nextCursor;
                    responsePageData.nextCursor = responsePageData.preCursor;
                    responsePageData.preCursor = temp;

                    preCursor = responsePageData.preCursor;
                    nextCursor = responsePageData.nextCursor;
                    realCount = responsePageData.messages == null ? 0 : responsePageData.messages.size();
                }
                IMLogger.info("broadcastLoadOldMessage onSuccess, count:" + realCount + ", preCursor:" + preCursor +
                        ", nextCursor:" + nextCursor);
                // The listener must be non-null; both outcomes call it without a check.
                listener.onSuccess(IMConverter.toPageData(responsePageData));
            }

            @Override
            public void onFailure(IMError error) {
                IMLogger.warn("broadcastLoadOldMessage onFailure, error:" + IMUtils.toJson(error));

                listener.onFailure(IMConverter.toErrorInfo(error));
            }
        });
    }

    @Override
    public void startReceiveBroadcastMessage(String cid, BroadcastMsgReceiver receiver) {
        IMLogger.info("startReceiveBroadcastMessage, cid:" + cid + ", receiver:" + receiver);

        // Uses inbox 0 and false, while enterBroadcastChatRoom passes the caller's inbox and true.
        BroadcastReceiveManager.getInstance()
                .startReceive(0, cid, receiver, false);
    }

    @Override
    public void stopReceiveBroadcastMessage(String cid, BroadcastMsgReceiver receiver) {
        IMLogger.info("stopReceiveBroadcastMessage, cid:" + cid + ", receiver:" + receiver);

        BroadcastReceiveManager.getInstance()
                .stopReceive(cid, receiver);
    }

    @Override
    public void setBroadcastReceiveInterval(long ms) {
        IMLogger.info("setBroadcastReceiveInterval:" + ms);

        // Writes the same static that setConfig(GMIMConfig) sets from broadCastThrottleDelay.
        BroadcastReceiveManager.throttleDelay = ms;
    }

    @Override
    public void setBroadcastInnerCursor(String cid, long cursor) {
        IMLogger.info("setBroadcastInnerCursor:" + cursor);

        // The cursor is keyed by the short id parsed from cid.
        BroadcastManager.getInstance()
                .setInnerCursor(IMUtils.parseShortId(cid), cursor);
    }

    @Override
    public void enterBroadcastChatRoom(int inboxType, String cid, BroadcastMsgReceiver receiver) {
        IMLogger.info("enterBroadcastChatRoom, inbox:" + inboxType + ", cid:" + cid);

        // Starts receiving with the caller's inbox type, unlike startReceiveBroadcastMessage.
        BroadcastReceiveManager.getInstance()
                .startReceive(inboxType, cid, receiver, true);
    }

    @Override
    public void exitBroadcastChatRoom(String cid) {
        IMLogger.info("exitBroadcastChatRoom, cid:" + cid);

        // Chat room lifecycle is delegated by cid to BroadcastReceiveManager.
        BroadcastReceiveManager.getInstance().exitChatRoom(cid);
    }

    @Override
    public void resumeBroadcastChatRoom(String cid, boolean fromLatest) {
        IMLogger.info("resumeBroadcastChatRoom, cid:" + cid + ", fromLast:" + fromLatest);

        BroadcastReceiveManager.getInstance()
                .resumeChatRoom(cid, fromLatest);
    }

    @Override
    public void pauseBroadcastChatRoom(String cid) {
        IMLogger.info("pauseBroadcastChatRoom, cid:" + cid);

        BroadcastReceiveManager.getInstance().pauseChatRoom(cid);
    }

    @Override
    public void getUserCount(final int inbox, List<IMConversationUserCount> results,
                             final IMRequestListener<List<IMConversationUserCount>> listener) {
        IMLogger.info("getUserCount, inbox:" + inbox + ", conversationUserCountList:" +
                (results == null ? null : results.size()));
        // A null listener stops the call before any request, since results cannot be delivered.
        if (listener == null) {
            IMLogger.warn("getUserCount, listener is null");
            return;
        }

        final List<Conversation> conversationsToQuery = IMConverter.toConversations(results);
        // A null or empty converted list is rejected with -1003.
        if (conversationsToQuery == null || conversationsToQuery.isEmpty()) {
            IMLogger.warn("getUserCount, param list empty");
            listener.onFailure(IMConverter.createError(-1003, "param list empty"));
            return;
        }

        // 最终结果
        final List<IMConversationUserCount> resultList = new ArrayList<>();

        // The query is split into segments of SEGMENT_SIZE, one request each, and merged in input
        // order when all have answered.
        int total = conversationsToQuery.size();
        // Ceiling division: 120 conversations give (120 + 49) / 50 = 3 segments, 50 give exactly
        // 1.
        int segNum = (total + SEGMENT_SIZE - 1) / SEGMENT_SIZE;

        // 多次请求的缓冲结果
        final Map<Integer, List<IMConversationUserCount>> segmentResults = new LinkedHashMap<>();
        // The conversations sent in each segment, used in place of a segment that has no result.
        final Map<Integer, List<Conversation>> segmentInputs = new LinkedHashMap<>();
        // Holds the segment numbers still waiting for a response; the callback that empties it
        // assembles and reports the merged result.
        final Set<Integer> unfinished = new HashSet<>();

        // Pre-seeding null entries fixes the LinkedHashMap's order at 0 to segNum-1, so the merged
        // list follows input order whatever order responses arrive in.
        for (int i = 0; i < segNum; i++) {
            segmentResults.put(i, null);
            unfinished.add(i);
        }

        for (int i = 0; i < segNum; i++) {
            final int segment = i;
            int fromIndex = segment * SEGMENT_SIZE;
            // Only the last segment ends at total; with 120 items the segments are 0-49, 50-99 and
            // 100-119.
            int toIndex = segment == segNum - 1 ? total : fromIndex + SEGMENT_SIZE;

            IMLogger.info("getUserCount start request segment:" + segment + ", region " +
                    fromIndex + ":" + (toIndex - 1));

            // subList is a view of conversationsToQuery, kept so a segment without a result can be
            // filled from its own inputs.
            final List<Conversation> segmentList = conversationsToQuery.subList(fromIndex, toIndex);
            segmentInputs.put(segment, segmentList);

            // Requests for all segments are started at once without waiting for each other.
            BroadcastManager.getUserCount(inbox,
                    segmentList, new RequestCallback<List<Conversation>>() {
                        @Override
                        public void onSuccess(List<Conversation> responseList) {
                            // A successful response replaces the segment's null entry and removes
                            // it from the pending set.
                            IMLogger.info("getUserCount onSuccess, segment:" + segment + ", result:" +
                                    (responseList == null ? null : responseList.size()));

                            // 加入缓冲结果
                            segmentResults.put(segment, IMConverter.toUserCounts(responseList));
                            // 任务完成，取消 pending
                            unfinished.remove(segment);
                            // 检查是否所有任务都已完成
                            if (unfinished.isEmpty()) {
                                // 拼装结果
                                for (Map.Entry<Integer, List<IMConversationUserCount>> entry : segmentResults.entrySet()) {
                                    // Segments still null here failed, so their input
                                    // conversations are converted and used in their place; a
                                    // success here always reports onSuccess.
                                    List<IMConversationUserCount> result = entry.getValue();
                                    if (result != null) {
                                        resultList.addAll(result);
                                    } else {
                                        resultList.addAll(IMConverter.toUserCounts(segmentInputs.get(entry.getKey())));
                                    }
                                }

                                IMLogger.info("getUserCount finished success, resultList:" + resultList.size());
                                listener.onSuccess(resultList);
                            }
                        }

                        @Override
                        public void onFailure(IMError error) {
                            // A failed segment keeps its null entry and is only removed from the
                            // pending set.
                            IMLogger.info("getUserCount onFailure, segment:" + segment);

                            // 任务完成，取消 pending
                            unfinished.remove(segment);
                            // 检查是否所有任务都已完成
                            if (unfinished.isEmpty()) {
                                // 拼装结果
                                boolean fail = true;
                                // Example with three segments: if only segment 1 fails, the result
                                // is success with segment 1 filled from its inputs; if all three
                                // fail, onFailure gets the error of the last failed segment.
                                for (Map.Entry<Integer, List<IMConversationUserCount>> entry : segmentResults.entrySet()) {
                                    List<IMConversationUserCount> result = entry.getValue();
                                    if (result != null) {
                                        fail = false;
                                        resultList.addAll(result);
                                    } else {
                                        resultList.addAll(IMConverter.toUserCounts(segmentInputs.get(entry.getKey())));
                                    }
                                }

                                // 如果所有结果都失败,则认为是失败,否则并非所有都失败,仍判定为成功
                                if (fail) {
                                    // fail stays true only when every stored segment result is
                                    // null.
                                    IMLogger.info("getUserCount finished failed, error:" + IMUtils.toJson(error));
                                    listener.onFailure(IMConverter.toErrorInfo(error));
                                } else {
                                    IMLogger.info("getUserCount finished success, resultList:" + resultList.size());
                                    listener.onSuccess(resultList);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void getUserInfo(long uid, final IMRequestListener<IMDetailUserInfo> listener) {
        IMLogger.info("getUserInfo, uid:" + uid);

        // The listener must be non-null, and the returned UserInfo is read without a null check.
        UserManager.getUserInfo(uid, new RequestCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo detailInfo) {
                listener.onSuccess(new IMDetailUserInfo(detailInfo.getUserId(), detailInfo.getNickname(),
                        detailInfo.getAvatarUrl(), detailInfo.getExtra()));
            }

            @Override
            public void onFailure(IMError error) {
                listener.onFailure(IMConverter.toErrorInfo(error));
            }
        });
    }

    @Override
    public void fetchUserInfoInInbox(int inboxType, long conversationShortId, final IMRequestListener<IMDetailUserInfo> listener) {
        IMLogger.info("fetchUserInfoInInbox, inbox:" + inboxType + ", userId:" + conversationShortId);

        // The conversation short id is what UserManager.getUserInfoInInbox receives; the listener
        // must be non-null.
        UserManager.getUserInfoInInbox(inboxType, conversationShortId, new RequestCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo detailInfo) {
                listener.onSuccess(new IMDetailUserInfo(detailInfo.getUserId(), detailInfo.getNickname(),
                        detailInfo.getAvatarUrl(), detailInfo.getExtra()));
            }

            @Override
            public void onFailure(IMError error) {
                listener.onFailure(IMConverter.toErrorInfo(error));
            }
        });
    }

    @Override
    public void modifyUsersBlockList(int inbox, List<Long> blockedUserIds, boolean isBlock,
                                     final IMRequestListener<List<Long>> listener) {
        // Defaults operate inbox-wide with conversation type 1.
        modifyUsersBlockList(inbox, blockedUserIds, isBlock,
                false, "", 0,
                1, listener);
    }

    @Override
    public void fetchUserBlockStatusInInbox(int inbox, long userID, IMRequestListener<Boolean> listener) {
        // Same inbox-wide defaults, with conversation type 1.
        fetchUserBlockStatusInInbox(inbox, userID,
                false, "", 0,
                1, listener);
    }

    @Override
    public void fetchBlockListUsersInInbox(int inbox, long cursor, int limitCount, IMRequestListener<IMBlockListInfo> listener) {
        // Same inbox-wide defaults, with conversation type 1.
        fetchBlockListUsersInInbox(inbox, cursor, limitCount,
                false, "", 0,
                1, listener);
    }

    @Override
    public void modifyUsersBlockList(int inbox, List<Long> blockedUserIds, boolean ifOperateBlock,
                                     boolean ifOperateMute, String conversationId,
                                     long conversationShortId, int conversationType,
                                     final IMRequestListener<List<Long>> listener) {
        // ifOperateBlock picks block or unblock, and ifOperateMute picks the conversation-scoped
        // or inbox-wide call; block with mute set uses blockUsersInConversation, unblock without
        // it uses unblockUsers.
        IMLogger.info("modifyUsersBlockList inbox:" + inbox + ", toBlockList:" + ifOperateBlock +
                ", byConversationId:" + ifOperateMute + ", conversationId:" + conversationId +
                ", shortId:" + conversationShortId + ", conversationType:" + conversationType);

        RequestCallback<List<Long>> rspListener = new RequestCallback<List<Long>>() {
            @Override
            public void onSuccess(List<Long> rspData) {
                if (listener != null) {
                    listener.onSuccess(rspData);
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (listener != null) {
                    listener.onFailure(IMConverter.toErrorInfo(error));
                }
            }
        };

        if (ifOperateBlock) {
            if (ifOperateMute) {
                UserManager.blockUsersInConversation(inbox, blockedUserIds, conversationId,
                        conversationShortId, conversationType, rspListener);
            } else {
                UserManager.blockUsers(inbox, blockedUserIds, conversationType, rspListener);
            }
        } else {
            if (ifOperateMute) {
                UserManager.unblockUsersInConversation(inbox, blockedUserIds, conversationId,
                        conversationShortId, conversationType, rspListener);
            } else {
                UserManager.unblockUsers(inbox, blockedUserIds, conversationType, rspListener);
            }
        }
    }

    @Override
    public void fetchUserBlockStatusInInbox(int inbox, long userID, boolean ifByConversationId,
                                            String conversationId, long conversationShortId,
                                            int conversationType,
                                            final IMRequestListener<Boolean> listener) {
        IMLogger.info("fetchUserBlockStatusInInbox inbox:" + inbox + ", userID:" + userID +
                ", byConversationId:" + ifByConversationId + ", conversationId:" +
                conversationId + ", shortId:" + conversationShortId +
                ", conversationType:" + conversationType);

        RequestCallback<Boolean> rspListener = new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean blocked) {
                if (listener != null) {
                    listener.onSuccess(blocked);
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (listener != null) {
                    listener.onFailure(IMConverter.toErrorInfo(error));
                }
            }
        };

        // ifByConversationId selects the conversation-scoped status query; otherwise only inbox,
        // user and conversation type are sent.
        if (ifByConversationId) {
            UserManager.getBlockStatusInConversation(inbox, userID, conversationId,
                    conversationShortId, conversationType, rspListener);
        } else {
            UserManager.getBlockStatus(inbox, userID, conversationType, rspListener);
        }
    }

    @Override
    public void fetchBlockListUsersInInbox(int inbox, long cursor, int limitCount,
                                           boolean ifOnlyFetchMark, String conversationId,
                                           long conversationShortId, int conversationType,
                                           final IMRequestListener<IMBlockListInfo> listener) {
        IMLogger.info("fetchBlockListUsersInInbox inbox:" + inbox + ", cursor:" + cursor + ", " +
                "limit:" + limitCount + ", byConversationId:" + ifOnlyFetchMark + ", conversationId:" +
                conversationId + ", shortId:" + conversationShortId + ", conversationType:" +
                conversationType);

        RequestCallback<BlockListResult> rspListener = new RequestCallback<BlockListResult>() {
            @Override
            public void onSuccess(BlockListResult rsp) {
                if (listener != null) {
                    listener.onSuccess(IMConverter.toBlockListInfo(rsp));
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (listener != null) {
                    listener.onFailure(IMConverter.toErrorInfo(error));
                }
            }
        };

        // ifOnlyFetchMark selects the conversation-scoped list; otherwise cursor and limit are
        // sent with the inbox and conversation type only.
        if (ifOnlyFetchMark) {
            UserManager.getBlockListInConversation(inbox, cursor, limitCount, conversationId,
                    conversationShortId, conversationType, rspListener);
        } else {
            UserManager.getBlockList(inbox, cursor, limitCount, conversationType, rspListener);
        }
    }

    @Override
    public void usePPE(boolean enable) {
        IMLogger.info("usePPE:" + enable);

        // 全局内存态标记数据
        ImGlobals.usePpe = enable;
    }

    @Override
    public void pullNewMessage(int inboxType) {
        IMLogger.info("pullNewMessage, inbox:" + inboxType);
        // Requires a parsed config; the second argument to pullNewMessage is fixed at 4.
        if (!isInited()) {
            IMLogger.warn("pullNewMessage, not inited");
            return;
        }
        IMClient.getInstance().pullNewMessage(inboxType, 4);
    }

    @Override
    public void setPollingIntervalSeconds(double intervalSeconds) {
        IMLogger.info("setPollingIntervalSeconds, seconds:" + intervalSeconds);

        // Seconds are passed through as a double without conversion.
        WebSocketManager.getInstance().setPollingIntervalSeconds(intervalSeconds);
    }

    @Override
    public boolean hasOlderMessages(String cid) {
        Conversation imConversation = ConversationListModel.getInstance().getConversation(cid);
        // False when the conversation is not in memory.
        boolean hasMore = imConversation != null && imConversation.hasMore();
        IMLogger.info("hasOlderMessages, conversationId:" + cid + ", result:" + hasMore);
        return hasMore;
    }

    @Override
    public void setTokenHost(String host) {
        IMLogger.info("setTokenHost:" + host);

        // TokenFetcher reads this static, so it affects fetches started by later login(uid,
        // listener) calls.
        TokenFetcher.tokenHost = host;
    }

    @Override
    public void enableFetchConversationWhenAddedToGroup(boolean enable) {
        IMLogger.info("enableFetchConversationWhenAddedToGroup:" + enable);

        // Overrides the true value set in onInit, directly on the client's live options.
        IMClient.getInstance().getOptions().fetchConversationWhenAddedToGroup = enable;
    }

    @Override
    public void setVoiceUploader(IMVoiceUploader uploader) {
        IMLogger.info("setVoiceUploader");

        // A non-null uploader is used before any voice service in uploadVoiceMessage; setting null
        // brings back the service lookup.
        ImGlobals.voiceUploader = uploader;
    }

    @Override
    public void setVoiceUploadMode(int mode) {
        IMLogger.info("setVoiceUploadMode:" + mode);

        // Same field as setConfig(GMIMConfig) sets: 1 and 2 force a service, any other value picks
        // by local path.
        ImGlobals.voiceUploadMode = mode;
    }

    public static TTIMConfig getImConfig() {
        // Null until onInit has parsed the "im" config.
        return imConfig;
    }

    private boolean isInited() {
        // True only once TTIMConfig was parsed; it does not show whether IMClient.init succeeded.
        return imConfig != null;
    }
}
