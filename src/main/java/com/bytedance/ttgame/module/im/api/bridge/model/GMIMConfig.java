/*
 * Plain settings object for the IM module: message page sizes, conversation filters, broadcast
 * polling and throttle intervals in milliseconds, and a voice upload mode, mostly with defaults.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

import androidx.annotation.Keep;

@Keep
public class GMIMConfig {
    // 是否需要shark
    public boolean isNeedShark = false;
    // 期望初始进聊天界面时第一页的聊天窗口的消息个数
    public int initialMessageCount = 20;
    // 聊天窗口期望每页获取到的消息条数
    public int messageCountPerPage = 20;
    // 是否过滤自己已退出的群聊
    public boolean filterSelfRemovedGroup;
    // 是否过滤空会话
    public boolean filterEmptyConversation;
    // 是否过滤已解散的群聊
    public boolean filterDissolvedGroup = true;
    // 关注号消息合并转发间隔(ms)
    public long broadCastThrottleDelay = 100;
    // 关注号消息轮询间隔(ms)
    public long broadCastPollingInterval = 10000;
    // 关注号消息ws丢失时轮询间隔(ms)
    public long broadCastPollingIntervalWhenWSDisconnected = 2000;
    // 温馨通知轮询条数
    public int broadCastPollingLimit = 30;
    // 语音上传模式
    public int voiceUploadMode = 0;
    /**
     * serverID and roleID have no default, so they stay 0 and null unless the caller assigns them.
     */
    public int serverID;
    public String roleID;
}
