// Stands in for the vendor UI library's dialog base.
package com.bytedance.ttgame.sdk.module.ui;

import android.app.Activity;
import android.app.Dialog;

public abstract class LifecycleDialog extends Dialog {
    public LifecycleDialog(Activity activity) {
        super(activity);
    }

    public LifecycleDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    public abstract int getRootResId();

    public void dismissLifecycleDialog() {
        dismiss();
    }
}
