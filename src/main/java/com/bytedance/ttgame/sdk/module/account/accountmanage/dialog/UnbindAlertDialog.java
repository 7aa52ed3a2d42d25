/*
 * Shows a one-button alert with fixed unbind-alert text and an OK button; tapping OK dismisses the
 * dialog and then calls ConfirmListener.onConfirm. create builds and returns the dialog without
 * showing it.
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

public class UnbindAlertDialog extends LifecycleDialog {

    /**
     * The single callback for the OK button, called only after dismissal.
     */
    public interface ConfirmListener{
        void onConfirm();
    }

    public UnbindAlertDialog(@NonNull Activity activity) {
        super(activity);
    }

    public UnbindAlertDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    public int getRootResId() {
        return 0;
    }

    /**
     * Returns null when activity is null; otherwise the caller owns showing the dialog.
     */
    public static UnbindAlertDialog create(final Activity activity, final ConfirmListener confirmListener) {
        if (activity == null) {
            return null;
        }
        final UnbindAlertDialog dialog = new UnbindAlertDialog(activity, R.style.lifecycle_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_unbind_alert, null);
        Button btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setText(activity.getResources().getString(R.string.gsdk_account_ok));
        TextView tvMessage = view.findViewById(R.id.tv_tip_message);
        tvMessage.setText(activity.getResources().getString(R.string.gsdk_account_unbind_alert));

        // With no listener OK gets no click handler, so tapping it leaves the dialog open.
        if (confirmListener != null) {
            btnOk.setOnClickListener(v -> onConfirmClicked(dialog, confirmListener, v));
        }
        dialog.setContentView(view);
        return dialog;
    }

    private static void onConfirmClicked(UnbindAlertDialog dialog, ConfirmListener confirmListener, View v) {
        dialog.dismissLifecycleDialog();
        confirmListener.onConfirm();
    }
}
