/*
 * User count per conversation; its fields mirror GMIMBroadCastRet for IMMapUtil's JSON conversion.
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMConversationUserCount {
    public String conversationId;
    public long conversationShortId;
    public int conversationType;
    public long userCount;
}
