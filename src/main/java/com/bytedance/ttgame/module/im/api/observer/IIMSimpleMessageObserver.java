/*
 * Lightweight observer that reports list changes as lists of inserted and deleted message ids,
 * plus updates to single messages.
 */
package com.bytedance.ttgame.module.im.api.observer;

import java.util.List;

public interface IIMSimpleMessageObserver {
    void onMessageListChange(String conversationId, int reason, List<String> insertIds, List<String> deleteIds);

    void onMessageUpdate(String conversationId, String msgId);
}
