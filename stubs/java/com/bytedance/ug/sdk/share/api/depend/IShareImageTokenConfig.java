// Stand-in for the UG share SDK's image-token hook, which the app implements (keep.impl.ImageTokenConfigImpl).
package com.bytedance.ug.sdk.share.api.depend;

import android.content.Context;

import g.wrapper_share.l;

public interface IShareImageTokenConfig {
    boolean showImageTokenDialog(Context context, l content);

    void checkImageToken();
}
