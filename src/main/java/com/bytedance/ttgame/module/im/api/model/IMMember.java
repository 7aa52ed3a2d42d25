/*
 * Member of a conversation: alias, ids, sort order, role and conversation type.
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMMember {
    public String alias;
    public String conversationId;
    public String secUid;
    public long uid;
    public long sortOrder;
    public int role;
    public int conversationType;
}
