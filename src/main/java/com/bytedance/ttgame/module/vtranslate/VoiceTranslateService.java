/*
 * Asks the server to recognize a recorded voice by id and translate it into the app's current
 * language, then reports the result to the caller's listener from an async callback. Each call
 * builds its own API client and request settings, so calls share no state.
 */
package com.bytedance.ttgame.module.vtranslate;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateListener;
import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateService;
import com.bytedance.ttgame.module.vtranslate.api.VoiceTranslateApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import app.optional.voice.VoiceTranslateResponse;
import app.wrapper_net.RequestConfig;

/**
 * Description: 语音翻译service实现
 */

public class VoiceTranslateService implements IVoiceTranslateService {
    @Override
    public void translate(String vid, final IVoiceTranslateListener listener) {
        // Without a listener no request is sent, because there is nowhere to report the result.
        if (listener == null) {
            return;
        }
        // A new retrofit instance is built against the server base URL on every call.
        VoiceTranslateApi voiceTranslateApi = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(VoiceTranslateApi.class);
        // The target language is read at call time, so a language switch applies to the next
        // translation.
        String mCurrentLanguage = ModuleManager.INSTANCE.getService(IMainInternalService.class).getCurrentLanguage();
        // The 60-second connect, read and write timeouts travel with this single request as extra
        // info.
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.connectTimeout = 60 * 1000;
        requestConfig.readTimeout = 60 * 1000;
        requestConfig.writeTimeout = 60 * 1000;
        voiceTranslateApi.translate(vid, mCurrentLanguage, requestConfig)
                .enqueue(new Callback<VoiceTranslateResponse>() {
                    @Override
                    public void onResponse(Call<VoiceTranslateResponse> call, SsResponse<VoiceTranslateResponse> response) {
                        // A null response produces no callback at all.
                        if (response != null) {
                            VoiceTranslateResponse voiceTranslateResponse = response.body();
                            // An empty body is reported as code 6 with the message "no value".
                            if (voiceTranslateResponse == null) {
                                listener.onFail(6, "no value");
                                return;
                            }
                            // Success needs both code 0 and the exact message "success"; for
                            // example, code 0 with message "ok" goes to onFail with
                            // getErrorCode().
                            if (voiceTranslateResponse.code == 0 && "success".equals(voiceTranslateResponse.message)) {
                                listener.onSuccess(voiceTranslateResponse.data);
                            } else {
                                listener.onFail(voiceTranslateResponse.getErrorCode(), voiceTranslateResponse.message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VoiceTranslateResponse> call, Throwable t) {
                        // Any transport failure becomes code 6, "network error", and the throwable
                        // is dropped.
                        listener.onFail(6, "network error");
                    }
                });
    }
}
