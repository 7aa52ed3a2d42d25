// Stands in for the vendor UI library's activity base.
package com.bytedance.ttgame.sdk.module.ui;

import android.app.Activity;
import android.app.ProgressDialog;

public class BaseGameActivity extends Activity implements IProgressDialog {
    private ProgressDialog loading;

    @Override
    public void showLoading() {
        loading = ProgressDialog.show(this, null, null);
    }

    @Override
    public void dismissLoadingDialog() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
