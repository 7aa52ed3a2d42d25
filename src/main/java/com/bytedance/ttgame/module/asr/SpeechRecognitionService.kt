/*
 * Connects the shared speech engine to a caller's listener and to a voice message service. init
 * stores the activity and listener, registers the engine's init and result callbacks, and creates
 * the voice message service. It then fetches SDK settings asynchronously to pick a cluster before
 * initializing the engine. initSuccess is set only by the engine's init callback, and until it is
 * true, start, stop, cancel and unInit report -10002 and return. startRecord checks the audio
 * permission and whether audio is occupied, then calls disableMicrophone on the RTC service with
 * true before recording. Each finished recognition is uploaded and reported to the listener with
 * its text, voice key and JSON.
 */
package com.bytedance.ttgame.module.asr

import android.Manifest
import android.app.Activity
import android.content.Context

import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.settings.IGsdkSettingsService
import com.bytedance.ttgame.module.asr.api.ASRInitConfig
import com.bytedance.ttgame.module.asr.api.ASRResult
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionListener
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionService
import com.bytedance.ttgame.module.asr.entity.RecognitionResult
import com.bytedance.ttgame.module.rtc.api.IRtcService
import com.bytedance.ttgame.module.voice.VoiceMessageService
import com.bytedance.ttgame.module.voice.api.IUploadVoiceListener
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService
import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import com.google.gson.Gson

import app.optional.voice.AsrLogger
import app.optional.voice.AudioOccupyChecker
import app.optional.voice.PermissionRequester
import app.optional.voice.SpeechEngine

import java.io.File
import java.util.concurrent.TimeUnit

import org.json.JSONObject

import timber.log.Timber

class SpeechRecognitionService : ISpeechRecognitionService {

    /**
     * Assigned in prepare on each init; because it is lateinit, reading it before init throws.
     */
    private lateinit var savePath: String

    /**
     * 起始上下文信息
     */
    private lateinit var mContext: Activity

    /**
     * 转写成功结果监听
     */
    private var mListener: ISpeechRecognitionListener? = null

    /**
     * 语音消息的模块服务
     */
    private var voiceMessageService: VoiceMessageService? = null

    /**
     * 初始化结果标识
     */
    @Volatile
    private var initSuccess = false

    /**
     * gson转化的类
     */
    private val mGson = Gson()


    /**
     * 未下发云端配置时使用的默认cluster
     */
    private val defaultCluster = "input"


    /**
     * The engine is set up only in the main process; any other process skips it.
     */
    internal fun onInit(app: Context, sdkConfig: SdkConfig) {
        if (ProcessUtils.isInMainProcess(app)) {
            SpeechEngine.instance.init(app, sdkConfig)
        }
    }


    /**
     * extendHandler must run before prepare so the callbacks exist before the asynchronous
     * initEngine call can report.
     */
    override fun init(initConfig: ASRInitConfig) {
        mContext = initConfig.activity
        mListener = initConfig.initListener
        extendHandler()
        prepare(initConfig)
    }

    override fun startRecord() {
        if (!initSuccess) {
            AsrLogger.logUninitialized("startRecord")
            mListener?.startRecordFailed(-10002, "Uninitialized Engine")
            return
        }
        // The checks below run inside the permission callback, so recording starts only after a
        // grant and a free audio device.
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        PermissionRequester.requestPermissions(
            mContext,
            permissions
        ) label@{ doesGrant: Boolean, permission: String? ->
            if (!doesGrant) {
                AsrLogger.logPermissionDenied(permission)
                mListener?.startRecordFailed(
                    -10011,
                    String.format("doesn't grant %s permission", permission)
                )
                return@label
            }
            if (!AudioOccupyChecker.isAudioAvailable()) {
                AsrLogger.logAudioOccupied()
                mListener?.engineError(-10003, "Audio be occupy")
                return@label
            }

            // When no RTC service is registered, the null-safe call skips the microphone change
            // and recording still starts.
            val rtcService = ModuleManager.getService(
                IRtcService::class.java
            )
            rtcService?.disableMicrophone(mContext, true)
            SpeechEngine.instance.startRecord()
        }
    }

    /**
     * 停止录音
     */
    override fun stopRecord() {
        if (!initSuccess) {
            AsrLogger.logUninitialized("stopRecord")
            mListener?.stopRecordFailed(-10002, "Uninitialized Engine")
            return
        }
        // Stop, cancel and unInit all call disableMicrophone with false before telling the engine.
        val rtcService = ModuleManager.getService(
            IRtcService::class.java
        )
        rtcService?.disableMicrophone(mContext, false)
        SpeechEngine.instance.stopRecord()
    }

    /**
     * 取消录音
     */
    override fun cancelRecord() {
        if (!initSuccess) {
            AsrLogger.logUninitialized("cancelRecord")
            mListener?.cancelRecordFailed(-10002, "Uninitialized Engine")
            return
        }
        val rtcService = ModuleManager.getService(
            IRtcService::class.java
        )
        rtcService?.disableMicrophone(mContext, false)
        SpeechEngine.instance.cancelRecord()
    }

    /**
     * 全局释放识别引擎
     */
    override fun unInit() {
        if (!initSuccess) {
            AsrLogger.logUninitialized("unInit")
            mListener?.engineError(-10002, "Uninitialized Engine")
            return
        }
        val rtcService = ModuleManager.getService(
            IRtcService::class.java
        )
        // initSuccess is reset after release, so later calls fail with -10002 until a new init
        // reports success.
        rtcService?.disableMicrophone(mContext, false)
        SpeechEngine.instance.release()
        initSuccess = false
    }

    ////////////////////////////////VoiceMessageService服务扩展api/////////////////////////////////
    /**
     * 获取语音消息模块的服务
     */
    override fun getVoiceMessageService(): IVoiceMessageService? {
        return voiceMessageService
    }

    /**
     * 播放语音消息接口
     */
    override fun playVoice(voiceIds: List<String>) {
        // Does nothing until init has created the service.
        if (voiceMessageService != null) {
            voiceMessageService!!.play(voiceIds)
        }
    }

    /**
     * 关闭语音消息接口
     */
    override fun stopVoice() {
        if (voiceMessageService != null) {
            voiceMessageService!!.stop()
        }
    }


    ////////////////////////////////ASR自我能力的内部扩展///////////////////////////////////////
    /**
     * 扩展通用回调
     */
    private fun extendHandler() {
        // This callback is the only place initSuccess becomes true, so every call stays rejected until
        // the engine reports a result.
        SpeechEngine.instance.setInitCallback { value: Boolean ->
            initSuccess = value
        }
        // Every recognition result, null included, goes through uploadVoice.
        SpeechEngine.instance.setResultCallback { l: Long, re: RecognitionResult? ->
            uploadVoice(l, re)
        }
    }


    ////////////////////////////////////////////初始化适配自我能力///////////////////////////////////////////////
    /**
     * 语音消息模块的相关配置，需要异步拉取云端配置，进行引擎的初始化
     *
     * @param b 配置文件
     */
    private fun prepare(b: ASRInitConfig) {
        savePath = getSavePath(b.activity)
        // Stored voice files use a five-minute expiry.
        val config =
            VoiceMessageConfig.Builder().setVoiceStorePath(savePath).setExpireTime(5,
                TimeUnit.MINUTES
            ).setPlayMode(b.playMode).setPlayVoiceListener(b.playVoiceListener).build()
        // Each init call builds a new service that replaces the previous one.
        voiceMessageService = VoiceMessageService()
        voiceMessageService!!.initWithConfig(b.activity, config)
        //根据云端配置选择cluster
        val manager =
            ModuleManager.getService(IGsdkSettingsService::class.java)
        // If no settings service is registered, requestSDKSettings is never called, so initEngine
        // never runs and initSuccess stays false.
        val service = manager?.initSDKSettings(null)
        service?.requestSDKSettings(object : IGsdkSettingsService.SettingsUpdateCallback {
            override fun onSettingsUpdate(settings: JSONObject?) {
                // A null settings object or a missing key both fall back to "input"; for example,
                // {"gsdk_asr_cluster":"x"} selects "x".
                val cluster = settings?.optString(SETTINGS_ID, defaultCluster) ?: defaultCluster
                SpeechEngine.instance.initEngine(
                    b.activity,
                    savePath,
                    cluster,
                    mListener
                )
            }
        })
    }

    //////////////////////////////////上传并处理语音文件///////////////////////////////////////
    /**
     * 识别完成之后上传语音，并回调识别结果。
     */
    private fun uploadVoice(voiceTime: Long, recognition: RecognitionResult?) {
        // A null result is reported as -10004 with no upload and no ASRResult.
        if (recognition == null) {
            AsrLogger.logFinalResult("Recognition result failed, reason is jsonFormatException")
            mListener?.finalResultFailed(
                null, -10004, "Recognition result failed, reason is jsonFormatException"
            )
            return
        }
        // The upload id is the request id with a prefix, so reqid "abc" becomes "rec_abc".
        val voiceId = "rec_" + recognition.reqid
        val text: String
        // Only the first candidate's text is used, and an empty result list gives empty text.
        text = if (recognition.result.size == 0) "" else recognition.result[0].text
        voiceMessageService?.uploadVoice(voiceId, object : IUploadVoiceListener {
            override fun onError(errorCode: Int, errorMsg: String) {
                // On failure the listener still gets the text and JSON, but with a null voice key
                // and a time of 0.
                val result = ASRResult(
                    text,
                    null,
                    0,
                    mGson.toJson(recognition)
                )
                AsrLogger.logFinalResult("upload failed, errorCode = $errorCode & errorMsg = $errorMsg & result = $result")
                mListener?.finalResultFailed(result, errorCode, errorMsg)
            }

            override fun onUploadSuccess(voiceKey: String) {
                // voiceTime is written before serialization so the success JSON contains it; the
                // error path never sets it.
                recognition.voiceTime = voiceTime
                val result = ASRResult(
                    text,
                    voiceKey,
                    voiceTime,
                    mGson.toJson(recognition)
                )
                AsrLogger.logFinalResult("upload success, result = $result")
                mListener?.finalResultSuccess(result)
            }
        })
    }

    /**
     * 获得存储的文件路径地址
     *
     * @return 存储的文件路径
     */
    private fun getSavePath(ctx: Context): String {
        // getExternalFilesDir returns null when external storage is unavailable, and then the
        // method returns an empty path.
        val asrDir: File? = ctx.getExternalFilesDir(DIR_NAME)
        if (asrDir != null) {
            if (!asrDir.exists()) {
                try {
                    // mkdir creates only this one level and its result is ignored, so the path is
                    // returned even if creation failed.
                    asrDir.mkdir()
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e.toString())
                }
            }
            return asrDir.absolutePath
        }
        return ""
    }

    companion object {
        const val TAG = "SpeechRecognitionService"

        private const val DIR_NAME = "ASR"

        /**
         * The settings key read in prepare to choose the engine cluster.
         */
        const val SETTINGS_ID = "gsdk_asr_cluster"
    }
}
