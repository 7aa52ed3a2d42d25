/*
 * One page of a conversation's messages, with nextCursor and preCursor.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.List;

public class IMMsgPageData {
    public String conversationId;
    public List<IMMessage> messageList;
    public long nextCursor;
    public long preCursor;
}
