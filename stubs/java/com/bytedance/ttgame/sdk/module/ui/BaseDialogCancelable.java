// Stands in for the vendor UI library's confirm/cancel dialog.
package com.bytedance.ttgame.sdk.module.ui;

import android.app.AlertDialog;
import android.content.Context;

public class BaseDialogCancelable {
    private final Context context;

    public BaseDialogCancelable(Context context) {
        this.context = context;
    }

    public void show(String tip, String confirm, String cancel, Runnable onConfirm, Runnable onCancel) {
        new AlertDialog.Builder(context).setMessage(tip)
                .setPositiveButton(confirm, (d, w) -> onConfirm.run())
                .setNegativeButton(cancel, (d, w) -> onCancel.run())
                .show();
    }
}
