/*
 * Declares, as a retrofit interface, the server calls behind voice messages: getting upload
 * credentials and reporting upload info when sending, then turning a voice id into a URL and
 * streaming the audio down when receiving.
 */
package com.bytedance.ttgame.module.voice.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttgame.main.internal.net.ApiResponse;

import app.optional.voice.FetchUrlResponse;
import app.optional.voice.UploadInfoResponse;
import app.optional.voice.UploadParamsResponse;

import java.util.Map;

public interface VoiceApi {
    /**
     * 获取上传语音凭证
     */
    @GET("/gsdk/media/voice_msg_token")
    Call<UploadParamsResponse> fetchVoiceUploadParams();

    /**
     * 上传语音信息
     */
    @FormUrlEncoded
    @POST("/gsdk/media/voice_msg_info")
    Call<UploadInfoResponse> uploadVoiceInfo(@FieldMap Map<String, String> params);


    /**
     * 获取语音URL
     * @param voiceId 语音id
     */
    @GET("gsdk/media/voice_msg_url")
    LiveData<ApiResponse<FetchUrlResponse>> fetchVoiceUrl(@Query("voice_id") String voiceId);

    /**
     * 下载音频
     * */
    @Streaming
    @GET
    Call<TypedInput> downloadVoice(@Url String url);
}
