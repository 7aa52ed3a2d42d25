// Stand-in for the UG share SDK's panel action callback.
package com.bytedance.ug.sdk.share.api.callback;

import g.wrapper_share.l;

public interface ExposedPanelActionCallback {
    boolean showLoading();

    boolean dismissLoading();

    boolean interceptPanelClick(l content, IExecuteListener listener);
}
