/*
 * Share module API. showPanel takes a TTPanelContent and share takes a TTShareModel directly,
 * while the shareContent variants take a TTShareData. The last two methods receive the host
 * Activity's result and permission-callback arguments.
 */
package com.bytedance.ttgame.module.share.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;

public interface IShareService extends IModuleApi {
    void showPanel(Activity activity, TTPanelContent params);

    void share(Activity activity, TTShareModel params);

    boolean shareBehindEnable();

    void shareContent(TTShareData data, boolean isShowPanel);

    void shareContentSilent(TTShareData data, boolean withAnchor);

    void shareContentBehind(Activity activity, TTShareModel params, boolean withAnchor);

    void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent intent);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
