/*
 * Fetches voice clips from a server into local storage and uploads recorded clips, reporting each
 * outcome as a LiveData value. For a download, getVoiceUrl asks the game server for a URL, picks
 * the primary or backup link and downloads it from that link's host; a worker thread then writes
 * the body into a file under storePath. For an upload, uploadVoice fetches upload credentials on
 * an executor, TTImageUploader sends the local file, and the resulting object key is registered
 * with the server together with language and region codes. Results go out with postValue because
 * they arrive on network and executor threads.
 */
package app.optional.voice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.voice.api.VoiceApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.ss.ttuploader.TTImageInfo;
import com.ss.ttuploader.TTImageUploader;
import com.ss.ttuploader.TTImageUploaderListener;
import com.ss.ttuploader.UploadEventManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

/**
 * Error codes posted here are as follows. -202 means the network is off before a URL request or
 * the download call failed. -103 covers upload-path failures other than a service error from the
 * info call. -1 means a response body is missing or the file could not be saved. Otherwise the
 * service's own code is passed through.
 */
public class CloudVoiceRepository {

    private Context appContext;
    // local voice file store path
    private String storePath;

    /**
     * Each getVoiceUrl or uploadVoice call replaces these fields. A url request hands its own
     * fetchResult on to its callbacks. Upload callbacks read uploadResult when they fire, so they
     * post to whichever instance is current at that moment.
     */
    private MediatorLiveData<VoiceResult> fetchResult;
    private MediatorLiveData<UploadResult> uploadResult;

    /**
     * Only the most recent upload is kept; startUpload stops the previous instance before
     * replacing it, and release stops it.
     */
    private TTImageUploader uploader;
    private VoiceConfig config;

    /**
     * Only the application context is kept, so the repository does not hold on to an Activity
     * passed in by the caller.
     */
    public CloudVoiceRepository(VoiceConfig config, Context context, String storePath) {
        this.appContext = context.getApplicationContext();
        this.storePath = storePath;
        this.config = config;
    }

    /**
     * request voice url by voice string
     */
    public LiveData<VoiceResult> getVoiceUrl(final String voice) {
        // A fresh MediatorLiveData per call, passed explicitly down the chain, means an earlier
        // caller's LiveData does not receive this request's result.
        fetchResult = new MediatorLiveData<>();
        requestVoiceUrl(voice, fetchResult);
        return fetchResult;
    }

    /**
     * After release, appContext is null, so isNetworkAvailable catches the resulting exception and
     * later URL and upload requests report the network as off. The uploader is stopped but kept in
     * its field.
     */
    public void release() {
        appContext = null;
        storePath = null;
        if (uploader != null) {
            uploader.stop();
        }

    }

    private void requestVoiceUrl(final String voice,
                                 final MediatorLiveData<VoiceResult> fetchResult) {

        // Checked before building the request, so an offline device gets -202 without any call
        // being made.
        if (!isNetworkAvailable(appContext)) {
            fetchResult.postValue(VoiceResult.error(-202, "current network is off."));
            return;
        }
        // NetworkOnlyBoundResource turns the retrofit call into Resource updates; createCall
        // builds a fresh retrofit on the game server base URL.
        NetworkOnlyBoundResource<FetchUrlResponse> resource = new NetworkOnlyBoundResource<FetchUrlResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<FetchUrlResponse>> createCall() {
                return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                        .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                        .create(VoiceApi.class)
                        .fetchVoiceUrl(voice);
            }
        };
        // Every Resource the source emits is routed to handleUrlResponse, which acts only on
        // SUCCESS and ERROR and posts nothing for any other status.
        fetchResult.addSource(resource.asLiveData(), res -> handleUrlResponse(voice, res, fetchResult));
    }

    private void handleUrlResponse(String voiceName, Resource<FetchUrlResponse> resource,
                                   MediatorLiveData<VoiceResult> fetchResult) {
        if (resource.status == Resource.Status.SUCCESS) {
            if (resource.data != null && resource.data.isSuccess()) {
                String url;
                // A null or empty primary url falls back to backupUrl; for example, url "" with a
                // backup set downloads from the backup.
                if (!TextUtils.isEmpty(resource.data.data.url)) {
                    url = resource.data.data.url;
                } else {
                    url = resource.data.data.backupUrl;
                }
                VoiceRepositoryLog.logInfo("fetch voice download url success.");
                downloadVoice2(url, voiceName, fetchResult);
            } else {
                // A SUCCESS transport with a failed business result is reported with the body's
                // code, or with -1 and an empty message when there is no body.
                int code = resource.data == null ? -1 : resource.data.code;
                String message = resource.data == null ? "" : resource.data.message;
                VoiceRepositoryLog.logInfo("response data has error, code:" + code + ", message:" + message);
                fetchResult.postValue(VoiceResult.error(code, message));
            }
        } else if (resource.status == Resource.Status.ERROR) {
            // With no body, the Resource's own message is used, unlike the SUCCESS branch above,
            // which falls back to an empty string.
            int code = resource.data == null ? -1 : resource.data.code;
            String message = resource.data == null ? resource.message : resource.data.message;
            VoiceRepositoryLog.logInfo("service has error,code:" + code + ", message:" + message);
            fetchResult.postValue(VoiceResult.error(code, message));
        }
    }

    private void downloadVoice2(String url, final String voiceName,
                                final MediatorLiveData<VoiceResult> fetchResult) {

        // The download runs on a retrofit whose base is the file URL's own scheme and host, so the
        // request targets that host rather than the game server; the full url is passed to
        // downloadVoice.
        ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(buildBaseUrl(url))
                .create(VoiceApi.class).downloadVoice(url)
                .enqueue(new Callback<TypedInput>() {
                    @Override
                    public void onResponse(Call<TypedInput> call, final SsResponse<TypedInput> response) {
                        // Writing the body to disk is moved to executor 1 so file IO stays off the
                        // callback thread. Without the main service the response is dropped and
                        // fetchResult gets no value.
                        IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                        if (mainInternalService != null) {
                            mainInternalService.getExecutor(1).execute(new Runnable() {
                                @Override
                                public void run() {
                                    saveDownloadedVoice(voiceName, response, fetchResult);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<TypedInput> call, Throwable t) {
                        String msg = "download voice doesn't response. error:" + t.getLocalizedMessage();
                        VoiceRepositoryLog.logInfo(msg);
                        fetchResult.postValue(VoiceResult.error(-202, msg));
                    }
                });
    }

    @WorkerThread
    private void saveDownloadedVoice(final String voiceName, SsResponse<TypedInput> response,
                                     MediatorLiveData<VoiceResult> fetchResult) {
        try {
            TypedInput body = response.body();
            // A response with no body ends the request with -1 instead of writing an empty file.
            if (body == null) {
                VoiceRepositoryLog.logInfo("download voice response has no body.");
                fetchResult.postValue(VoiceResult.error(-1, "download voice response has no body."));
                return;
            }
            InputStream inputStream = body.in();
            // The file is named from the voice string given to getVoiceUrl, through the same
            // getVoiceFile helper that VoiceFileCache checks first.
            File file = VoiceFileUtils.getVoiceFile(storePath, voiceName);
            VoiceResult voiceResult;
            // The boolean from saveStream decides between a success carrying the file and a -1
            // error; an IOException while reading the body is also reported as -1.
            if (VoiceFileUtils.saveStream(inputStream, file)) {
                voiceResult = VoiceResult.success(file);
            } else {
                voiceResult = VoiceResult.error(-1, "save voice file error.");
            }
            fetchResult.postValue(voiceResult);
            VoiceRepositoryLog.logInfo("download and save save voice file -->" + voiceResult.toString());
        } catch (IOException e) {
            VoiceRepositoryLog.logInfo("save voice file error:" + e.getLocalizedMessage());
            fetchResult.postValue(VoiceResult.error(-1, "down voice response voice has error: " + e.getMessage()));
        }
    }

    /**
     * Keeps only scheme and host, so any path, query, port or user info in the url is dropped.
     */
    private String buildBaseUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost();
    }


    public LiveData<UploadResult> uploadVoice(String origin) {
        uploadResult = new MediatorLiveData<>();
        IMainInternalService mainInternalService = ModuleManager.INSTANCE
                .getService(IMainInternalService.class);
        // If the main service is missing, nothing is scheduled and the returned LiveData never
        // gets a value.
        if (mainInternalService != null) {
            mainInternalService.getExecutor(0)
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            fetchUploadParams(origin);
                        }
                    });
        }
        return uploadResult;
    }

    private void fetchUploadParams(final String origin) {

        // Runs on executor 0; an offline device fails with -103 before any request is made.
        if (!isNetworkAvailable(appContext)) {
            VoiceRepositoryLog.logWarn("[CloudVoiceRepository] upload filed ---> current network is off");
            uploadResult.postValue(UploadResult.failure(-103, "current network is off."));
            return;
        }
        ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(VoiceApi.class).fetchVoiceUploadParams()
                .enqueue(new Callback<UploadParamsResponse>() {
                    @Override
                    public void onResponse(Call<UploadParamsResponse> call, SsResponse<UploadParamsResponse> response) {
                        // HTTP success alone is not enough: the body's isSuccess flag decides
                        // whether the credentials are used or its message is posted as -103.
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                UploadParamsResponse.UploadParams params = response.body().data;
                                VoiceRepositoryLog.logWarn("[CloudVoiceRepository] fetch voice upload params service response success = " + params);
                                // The server-issued key, authorization and domain configure the
                                // uploader, while origin selects the local file.
                                startUpload(params.userKey, params.authorization, params.imageUploadDomain, origin);
                            } else {
                                VoiceRepositoryLog.logWarn("[CloudVoiceRepository] fetch voice upload params service response error, msg:" + response.body().message);
                                uploadResult.postValue(UploadResult.failure(-103, response.body().message));
                            }
                        } else {
                            String msg = "[CloudVoiceRepository] upload voice infos service has error:" + response.raw().getReason();
                            VoiceRepositoryLog.logWarn( msg);
                            uploadResult.postValue(UploadResult.failure(-103, msg));
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadParamsResponse> call, Throwable t) {
                        String msg = "[CloudVoiceRepository] fetch voice upload params onFailed, errorMsg:" + t.getLocalizedMessage();
                        VoiceRepositoryLog.logWarn(msg);
                        uploadResult.postValue(UploadResult.failure(-103, msg));
                    }
                });
    }

    private void startUpload(String userKey, String userSignature, String domain, String origin) {
        if (uploader != null) {
            // 终止旧的上传任务，启动新任务
            uploader.stop();
        }
        // A constructor exception is only logged here; no failure is posted to uploadResult.
        try {
            uploader = new TTImageUploader();
        } catch (Exception e) {
            VoiceRepositoryLog.logWarn("[CloudVoiceRepository] get ttuploader instance failed = " + e.toString());
        }

        if (uploader == null) {
            return;
        }

        // The upload reads the file from getAltVoiceFile, whereas downloads are written to the
        // getVoiceFile path.
        File file = VoiceFileUtils.getAltVoiceFile(storePath, origin);
        String[] files = {file.getAbsolutePath()};
        // The count 1 matches the one-element files array.
        uploader.setFilePath(1,files);
        uploader.setUserKey(userKey);
        uploader.setAuthorization(userSignature);
        uploader.setImageUploadDomain(domain);
        uploader.setListener(new UploadListener());
        uploader.setObjectType("audio");

        FileMediaDataReader dataReader = new FileMediaDataReader(file.getAbsolutePath());
        uploader.setMediaDataReader(dataReader, 1);

        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (service.getSdkConfig().mIsBoe) {
            uploader.setOpenBoe(true);
        }
        VoiceRepositoryLog.logWarn("[CloudVoiceRepository] begin to upload voice by ttuploader");
        uploader.start();
    }

    /**
     * This is the second step of an upload: it registers the uploaded object key with the game
     * server along with the config's language and region codes. On success it posts the voiceKey
     * from the reply, not the key that was sent.
     */
    private void uploadVoiceInfo(String voiceKey) {
        VoiceApi voiceApi = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(VoiceApi.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("voice_id", voiceKey);
        params.put("language_code", config.getLanguageCode());
        params.put("region_code", config.getRegionCode(appContext));
        voiceApi.uploadVoiceInfo(params).enqueue(new Callback<UploadInfoResponse>() {
            @Override
            public void onResponse(Call<UploadInfoResponse> call, SsResponse<UploadInfoResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isSuccess()) {
                        VoiceRepositoryLog.logWarn("[CloudVoiceRepository] upload voice info success.");
                        uploadResult.postValue(UploadResult.success(response.body().data.voiceKey));
                    } else {
                        // Service-level errors keep the server's code, with -1 and an empty
                        // message when the body is missing; HTTP and transport failures use -103
                        // instead.
                        int code = response.body() == null ? -1 : response.body().code;
                        String message = response.body() == null ? "" : response.body().message;
                        VoiceRepositoryLog.logWarn("[CloudVoiceRepository] upload voice infos service response error, msg = " + message);
                        uploadResult.postValue(UploadResult.failure(code, message));
                    }
                } else {
                    String msg = "[CloudVoiceRepository] upload voice infos service has error:" + response.raw().getReason();
                    VoiceRepositoryLog.logWarn( msg);
                    uploadResult.postValue(UploadResult.failure(-103, msg));
                }

            }

            @Override
            public void onFailure(Call<UploadInfoResponse> call, Throwable t) {
                String msg = "[CloudVoiceRepository] upload voice infos onFailed, errorMsg:" + t.toString();
                VoiceRepositoryLog.logWarn( msg);
                uploadResult.postValue(UploadResult.failure(-103, msg));
            }
        });
    }

    /**
     * Any exception, including the null context left by release, yields false, which callers
     * report as the network being off.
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

    /**
     * Only types 3 and 4 change the upload's outcome: 3 starts the info registration and 4 posts
     * -103, while 0 and 2 are only logged.
     */
    class UploadListener implements TTImageUploaderListener {

        private UploadListener() {
        }

        @Override
        public void onNotify(int type, long value, TTImageInfo info) {
            // 0: all uploads done, 2: upload failed, 3: single voice uploaded, 4: single voice failed
            switch (type) {
                case 3:
                    VoiceRepositoryLog.logWarn( "[CloudVoiceRepository] upload single voice complete. info :" + info);
                    // info.mImageToskey is sent as voice_id by uploadVoiceInfo.
                    uploadVoiceInfo(info.mImageToskey);
                    break;
                case 4:
                    String msg = String.format(Locale.CHINA, "[CloudVoiceRepository]  upload single voice fail. errorCode: %d & info: %s", info.mErrcode, info);
                    VoiceRepositoryLog.logWarn(msg);
                    uploadResult.postValue(UploadResult.failure(-103, msg));
                    break;
                case 0:
                    VoiceRepositoryLog.logWarn("[CloudVoiceRepository] upload voice complete.");
                    // popAllImageEvents empties the uploader's pending events into this log line.
                    VoiceRepositoryLog.logWarn("upload voice complete, events: %s" + UploadEventManager.instance.popAllImageEvents());
                    break;
                case 2:
                    VoiceRepositoryLog.logWarn( "[CloudVoiceRepository] upload voice fail. info = " + info);
                    break;
            }
        }
    }
}
