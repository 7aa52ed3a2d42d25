/*
 * Result of a message operation: result and check codes, messages, log id, block status and a
 * media upload error flag.
 */
package com.bytedance.ttgame.module.im.api.model;

/**
 * 接口调用结果
 */
public class MsgOpResult {
    //结果值
    public int resultCode;
    //响应码
    public long checkCode;
    //调用结果信息(提示信息、接口异常等)
    public String checkMessage;
    //附加信息
    public String extraInfo;
    //消息标识
    public String messageIdentifier;
    //日志Id
    public String logId;
    //消息被拉黑状态
    public int blockListStatus;
    // 上传媒体文件是否发生异常
    public boolean isMediaUploadError = false;

    public MsgOpResult(int resultCode, long checkCode, String checkMessage, String extraInfo) {
        this.resultCode = resultCode;
        this.checkCode = checkCode;
        this.checkMessage = checkMessage;
        this.extraInfo = extraInfo;
    }

    /**
     * Leaves extraInfo null; the no-argument constructor leaves every field at its zero or null
     * default.
     */
    public MsgOpResult(int resultCode, long checkCode, String checkMessage) {
        this(resultCode, checkCode, checkMessage, null);
    }

    public MsgOpResult() {
    }

}
