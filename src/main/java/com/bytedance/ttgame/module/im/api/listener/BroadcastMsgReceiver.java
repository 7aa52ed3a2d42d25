package com.bytedance.ttgame.module.im.api.listener;

import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;

/**
 * Receives broadcast message pages, and deletions identified by conversation id and message id.
 */
public interface BroadcastMsgReceiver {
    /**
     * 收到广播消息
     * @param imMsgPageData IMMsgPageData 对象
     */
    void onReceiveBroadcastMsg(IMMsgPageData imMsgPageData);

    /**
     * 广播消息被删除
     * @param conversationId 会话id
     * @param msgId 消息id
     */
    void onDeleteBroadcastMsg(String conversationId, long msgId);
}
