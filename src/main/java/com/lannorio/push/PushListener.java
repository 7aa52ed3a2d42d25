package com.lannorio.push;

/**
 * Callback for incoming push messages. The payload arrives as one string.
 */
public interface PushListener {

    /**
     * 收到推送消息时回调
     *
     * @param msgJson 消息内容
     */
    void onReceivedPush(String msgJson);


}
