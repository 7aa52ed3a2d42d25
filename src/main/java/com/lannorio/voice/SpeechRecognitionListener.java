package com.lannorio.voice;

/**
 * Events from the recognition engine behind ASRAgent. Initialisation reports through initSuccess
 * or initFiled.
 */
public interface SpeechRecognitionListener {
    /**
     * 识别引擎初始化成功
     */
    void initSuccess(String msg);

    /**
     * 识别引擎初始化失败
     *
     * @param error 失败原因
     */
    void initFiled(String error);


    /**
     * 识别引擎开始开始识别工作
     */
    void engineStart(String msg);


    /**
     * 识别引擎结束工作
     */
    void engineStop(String msg);

    /**
     * 识别的状态错误信息 待定
     */
    void engineError(String error);



    /**
     * 录音时输入的音量
     *
     * @param volume 音量级别
     */
    void volumeLevel(double volume);


    /**
     * 识别过程中返回的中间值
     */
    void partialResult(String partialResult);

    /**
     * 识别最后返回的结果
     *
     * @param finalJsonResult 识别的文本结果
     */
    void finalResultSuccess(String finalJsonResult);


    /**
     * 识别最后返回的结果 解析出错
     *
     * @param error error
     */
    void finalResultFailed(String error);


    /**
     * The cancel, start and stop record calls each report through a success and failure pair. Only
     * the failures carry a reason.
     */
    void cancelRecordSuccess();

    void cancelRecordFailed(String error);


    void startRecordSuccess();

    void startRecordFailed(String error);


    void stopRecordSuccess();

    void stopRecordFailed(String error);


    /**
     * 翻译结果回调
     *
     * @param result 翻译后的结果
     */
    void translateResult(String result);

}
