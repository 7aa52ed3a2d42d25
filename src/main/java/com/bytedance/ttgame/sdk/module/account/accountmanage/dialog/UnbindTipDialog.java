/*
 * Asks the user to confirm an unbind, using fixed tip text and a confirm label on the layout's
 * unbind button. Both buttons dismiss the dialog first and then report cancel or confirm to a
 * ConfirmCancelListener.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.ui.LifecycleDialog;

import app.obladex.ConfirmCancelListener;

public class UnbindTipDialog extends LifecycleDialog {

    public UnbindTipDialog(@NonNull Activity activity) {
        super(activity);
    }

    public UnbindTipDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    public int getRootResId() {
        return 0;
    }

    /**
     * Returns null when activity is null; otherwise the built dialog is returned unshown.
     */
    public static UnbindTipDialog create(final Activity activity, final ConfirmCancelListener confirmCancelListener) {
        if (activity == null) {
            return null;
        }
        final UnbindTipDialog dialog = new UnbindTipDialog(activity, R.style.lifecycle_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_unbind_tip, null);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnUnbind = view.findViewById(R.id.btn_unbind);
        // The layout is shared with the change-bind dialog, so the label is set here for this use.
        btnUnbind.setText(activity.getResources().getString(R.string.gsdk_account_confirm));

        TextView tvMessage = view.findViewById(R.id.tv_tip_message);
        tvMessage.setText(activity.getResources().getString(R.string.gsdk_account_unbind_tip));
        // A null listener leaves both buttons without handlers, and taps neither dismiss nor
        // report.
        if (confirmCancelListener != null) {
            btnCancel.setOnClickListener(v -> onCancelClicked(dialog, confirmCancelListener, v));
            btnUnbind.setOnClickListener(v -> onConfirmClicked(dialog, confirmCancelListener, v));
        }
        dialog.setContentView(view);
        return dialog;
    }

    private static void onCancelClicked(UnbindTipDialog dialog, ConfirmCancelListener confirmCancelListener, View v) {
        dialog.dismissLifecycleDialog();
        confirmCancelListener.onCancel();
    }

    /**
     * Dismissing before onConfirm means the listener can open another dialog without this one
     * still showing.
     */
    private static void onConfirmClicked(UnbindTipDialog dialog, ConfirmCancelListener confirmCancelListener, View v) {
        dialog.dismissLifecycleDialog();
        confirmCancelListener.onConfirm();
    }
}
