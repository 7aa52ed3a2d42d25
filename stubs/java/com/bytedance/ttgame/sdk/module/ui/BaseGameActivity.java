// Stands in for the vendor UI library's activity base (a FragmentActivity: the login page's fragments live in it).
package com.bytedance.ttgame.sdk.module.ui;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

public class BaseGameActivity extends FragmentActivity implements IProgressDialog {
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
