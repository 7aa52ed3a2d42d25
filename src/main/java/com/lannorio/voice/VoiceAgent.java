package com.lannorio.voice;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

/**
 * if you need to customize and use this agent, please change the value of
 * R.string.voice_agent_class to your customize VoiceAgent
 */
public abstract class VoiceAgent {
    /**
     * One process-wide instance, chosen by createInstance from R.string.voice_agent_class.
     */
    private static VoiceAgent instance;
    public static String TAG = "VoiceAgent";
    private static boolean usingDefault = false;

    public VoiceAgent() {
    }

    /**
     * Call once, before getInstance. An empty class name, or any failure to load, construct or
     * cast the named class, is logged and DefaultVoiceAgent is used. The named class needs a
     * public no-arg constructor.
     */
    public static VoiceAgent createInstance(Context ctx) {
        assert (instance == null);

        try {
            String className = ctx.getString(R.string.voice_agent_class);
            if (className.length() > 0) {
                Class<?> clazz = Class.forName(className);
                Logger.i(TAG, "Create the VoiceAgent:" + className);
                instance = (VoiceAgent) clazz.newInstance();
            }
        } catch (Exception e) {
            Logger.e(TAG, "Create voice agent failed.", e);
        }

        if (instance == null) {
            Logger.i(TAG, "Create default VoiceAgent.");
            instance = new DefaultVoiceAgent();
            usingDefault = true;
        }
        // TAG becomes the chosen class's simple name, so the base methods log under it, for
        // example "DefaultVoiceAgent".
        TAG = instance.getClass().getSimpleName();
        return instance;
    }

    /**
     * Returns null if createInstance has not run and assertions are off.
     */
    public static VoiceAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    /**
     * the sdk use default VoiceAgent
     *
     * @return state
     */
    public boolean isUseDefault() {
        // Static flag: it is true only after createInstance fell back to the default.
        return usingDefault;
    }

    /**
     * init the voice module
     *
     * @param customParams custom parameters
     * @param listener1    Record voice result callback listener
     * @param listener2    play voice internal status callback listener
     * @param listener3    fetch voice result callback listener
     */
    public void initVoiceMsg(String customParams, RecordVoiceListener listener1, PlayVoiceListener listener2, FetchVoiceListener listener3) {
        // The base body only logs and keeps no listener, so with the fallback agent none of these
        // listeners is ever called.
        Logger.d(TAG, "initVoiceMsg:" + customParams);

    }

    /**
     * release voice module when use over,ex: end the chatroom
     */
    public void releaseVoiceMsg() {
        Logger.d(TAG, "releaseVoiceMsg");

    }

    /**
     * start record voice message
     */
    public void beginRecordVoiceMsg() {
        Logger.d(TAG, "beginRecordVoiceMsg");
    }

    /**
     * cancel the current record operation
     */
    public void cancelRecord() {
        Logger.d(TAG, "cancelRecord");
    }

    /**
     * end the current record operation and upload the record voice record to the server
     */
    public void endRecordAndUpload() {
        Logger.d(TAG, "endRecordAndUpload");
    }

    /**
     * play one voice message
     *
     * @param path voice file path
     */
    public void playOneMsg(String path) {
        Logger.d(TAG, "playOneMsg:" + path);
    }

    /**
     * play a list of voice messages, the play status is noticed by
     * {@link PlayVoiceListener}
     *
     * @param pathList voice file path list
     */
    public void playMultiMsg(String pathList) {
        Logger.d(TAG, "playMultiMsg:" + pathList);
    }


    /**
     * get the voice file local path by vid
     *
     * @param vid voiceId
     */
    public void fetchVoiceLocalPathByVid(@NonNull String vid) {
        // vid is marked @NonNull, but nothing here checks it.
        Logger.d(TAG, "fetchVoiceLocalPathByVid: voiceId == " + vid);
    }

    /**
     * Translate the voice to text
     *
     * @param vid          voice file id
     * @param translateVoiceListener listen the result when translate is over
     */
    public void translateVoiceMsg(String vid, TranslateVoiceListener translateVoiceListener) {
        Logger.d(TAG, "translateVoiceMsg: voiceId == " + vid);
    }

    /**
     * stop play the voice list
     */
    public void stopPlayVoiceMsg() {
        Logger.d(TAG, "stopPlayVoiceMsg");

    }


}
