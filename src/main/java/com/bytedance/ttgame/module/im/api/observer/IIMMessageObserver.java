/*
 * Observer for message events. Send and add pass an int result before the message, while query
 * passes its result after the list. Recall and delete report a single message, and clear reports a
 * conversation id with a success flag.
 */
package com.bytedance.ttgame.module.im.api.observer;

import com.bytedance.ttgame.module.im.api.model.IMMessage;

import java.util.List;

public interface IIMMessageObserver {
    void onSendMessage(int result, IMMessage message);

    void onAddMessage(int result, IMMessage message);

    void onGetMessage(List<IMMessage> messages);

    void onDelMessage(IMMessage message);

    void onQueryMessage(List<IMMessage> messages, int result);

    void onLoadMore(List<IMMessage> messages);

    void onUpdateMessage(List<IMMessage> messages);

    void onRecallMessage(IMMessage message);

    void onClearMessage(String conversationId, boolean isSuccess);
}
