/*
 * Arguments for IShareService.showPanel, filled by TTPanelContentBuilder; no builder method sets
 * disableGetShareInfo, so it stays false unless the field is written directly.
 */
package com.bytedance.ttgame.module.share.api.panel;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

public class TTPanelContent {
    public Activity activity;
    public TTShareModel shareContent;
    public String panelId;
    public boolean disableGetShareInfo;

    @Override
    public String toString() {
        return "TTPanelContent{panelId=" + panelId + ", shareContent=" + shareContent + "}";
    }
}
