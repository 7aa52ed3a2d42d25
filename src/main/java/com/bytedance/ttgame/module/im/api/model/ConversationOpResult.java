/*
 * Outcome of a conversation operation, built from a status alone or from a status with check code,
 * message and extra info. Neither constructor sets logId; it is filled only by direct assignment.
 */
package com.bytedance.ttgame.module.im.api.model;

/**
 * Result of a conversation operation. status and code carry the same value.
 */
public class ConversationOpResult {
    public int status;
    public int code;
    public long checkCode;
    public String checkMsg;
    public String extraInfo;
    public String logId;

    public ConversationOpResult(int status) {
        this.status = status;
        this.code = status;
    }

    public ConversationOpResult(int status, long checkCode, String checkMsg, String extraInfo) {
        this(status);
        this.checkCode = checkCode;
        this.checkMsg = checkMsg;
        this.extraInfo = extraInfo;
    }
}
