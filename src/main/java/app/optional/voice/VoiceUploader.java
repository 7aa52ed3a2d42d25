/*
 * Uploads a recorded voice file and reports the outcome to an IUploadVoiceListener rather than
 * through LiveData. uploadVoice moves the work to executor 0, checks connectivity and fetches
 * upload credentials from the game server. A new TTImageUploader then sends the file found through
 * getAltVoiceFile. When the uploader reports a finished file, its key is registered with the
 * server along with language and region codes. Each call builds its own uploader and callback
 * chain, so uploads share only the constructor's fields.
 */
package app.optional.voice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.voice.api.IUploadVoiceListener;
import com.bytedance.ttgame.module.voice.api.VoiceApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.ss.ttuploader.TTImageInfo;
import com.ss.ttuploader.TTImageUploader;
import com.ss.ttuploader.TTImageUploaderListener;
import com.ss.ttuploader.UploadEventManager;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class VoiceUploader {

    /**
     * Used as given for the connectivity check and the region code; it is not converted to the
     * application context.
     */
    private Context context;
    private String storePath;
    private VoiceConfig config;

    public VoiceUploader(VoiceConfig config, Context context, String storePath) {
        this.context = context;
        this.storePath = storePath;
        this.config = config;
    }

    /**
     * Returns at once, and the listener is called later. If the main service is missing, nothing
     * is scheduled and the listener is never called.
     */
    public void uploadVoice(final String fileName, final IUploadVoiceListener listener) {
        IMainInternalService mainInternalService = ModuleManager.INSTANCE
                .getService(IMainInternalService.class);
        if (mainInternalService != null) {
            mainInternalService.getExecutor(0)
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            fetchParamsAndUpload(fileName, listener);
                        }
                    });
        }
    }

    private void fetchParamsAndUpload(final String fileName, final IUploadVoiceListener listener) {

        // Offline is reported as -103 from the executor thread before any request is made.
        if (!isNetworkAvailable(context)) {
            VoiceRepositoryLog.logWarn("[CloudVoiceRepository] upload filed ---> current network is off");
            listener.onError(-103, "current network is off.");
            return;
        }
        // Credentials come from the game server base URL; the reply's userKey, authorization and
        // imageUploadDomain configure the uploader.
        ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(VoiceApi.class).fetchVoiceUploadParams()
                .enqueue(new Callback<UploadParamsResponse>() {
                    @Override
                    public void onResponse(Call<UploadParamsResponse> call, SsResponse<UploadParamsResponse> response) {
                        if (response.isSuccessful()) {
                            // A successful HTTP response still needs the body's isSuccess flag;
                            // otherwise the body's message is passed on with -103.
                            if (response.body().isSuccess()) {
                                UploadParamsResponse.UploadParams params = response.body().data;
                                VoiceRepositoryLog.logWarn("[CloudVoiceRepository] fetch voice upload params service response success = " + params);
                                // fileName and listener are carried through so the uploader
                                // callback reports to the same caller.
                                startUpload(params.userKey, params.authorization, params.imageUploadDomain, fileName, listener);
                            } else {
                                VoiceRepositoryLog.logWarn("[CloudVoiceRepository] fetch voice upload params service response error, msg:" + response.body().message);
                                listener.onError(-103, response.body().message);
                            }
                        } else {
                            String msg = "[CloudVoiceRepository] upload voice infos service has error:" + response.raw().getReason();
                            VoiceRepositoryLog.logWarn( msg);
                            listener.onError(-103, msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadParamsResponse> call, Throwable t) {
                        String msg = "[CloudVoiceRepository] fetch voice upload params onFailed, errorMsg:" + t.getLocalizedMessage();
                        VoiceRepositoryLog.logWarn(msg);
                        listener.onError(-103, msg);
                    }
                });
    }

    /**
     * Unlike the repository, no uploader is kept in a field, so starting a new upload does not
     * stop an earlier one.
     */
    private void startUpload(String userKey, String userSignature, String domain, String fileName, final IUploadVoiceListener listener) {
        TTImageUploader uploader = null;
        // A constructor failure is reported to the listener with -103, and the method then returns
        // without uploading.
        try {
            uploader = new TTImageUploader();
        } catch (Exception e) {
            VoiceRepositoryLog.logWarn("[CloudVoiceRepository] get ttuploader instance failed = " + e.toString());
            listener.onError(-103, e.toString());
        }

        if (uploader == null) {
            return;
        }

        // The file is located from fileName through getAltVoiceFile, the same lookup
        // VoiceFileCache uses as its fallback.
        File file = VoiceFileUtils.getAltVoiceFile(storePath, fileName);
        String[] files = {file.getAbsolutePath()};
        uploader.setFilePath(1,files);
        uploader.setUserKey(userKey);
        uploader.setAuthorization(userSignature);
        uploader.setImageUploadDomain(domain);
        // Only types 3 and 4 reach the listener. Type 3 leads to a success or an error once the
        // info call finishes, and type 4 to a -103 error; 0 and 2 are only logged.
        uploader.setListener(new TTImageUploaderListener() {
            @Override
            public void onNotify(int type, long value, TTImageInfo info) {
                // 0: all uploads done, 2: upload failed, 3: single voice uploaded, 4: single voice failed
                switch (type) {
                    // info.mImageToskey is sent as voice_id in the info request.
                    case 3:
                        VoiceRepositoryLog.logWarn( "[CloudVoiceRepository] upload single voice complete. info :" + info);
                        // The wrapper forwards both callbacks unchanged to the caller's listener.
                        uploadVoiceInfo(info.mImageToskey, new IUploadVoiceListener() {
                            @Override
                            public void onError(int code, String message) {
                                listener.onError(code, message);
                            }

                            @Override
                            public void onUploadSuccess(String voiceKey) {
                                listener.onUploadSuccess(voiceKey);
                            }
                        });
                        break;
                    case 4:
                        String msg = String.format(Locale.CHINA, "[CloudVoiceRepository]  upload single voice fail. errorCode: %d & info: %s", info.mErrcode, info);
                        VoiceRepositoryLog.logWarn(msg);
                        listener.onError(-103, msg);
                        break;
                    case 0:
                        VoiceRepositoryLog.logWarn("[CloudVoiceRepository] upload voice complete.");
                        // popAllImageEvents empties the uploader's pending events into this log
                        // line.
                        VoiceRepositoryLog.logWarn("upload voice complete, events: %s" + UploadEventManager.instance.popAllImageEvents());
                        break;
                    case 2:
                        VoiceRepositoryLog.logWarn( "[CloudVoiceRepository] upload voice fail. info = " + info);
                        break;
                }
            }
        });
        uploader.setObjectType("audio");

        FileMediaDataReader dataReader = new FileMediaDataReader(file.getAbsolutePath());
        // The reader is built on the same absolute path passed to setFilePath.
        uploader.setMediaDataReader(dataReader, 1);

        IMainInternalService service = ModuleManager.INSTANCE.getService(
                IMainInternalService.class);
        // Needs the main service, which uploadVoice already confirmed before scheduling this work.
        if (service.getSdkConfig().mIsBoe) {
            uploader.setOpenBoe(true);
        }
        VoiceRepositoryLog.logWarn("[CloudVoiceRepository] begin to upload voice by ttuploader");
        uploader.start();
    }

    /**
     * Registers the uploaded object key as voice_id with the configured language and region codes;
     * on success the listener receives the voiceKey from the reply, not the key that was sent.
     */
    private void uploadVoiceInfo(String voiceKey, final IUploadVoiceListener listener) {
        VoiceApi voiceApi = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(VoiceApi.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("voice_id", voiceKey);
        params.put("language_code", config.getLanguageCode());
        params.put("region_code", config.getRegionCode(context));
        // The request is queued, so this method returns before the listener is called.
        voiceApi.uploadVoiceInfo(params).enqueue(new Callback<UploadInfoResponse>() {
            @Override
            public void onResponse(Call<UploadInfoResponse> call, SsResponse<UploadInfoResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isSuccess()) {
                        VoiceRepositoryLog.logWarn("[CloudVoiceRepository] upload voice info success.");
                        listener.onUploadSuccess(response.body().data.voiceKey);
                    } else {
                        // Service-level errors keep the server's code, with -1 and an empty
                        // message when the body is missing; HTTP and transport failures use -103.
                        int code = response.body() == null ? -1 : response.body().code;
                        String message = response.body() == null ? "" : response.body().message;
                        VoiceRepositoryLog.logWarn("[CloudVoiceRepository] upload voice infos service response error, msg = " + message);
                        listener.onError(code, message);
                    }
                } else {
                    String msg = "[CloudVoiceRepository] upload voice infos service has error:" + response.raw().getReason();
                    VoiceRepositoryLog.logWarn( msg);
                    listener.onError(-103, msg);
                }

            }

            @Override
            public void onFailure(Call<UploadInfoResponse> call, Throwable t) {
                String msg = "[CloudVoiceRepository] upload voice infos onFailed, errorMsg:" + t.toString();
                VoiceRepositoryLog.logWarn( msg);
                listener.onError(-103, msg);
            }
        });
    }

    /**
     * Any exception, such as from a null context, yields false, which the caller reports as the
     * network being off.
     */
    private static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isAvailable = (null != networkInfo && networkInfo.isConnected());
        } catch (Exception e) {
        }
        return isAvailable;
    }

}
