// Stand-in for the game server's voice endpoints (upload token, voice registration, voice URL, download and
// recognition): each answer is computed from the objects the uploader stored in the folder handed out as upload domain.
package com.bytedance.ttgame.module.voice.api;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.module.vtranslate.api.VoiceTranslateApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.ss.speech.AsrEngine;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.optional.voice.FetchUrlResponse;
import app.optional.voice.UploadInfoResponse;
import app.optional.voice.UploadParamsResponse;
import app.optional.voice.VoiceTranslateResponse;

public class VoiceServer implements VoiceApi, VoiceTranslateApi {
    /** Registered voice key -> the uploaded object's key. */
    private static final Map<String, String> VOICES = new ConcurrentHashMap<>();
    private static File objects;

    private static synchronized File objects() throws IOException {
        if (objects == null) {
            objects = Files.createTempDirectory("voice-objects").toFile();
        }
        return objects;
    }

    @Override
    public Call<UploadParamsResponse> fetchVoiceUploadParams() {
        return new Call<>(() -> {
            UploadParamsResponse response = new UploadParamsResponse();
            response.message = "success";
            response.data = new UploadParamsResponse.UploadParams();
            response.data.userKey = "user_" + UUID.randomUUID();
            response.data.authorization = UUID.randomUUID().toString();
            response.data.imageUploadDomain = objects().getPath();
            return response;
        });
    }

    @Override
    public Call<UploadInfoResponse> uploadVoiceInfo(Map<String, String> params) {
        return new Call<>(() -> {
            String key = params.get("voice_id");
            UploadInfoResponse response = new UploadInfoResponse();
            if (key == null || !new File(objects(), key).isFile()) {
                response.code = 1002;
                response.message = "no uploaded object " + key;
            } else {
                response.message = "success";
                response.data = new UploadInfoResponse.Info();
                response.data.voiceKey = "v_" + key;
                VOICES.put(response.data.voiceKey, key);
            }
            return response;
        });
    }

    @Override
    public LiveData<ApiResponse<FetchUrlResponse>> fetchVoiceUrl(String voiceId) {
        FetchUrlResponse response = new FetchUrlResponse();
        String object = VOICES.get(voiceId);
        if (object == null) {
            response.code = 1003;
            response.message = "no voice " + voiceId;
        } else {
            response.message = "success";
            response.data = new FetchUrlResponse.Urls();
            response.data.url = ChannelConstants.GSDK_SERVER_URL + "/obj/" + object;
            response.data.backupUrl = response.data.url;
        }
        MutableLiveData<ApiResponse<FetchUrlResponse>> live = new MutableLiveData<>();
        live.postValue(new ApiResponse<>(response, null, null));
        return live;
    }

    @Override
    public Call<TypedInput> downloadVoice(String url) {
        return new Call<>(() -> {
            File file = new File(objects(), url.substring(url.lastIndexOf('/') + 1));
            if (!file.isFile()) {
                throw new FileNotFoundException(url);
            }
            return () -> new FileInputStream(file);
        });
    }

    @Override
    public Call<VoiceTranslateResponse> translate(String vid, String lang, Object requestConfig) {
        return new Call<>(() -> {
            VoiceTranslateResponse response = new VoiceTranslateResponse();
            String object = VOICES.get(vid);
            if (object == null) {
                response.code = 1003;
                response.message = "no voice " + vid;
            } else {
                JSONObject result = new JSONObject(new AsrEngine(lang).recognize(vid, new File(objects(), object).getPath()));
                response.message = "success";
                response.data = result.getJSONArray("result").getJSONObject(0).getString("text");
            }
            return response;
        });
    }
}
