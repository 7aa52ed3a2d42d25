/*
 * Speech-recognition agent kept as one static instance. createInstance instantiates the class
 * named by the asr_agent_class resource by reflection, or DefaultASRAgent when the name is empty
 * or creation fails. The base methods only log their calls.
 */
package com.lannorio.voice;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

public class ASRAgent {
    private static ASRAgent instance;
    public static String TAG = "ASRAgent";
    private static boolean usingDefault = false;

    public ASRAgent() {
    }

    public static ASRAgent createInstance(Context ctx) {
        assert (instance == null);
        try {
            String className = ctx.getString(R.string.asr_agent_class);
            if (className.length() > 0) {
                Class<?> clazz = Class.forName(className);
                Logger.i(TAG, "Create the ASRAgent:" + className);
                instance = (ASRAgent) clazz.newInstance();
            }
        } catch (Exception e) {
            Logger.e(TAG, "Create ASRAgent failed.", e);
        }

        if (instance == null) {
            Logger.i(TAG, "Create default ASRAgent.");
            instance = new DefaultASRAgent();
            usingDefault = true;
        }
        // TAG becomes the created class's simple name, for example DefaultASRAgent, so later logs
        // from every agent use it while the creation logs above still used ASRAgent.
        TAG = instance.getClass().getSimpleName();
        return instance;
    }

    public static ASRAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    /**
     * The listener is ignored here, so no recognition callbacks arrive unless a subclass overrides
     * init.
     */
    public void init(String customParams, SpeechRecognitionListener listener) {
        Logger.d(TAG, "init:params == " + customParams);
    }

    public void unInit() {
        Logger.d(TAG, "unInit");
    }

    public void startRecord() {
        Logger.d(TAG, "startRecord");
    }

    public void stopRecord() {
        Logger.d(TAG, "stopRecord");
    }

    public void cancelRecord() {
        Logger.d(TAG, "cancelRecord");
    }
}
