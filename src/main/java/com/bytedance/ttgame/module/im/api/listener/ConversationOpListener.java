/*
 * Callback that receives a conversation operation's result together with the affected
 * conversation.
 */
package com.bytedance.ttgame.module.im.api.listener;

import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMConversation;

public interface ConversationOpListener {
    void onResult(ConversationOpResult result, IMConversation conversation);
}
