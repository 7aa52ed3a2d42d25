/*
 * Immutable bundle for the shareContent calls of IShareService: the Activity to share from, the
 * model to share and the panel id. The constructor fixes all three.
 */
package com.bytedance.ttgame.module.share.api.entity;

import android.app.Activity;

public class TTShareData {
    private final Activity activity;
    private final TTShareModel shareModel;
    private final String panelId;

    public TTShareData(Activity activity, TTShareModel shareModel, String panelId) {
        this.activity = activity;
        this.shareModel = shareModel;
        this.panelId = panelId;
    }

    public Activity getActivity() {
        return activity;
    }

    public TTShareModel getShareModel() {
        return shareModel;
    }

    public String getPanelId() {
        return panelId;
    }
}
