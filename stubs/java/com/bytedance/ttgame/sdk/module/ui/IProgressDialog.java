// Stands in for the vendor UI library's loading indicator interface.
package com.bytedance.ttgame.sdk.module.ui;

public interface IProgressDialog {
    void showLoading();

    void dismissLoadingDialog();
}
