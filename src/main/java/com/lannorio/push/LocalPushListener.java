package com.lannorio.push;

/**
 * Reports whether a local notification request succeeded, with a message.
 */
public interface LocalPushListener {

    /**
     *
     * @param isSuccess true成功, false失败
     * @param msg 消息
     */
    void onPushResult(boolean isSuccess, String msg);


}
