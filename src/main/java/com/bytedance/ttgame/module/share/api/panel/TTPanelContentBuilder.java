/*
 * Fluent builder for TTPanelContent. The constructor fixes the Activity, while the share content
 * and panel id are optional. build returns the same instance the setters wrote to, not a copy, so
 * later calls still change it.
 */
package com.bytedance.ttgame.module.share.api.panel;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

public class TTPanelContentBuilder {
    private final TTPanelContent content = new TTPanelContent();

    public TTPanelContentBuilder(Activity activity) {
        content.activity = activity;
    }

    public TTPanelContentBuilder withShareContent(TTShareModel shareContent) {
        content.shareContent = shareContent;
        return this;
    }

    public TTPanelContentBuilder withPanelId(String panelId) {
        content.panelId = panelId;
        return this;
    }

    public TTPanelContent build() {
        return content;
    }
}
