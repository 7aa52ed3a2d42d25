/*
 * Outcome delivered to onShareResultEvent. The constructor sets the code and the channel, and
 * errorMsg stays null until something assigns the public field.
 */
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

/** errorCode 10000 is success; any other code is a failure. */
public class TTShareResult {
    public int errorCode;
    public String errorMsg;
    public TTShareItemType shareType;

    public TTShareResult(int errorCode, TTShareItemType shareType) {
        this.errorCode = errorCode;
        this.shareType = shareType;
    }

    @Override
    public String toString() {
        return "TTShareResult{errorCode=" + errorCode + ", errorMsg=" + errorMsg + ", shareType=" + shareType + "}";
    }
}
