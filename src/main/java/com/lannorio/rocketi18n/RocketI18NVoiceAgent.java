/*
 * Bridges the game's voice agent to the voice-message and voice-translate components obtained from
 * Rocket. initVoiceMsg must run first: it fetches the message service, reads store_path,
 * expire_time and play_mode from a JSON config, and registers record, play and fetch listeners
 * that log each event and forward it to the game's listeners, turning numbers into strings. The
 * play, fetch, record, cancel and release methods each call the base class and then the service,
 * skipping the service while it is unset. translateVoiceMsg looks up its own service on each call
 * and replies in JSON.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;

import com.bytedance.ttgame.module.voice.api.IFetchVoiceListener;
import com.bytedance.ttgame.module.voice.api.IPlayVoiceListener;
import com.bytedance.ttgame.module.voice.api.IRecordVoiceListener;
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService;
import com.bytedance.ttgame.module.voice.api.VoiceInfo;
import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig;
import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateListener;
import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.voice.FetchVoiceListener;
import com.lannorio.voice.PlayVoiceListener;
import com.lannorio.voice.RecordVoiceListener;
import com.lannorio.voice.TranslateVoiceListener;
import com.lannorio.voice.VoiceAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NVoiceAgent extends VoiceAgent {
    // 语音消息逻辑的服务
    private IVoiceMessageService mVoiceMessageService;
    @Override
    public void initVoiceMsg(String config, final RecordVoiceListener recordListener,
                             final PlayVoiceListener playListener, final FetchVoiceListener fetchListener){
        super.initVoiceMsg(config, recordListener, playListener, fetchListener);
        mVoiceMessageService = Rocket.getInstance().getComponent(IVoiceMessageService.class);
        String storePath;
        int expireTime;
        int playMode;
        try {
            // store_path is required: a missing key or malformed JSON logs and returns before any
            // listener is registered. expire_time defaults to 30 and play_mode to 0, e.g.
            // {"store_path":"/v"} gives 30 days and mode 0.
            JSONObject object = new JSONObject(config);
            storePath = object.getString("store_path");
            expireTime = object.has("expire_time") ? object.getInt("expire_time"): 30;
            playMode = object.has("play_mode") ? object.getInt("play_mode") : 0;
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.d(TAG, "initVoiceMsg param error");
            return;
        }
        VoiceMessageConfig.Builder builder = new VoiceMessageConfig.Builder();
        /***  store_path
         *  资源存储路径
         */
        builder.setVoiceStorePath(storePath);

        /***  expire_time
         *   语音文件保存时长（天）
         */
        builder.setExpireTime(expireTime, TimeUnit.DAYS);

        /***  play_mode
         *   播放的模式
         */
        builder.setPlayMode(playMode);

        /***  录音回调
         */
        builder.setRecordVoiceListener(new IRecordVoiceListener() {
            @Override
            public void onStart() {
                Logger.d("RecordVoice", "onStart");
                recordListener.onStart();
            }

            @Override
            public void onTick(long tick) {
                Logger.d("RecordVoice", "onTick");
                // Tick and length arrive as longs and are passed on as decimal strings, e.g. 1500
                // becomes "1500".
                recordListener.onTick(Long.toString(tick));
            }

            @Override
            public void onTickFinish() {
                Logger.d("RecordVoice", "onTickFinish");
                recordListener.onTickFinish();
            }

            @Override
            public void onComplete(long length) {
                Logger.d("RecordVoice", "onComplete");
                recordListener.onComplete(Long.toString(length));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.d("RecordVoice", "onError errorCode:"+ errorCode + " des:" + errorMessage);
                // Only the message reaches the game listener; errorCode appears in the log alone.
                recordListener.onError(errorMessage);
            }

            @Override
            public void onUploadSuccess(VoiceInfo voiceInfo) {
                Logger.d("RecordVoice", "onUploadSuccess:" + voiceInfo.getVoiceId());
                // The voice id is the only part of VoiceInfo the game listener receives.
                recordListener.onUploadSuccess(voiceInfo.getVoiceId());
            }
        });

        /***  播放回调
         */
        builder.setPlayVoiceListener(new IPlayVoiceListener() {
            @Override
            public void onDownLoadSuccess(String voiceId,  File file) {
                Logger.d("PlayVoice", "setPlayVoiceListener");
                // The downloaded File is dropped; the game listener gets only the voice id.
                playListener.onDownLoadSuccess(voiceId);
            }

            @Override
            public void onStart(String voiceId) {
                Logger.d("PlayVoice", "onStart: voiceId == " + voiceId);
                playListener.onStart(voiceId);
            }

            @Override
            public void onError(int errorCode, String voiceId) {
                Logger.d("PlayVoice", "onError: errorDescription == " + voiceId);
                // errorCode is discarded here; only the second argument reaches the listener.
                playListener.onError(voiceId);
            }

            @Override
            public void onComplete(String voiceId) {
                Logger.d("PlayVoice", "onComplete: voiceId == " + voiceId);
                playListener.onComplete(voiceId);
            }
        });

        builder.setFetchVoiceListener(new IFetchVoiceListener() {
            @Override
            public void onAudioFinishFetchVid(String voiceId, String localPath, String status, String error) {
                Logger.d("FetchVoice", "onAudioFinishFetchVid: voiceId == " + voiceId);
                // Unlike the other callbacks, all four fetch values are forwarded unchanged.
                fetchListener.onAudioFinishFetchVid(voiceId, localPath, status, error);
            }
        });

        VoiceMessageConfig voiceMessageConfig = builder.build();
        Activity currentActivity = ActivityManager.getActivity();
        // The service is initialised with whichever activity ActivityManager holds at this moment.
        if (mVoiceMessageService != null) {
            mVoiceMessageService.initWithConfig(currentActivity, voiceMessageConfig);
        }
    }

    @Override
    public void playOneMsg(String voiceId) {
        // Each control method lets the base class act first, then forwards to the service only if
        // initVoiceMsg obtained one.
        super.playOneMsg(voiceId);
        if (mVoiceMessageService != null) {
            mVoiceMessageService.play(voiceId);
        }
    }

    @Override
    public void playMultiMsg(String voiceIdIDs) {
        super.playMultiMsg(voiceIdIDs);
        List<String> voiceIdList = new ArrayList<String>();
        try {
            // voiceIdIDs must be a JSON array; each element is turned into its string form, so
            // ["a",12] yields "a" and "12". An empty array or bad JSON returns without touching
            // the service.
            JSONArray array = new JSONArray(voiceIdIDs);
            int arrayLen = array.length();
            if (arrayLen <= 0) {
                return;
            }
            for (int i = 0; i != arrayLen; ++i) {
                voiceIdList.add(array.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.d(TAG, "playMultiMsg param error");
            return;
        }
        if (mVoiceMessageService != null) {
            mVoiceMessageService.play(voiceIdList);
        }
    }

    @Override
    public void fetchVoiceLocalPathByVid(String voiceId) {
        super.fetchVoiceLocalPathByVid(voiceId);
        if (mVoiceMessageService != null) {
            mVoiceMessageService.fetchVoiceLocalPathByVid(voiceId);
        }
    }

    @Override
    public void stopPlayVoiceMsg(){
        super.stopPlayVoiceMsg();
        if (mVoiceMessageService != null) {
            mVoiceMessageService.stop();
        }
    }

    @Override
    public void beginRecordVoiceMsg(){
        super.beginRecordVoiceMsg();
        if (mVoiceMessageService != null) {
            mVoiceMessageService.beginRecord();
        }
    }

    @Override
    public void endRecordAndUpload(){
        super.endRecordAndUpload();
        if (mVoiceMessageService != null) {
            mVoiceMessageService.endRecordAndUpload();
        }
    }

    @Override
    public  void cancelRecord(){
        super.cancelRecord();
        if (mVoiceMessageService != null) {
            mVoiceMessageService.cancelRecord();
        }
    }

    @Override
    public void releaseVoiceMsg(){
        super.releaseVoiceMsg();
        if (mVoiceMessageService != null) {
            mVoiceMessageService.release();
        }
    }

    @Override
    public void translateVoiceMsg(String voiceId, final TranslateVoiceListener listener){
        super.translateVoiceMsg(voiceId, listener);
        // Looked up on every call, independent of initVoiceMsg; if the component is absent the
        // method returns and the listener is never called.
        IVoiceTranslateService translateService = Rocket.getInstance().getComponent(IVoiceTranslateService.class);
        if (translateService == null) {
            return;
        }
        translateService.translate(voiceId,
            new IVoiceTranslateListener() {
            @Override
            public void onSuccess(String message) {
                // Success reply is {"voice_id":...,"message":...}; a null message drops that key
                // because org.json's put removes keys set to null.
                JSONObject object = new JSONObject();
                String result;
                try {
                    object.put("voice_id", voiceId);
                    object.put("message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = object.toString();
                Logger.d(VoiceAgent.TAG, "translateVoiceMsg success: " + result);
                listener.onSuccess(result);
            }

            @Override
            public void onFail(int errorCode, String message) {
                // Failure reply carries voice_id, error_code and error_desc, so the game does see
                // the code here, unlike the record and play errors.
                JSONObject object = new JSONObject();
                String result;
                try {
                    object.put("voice_id", voiceId);
                    object.put("error_code", errorCode);
                    object.put("error_desc", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = object.toString();
                Logger.d(VoiceAgent.TAG, "translateVoiceMsg failed: " + result);
                listener.onFail(result);
            }
        });
    }
}
