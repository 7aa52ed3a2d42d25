/*
 * Exposes the voice message feature: it records, uploads, plays and fetches voice clips by handing
 * each call to a single VoiceConfig manager built from the caller's Activity. initWithConfig must
 * run first. Until then, and again after release, every action only logs an error and does
 * nothing, except uploadVoice, which has no check. When the storage path needs
 * WRITE_EXTERNAL_STORAGE and it is not held, play and fetch launch ProxyPermissionActivity
 * instead. A ResultReceiver then resumes the action on the main thread once the result arrives.
 * mInited, mActivity, mVoiceMessageManager and mVoiceConfig are shared by the service and its
 * inner receivers.
 */
package com.bytedance.ttgame.module.voice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.PermissionUtil;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.ProxyPermissionActivity;
import com.bytedance.ttgame.module.rn.api.IRNService;
import com.bytedance.ttgame.module.voice.api.IFetchVoiceListener;
import com.bytedance.ttgame.module.voice.api.IPlayVoiceListener;
import com.bytedance.ttgame.module.voice.api.IRecordVoiceListener;
import com.bytedance.ttgame.module.voice.api.IUploadVoiceListener;
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService;
import com.bytedance.ttgame.module.voice.api.VoiceInfo;
import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;

import app.optional.voice.Logger;
import app.optional.voice.VoiceLog;
import app.optional.voice.VoiceRNApi;
import app.optional.voice.VoiceServiceBridge;
import app.optional.voice.VoiceConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class VoiceMessageService implements IVoiceMessageService, VoiceServiceBridge {
    /**
     * Guards the init and release transitions: compareAndSet lets only the first initWithConfig
     * build the manager, and only one release tear it down.
     */
    private AtomicBoolean mInited;

    private VoiceMessageConfig mVoiceConfig;
    private VoiceConfig mVoiceMessageManager;

    private Activity mActivity;
    /**
     * Computed once at init and never refreshed, so a permission granted or revoked later does not
     * change it.
     */
    private boolean mIsNeedWriteExternalStoragePermission;


    public VoiceMessageService() {
        mInited = new AtomicBoolean(false);
    }

    /**
     * Registers the RN bridge API only in the main process; in any other process this does
     * nothing, and a missing RN service is skipped silently.
     */
    public void onInit(Context context, @Nullable SdkConfig config) {
        boolean inMainProcess = ProcessUtils.isInMainProcess(context);
        if (inMainProcess) {
            IRNService rnService = ModuleManager.INSTANCE.getService(IRNService.class);
            if (rnService != null) {
                rnService.registerRNAPI(new VoiceRNApi());
            }
        }
    }

    @Override
    public void initWithConfig(Activity activity, VoiceMessageConfig voiceConfig) {
        if (activity == null || voiceConfig == null) {
            // With both arguments null, only the activity message is reported.
            String msg = activity == null ? "activity = null." : "config = null.";
            Logger.error(msg);
            throw new IllegalArgumentException(msg);
        }
        // An empty store path defaults to "voice" under the app's external files dir, falling back
        // to internal files when external storage is unavailable. The caller's config is rebuilt
        // with that path rather than changed in place.
        if (TextUtils.isEmpty(voiceConfig.getVoiceStorePath())) {
            File voice = activity.getExternalFilesDir("voice");
            if (voice == null) {
                voice = new File(activity.getFilesDir(), "voice");
            }
            String voicePath = voice.getPath();
            // The config is replaced even on a repeated call, while the activity and manager from
            // the first call are kept.
            this.mVoiceConfig = new VoiceMessageConfig.Builder(voiceConfig).setVoiceStorePath(voicePath).build();
        } else {
            this.mVoiceConfig = voiceConfig;
        }
        // mVoiceConfig must already be assigned here, because isNeedWriteExternalStoragePermission
        // reads its store path.
        if (mInited.compareAndSet(false, true)) {
            logMethod("initWithConfig -->" + voiceConfig);
            this.mActivity = activity;
            this.mVoiceMessageManager = new VoiceConfig(activity, this);
            mIsNeedWriteExternalStoragePermission = isNeedWriteExternalStoragePermission(activity);
        }
    }

    @Override
    public void play(@NonNull String vid) {
        if (TextUtils.isEmpty(vid)) {
            String msg = "voiceId = null.";
            Logger.error(msg);
            throw new IllegalArgumentException(msg);
        }
        // checkInited only logs, so the mInited test below is what actually blocks use before
        // init.
        checkInited("play");
        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (mInited.get()) {
            logMethod("play");
            if (mIsNeedWriteExternalStoragePermission && !PermissionUtil.hasPermissions(mActivity, permissions)) {
                Logger.warn("[VoiceMessageService-plays]perfrom request permissions: WRITE_EXTERNAL_STORAGE");
                Intent permissionIntent = new Intent(mActivity, ProxyPermissionActivity.class);
                permissionIntent.putExtra("permissions", permissions);
                // The receiver holds the voice id so playback can resume after the permission
                // result, without the caller retrying.
                permissionIntent.putExtra("result_receiver", new PlayVoiceReceiver(vid));
                mActivity.startActivity(permissionIntent);
            } else {
                // Any current playback is stopped first, so a new play call replaces what is
                // playing rather than overlapping it.
                mVoiceMessageManager.stopPlaying();
                mVoiceMessageManager.playVoice(vid);
            }
        }
    }

    @Override
    public void play(List<String> vidList) {
        if (vidList == null || vidList.isEmpty()) {
            String msg = "voiceIds = null.";
            Logger.error(msg);
            throw new IllegalArgumentException(msg);
        }
        checkInited("playList");

        if (mInited.get()) {
            logMethod("plays");

            final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (mIsNeedWriteExternalStoragePermission && !PermissionUtil.hasPermissions(mActivity, permissions)) {
                Logger.warn("[VoiceMessageService-plays]perfrom request permissions: WRITE_EXTERNAL_STORAGE");
                Intent permissionIntent = new Intent(mActivity, ProxyPermissionActivity.class);
                permissionIntent.putExtra("permissions", permissions);
                permissionIntent.putExtra("result_receiver", new PlayVoiceReceiver(vidList));
                mActivity.startActivity(permissionIntent);
            } else {
                mVoiceMessageManager.stopPlaying();
                // A copy is passed, so later changes to the caller's list do not reach the
                // manager; the permission path below keeps the original list instead.
                ArrayList<String> voiceIds = new ArrayList<>(vidList);
                mVoiceMessageManager.playVoices(voiceIds);
            }
        }
    }

    @Override
    public void stop() {
        checkInited("stop");
        if (mInited.get()) {
            logMethod("stop");
            mVoiceMessageManager.stopPlaying();
        }
    }

    @Override
    public void beginRecord() {
        checkInited("beginRecord");
        if (mInited.get()) {
            logMethod("beginRecord");
            final String[] permissions;

            // Recording always needs RECORD_AUDIO; storage permission is added only when init
            // found it necessary.
            if (mIsNeedWriteExternalStoragePermission) {
                permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else {
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            }

            if (PermissionUtil.hasPermissions(mActivity, permissions)) {
                Logger.info("[VoiceMessageService - beginRecord] beginRecord");
                mVoiceMessageManager.startRecord();
            } else {
                Logger.warn("[VoiceMessageService - beginRecord] perfrom request permissions: RECORD_AUDIO & WRITE_EXTERNAL_STORAGE & RECORD_AUDIO");
                Intent permissionIntent = new Intent(mActivity, ProxyPermissionActivity.class);
                // Unlike play and fetch, the receiver here never starts recording, so the caller
                // must call beginRecord again after permissions are granted.
                RecordPermissionReceiver receiver = new RecordPermissionReceiver(permissions);
                permissionIntent.putExtra("permissions", permissions);
                permissionIntent.putExtra("result_receiver", receiver);
                mActivity.startActivity(permissionIntent);
            }
        }
    }

    @Override
    public void endRecordAndUpload() {
        checkInited("endRecordAndUpload");
        if (mInited.get()) {
            logMethod("endRecordAndUpload");
            // true uploads the finished recording and false keeps it local; both go through the
            // same endRecord call.
            mVoiceMessageManager.endRecord(true);
        }
    }

    @Override
    public void endRecordWithoutUpload() {
        checkInited("endRecordWithoutUpload");
        if (mInited.get()) {
            logMethod("endRecordWithoutUpload");
            mVoiceMessageManager.endRecord(false);
        }
    }

    @Override
    public void cancelRecord() {
        checkInited("cancelRecord");
        if (mInited.get()) {
            logMethod("cancelRecord");
            mVoiceMessageManager.cancelRecord();
        }
    }

    @Override
    public void release() {
        // Only a service that is currently initialised is torn down; extra release calls are
        // no-ops. Receivers still pending see mInited false and ignore their results.
        if (mInited.compareAndSet(true, false)) {
            logMethod("release");
            this.mActivity = null;
            this.mVoiceMessageManager.release();
            this.mVoiceMessageManager = null;
            this.mVoiceConfig = null;
        }
    }

    @Override
    public void fetchVoiceLocalPathByVid(@NonNull String vid) {
        if (TextUtils.isEmpty(vid)) {
            String msg = "voiceId = null.";
            Logger.error(msg);
            throw new IllegalArgumentException(msg);
        }
        checkInited("fetchVoiceLocalPathByVid");

        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (mInited.get()) {
            logMethod("fetchVoiceLocalPathByVid");
            if (mIsNeedWriteExternalStoragePermission && !PermissionUtil.hasPermissions(mActivity, permissions)) {
                Logger.warn("[VoiceMessageService-fetchVoiceLocalPathByVid]perform request permissions: WRITE_EXTERNAL_STORAGE");
                Intent permissionIntent = new Intent(mActivity, ProxyPermissionActivity.class);
                permissionIntent.putExtra("permissions", permissions);
                permissionIntent.putExtra("result_receiver", new FetchVoiceReceiver(vid));
                mActivity.startActivity(permissionIntent);

            } else {
                mVoiceMessageManager.fetchVoiceLocalPath(vid);
            }
        }
    }

    @Override
    public VoiceMessageConfig getConfig() {
        // Returns null before init and after release.
        return this.mVoiceConfig;
    }

    @Override
    public boolean isActive() {
        return mInited.get();
    }

    private void checkInited(String tag) {
        if (!mInited.get()) {
            Logger.error("you must call initWithConfig() before " + tag);
        }
    }

    private void logMethod(String msg) {
        Logger.debug(msg);
    }

    /**
     * Decides if storage permission must be requested. If the external files or cache dir is
     * unavailable, the answer is always true. If the store path contains either dir's path (a
     * substring test, not a prefix test), it is false. For example, the default "<external files
     * dir>/voice" contains the files dir and gives false. For any other path, it is true only
     * while the permission is not already held.
     */
    private boolean isNeedWriteExternalStoragePermission(Activity activity) {
        String voicePath = mVoiceConfig.getVoiceStorePath();
        File rootFile = activity.getExternalFilesDir(null);
        File cacheFile = activity.getExternalCacheDir();
        if (rootFile == null || cacheFile == null) {
            return true;
        }
        boolean isContained = voicePath.contains(rootFile.getPath()) || voicePath.contains(cacheFile.getPath());
        if (isContained) {
            return false;
        } else {
            return !PermissionUtil.hasPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * Has no init check and reads the manager directly, so it expects initWithConfig to have run
     * and release not to have.
     */
    public void uploadVoice(String voicePath, IUploadVoiceListener voiceListener) {
        VoiceInfo voiceInfo = new VoiceInfo(0L, voicePath);
        mVoiceMessageManager.uploadVoice(voiceInfo, voiceListener);
    }

    @Override
    public void uploadAudioFile(String filePath, IUploadVoiceListener voiceListener) {
        // The upload runs on the executor the main service returns for 3. If that service is
        // missing, the failure is only logged and the listener is never called.
        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (mainService != null) {
            mainService.getExecutor(3).execute(new Runnable() {
                @Override
                public void run() {
                    checkInited("uploadAudioFile");
                    // The manager is read once into a local, so a release on another thread
                    // between the check and the call cannot null it mid-use.
                    VoiceConfig manager = mVoiceMessageManager;
                    if (mInited.get() && manager != null) {
                        logMethod("uploadAudioFile");
                        VoiceInfo voiceInfo = new VoiceInfo(0L, filePath);
                        manager.uploadAudio(voiceInfo, voiceListener);
                    } else {
                        if (voiceListener != null) {
                            // A listener given before init, or after release, gets error -104
                            // instead of an upload.
                            voiceListener.onError(-104, "语音消息未进行初始化");
                        }
                    }
                }
            });
        } else {
            Timber.tag("{VoiceMessage}").e("get IMainInternalService null");
        }

    }

    /**
     * Resumes a fetch after ProxyPermissionActivity reports back. Its main-looper Handler makes
     * onReceiveResult run on the main thread.
     */
    class FetchVoiceReceiver extends ResultReceiver {
        private String voiceId;

        public FetchVoiceReceiver(String voiceId) {
            super(new Handler(Looper.getMainLooper()));
            this.voiceId = voiceId;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only result code 10011 is acted on, and only while still initialised, since after
            // release mVoiceConfig and the manager are null.
            if (resultCode == 10011 && mInited.get()) {
                // The bundle maps each permission name to an int, and any nonzero value is treated
                // as denial. Denial reports "-202" with an empty path.
                if (resultData.getInt(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                    IFetchVoiceListener fetchVoiceListener = mVoiceConfig.getFetchVoiceListener();
                    VoiceLog.w("{VoiceMessage}", "VoiceMessage: doesn't grant WRITE_EXTERNAL_STORAGE permission.");
                    if (fetchVoiceListener != null) {
                        fetchVoiceListener.onAudioFinishFetchVid(voiceId, "", "-202", "doesn't grant WRITE_EXTERNAL_STORAGE permission.");
                    }
                } else {
                    mVoiceMessageManager.fetchVoiceLocalPath(voiceId);
                }
            }
        }
    }

    /**
     * Only one of voiceId and voiceIds is set, depending on the constructor; the list takes
     * priority when the result is handled.
     */
    class PlayVoiceReceiver extends ResultReceiver {
        private String voiceId;
        private List<String> voiceIds;

        public PlayVoiceReceiver(String voiceId) {
            super(new Handler(Looper.getMainLooper()));
            this.voiceId = voiceId;
        }

        public PlayVoiceReceiver(List<String> voiceIds) {
            super(new Handler(Looper.getMainLooper()));
            this.voiceIds = voiceIds;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 10011 && mInited.get()) {
                // On denial the play listener gets -201, and nothing is played.
                if (resultData.getInt(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                    IPlayVoiceListener playVoiceListener = mVoiceConfig.getPlayVoiceListener();
                    VoiceLog.w("{VoiceMessage}", "VoiceMessage: doesn't grant WRITE_EXTERNAL_STORAGE permission.");
                    if (playVoiceListener != null) {
                        playVoiceListener.onError(-201, "doesn't grant WRITE_EXTERNAL_STORAGE permission.");
                    }
                } else {
                    mVoiceMessageManager.stopPlaying();
                    if (voiceIds != null) {
                        mVoiceMessageManager.playVoices(voiceIds);
                    } else {
                        mVoiceMessageManager.playVoice(voiceId);
                    }
                }
            }

        }
    }

    /**
     * Holds the exact permission array that was requested, so the result is checked against the
     * same names that beginRecord asked for.
     */
    class RecordPermissionReceiver extends ResultReceiver {
        private String[] permissions;

        public RecordPermissionReceiver(String[] permissions) {
            super(new Handler(Looper.getMainLooper()));
            this.permissions = permissions;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 10011 && mInited.get()) {
                // Stops at the first denied permission in array order, so RECORD_AUDIO is reported
                // before storage and only one error is sent.
                for (int i = 0; i < permissions.length; i++) {
                    if (resultData.getInt(permissions[i]) != 0) {
                        // 表示用户拒绝了权限申请
                        VoiceLog.w("{VoiceMessage}", "VoiceMessage: doesn't grant %s permission", permissions[i]);
                        IRecordVoiceListener recordListener = mVoiceConfig.getRecordVoiceListener();
                        if (recordListener != null) {
                            recordListener.onError(-102, String.format("doesn't grant %s permission", permissions[i]));
                        }
                        return;
                    }
                }

                // Even when every permission is granted, the listener gets -102 saying the
                // operation was aborted, and no recording is started.
                IRecordVoiceListener recordListener = mVoiceConfig.getRecordVoiceListener();
                if (recordListener != null) {
                    recordListener.onError(-102, "grant all permissions, but abort this record operation");
                }
            }
        }
    }

}
