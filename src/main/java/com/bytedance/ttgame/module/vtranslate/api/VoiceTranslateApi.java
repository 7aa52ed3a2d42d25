package com.bytedance.ttgame.module.vtranslate.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;

import app.optional.voice.VoiceTranslateResponse;

/**
 * Description: 语音翻译api
 */

public interface VoiceTranslateApi {
    /**
     * 语音识别并翻译为目标语言
     */
    @GET("gsdk/media/voice_recognize")
    Call<VoiceTranslateResponse> translate(@Query("voice_id") String vid,
                                           @Query("target_language") String lang,
                                           @ExtraInfo Object requestConfig);
}
