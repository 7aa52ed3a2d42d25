/*
 * Bridge-side user count for a conversation, kept from shrinking so that Gson can map its fields
 * by name.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

import androidx.annotation.Keep;

@Keep
public class GMIMBroadCastRet {
    public String conversationId;
    public long conversationShortId;
    public int conversationType;
    public long userCount;
}
