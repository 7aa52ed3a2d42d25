package com.bytedance.ttgame.module.im.api.listener;

import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;

/**
 * onMessageConstructed has an empty default, so implementing it is optional; onResult must be
 * implemented.
 */
public interface MsgOpListener {

    /**
     * 消息构建成功的回调
     * @param clientMessageId 本地消息id
     */
    default void onMessageConstructed(String clientMessageId) {

    }

    /**
     * 消息操作回调
     * @param result 操作结果
     * @param imMessage IMMessage 对象
     */
    void onResult(MsgOpResult result, IMMessage imMessage);

}
