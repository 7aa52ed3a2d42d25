/*
 * Asks the user to confirm moving a bind to another account. It reuses the unbind-tip layout,
 * relabels its unbind button as the change action and fills the message with the platform name and
 * the platform user name; each button dismisses the dialog and then calls ChangeBindListener.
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

public class ChangeBindTipDialog extends LifecycleDialog {
    /**
     * Exactly one of these fires per tap, after the dialog has been dismissed.
     */
    public interface ChangeBindListener{
        void onChange();
        void onCancel();
    }

    public ChangeBindTipDialog(@NonNull Activity activity) {
        super(activity);
    }

    public ChangeBindTipDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    public int getRootResId() {
        return 0;
    }

    public static ChangeBindTipDialog create(final Activity activity,
                                             final ChangeBindListener changeBindListener,
                                             String platformName, String platformUserName) {
        // Returns null when activity is null; callers must check before showing it.
        if (activity == null) {
            return null;
        }
        final ChangeBindTipDialog dialog = new ChangeBindTipDialog(activity, R.style.lifecycle_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_unbind_tip, null);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        // The shared layout's btn_unbind serves as the change button, so its label is replaced.
        Button btnChange = view.findViewById(R.id.btn_unbind);
        btnChange.setText(activity.getResources().getString(R.string.gsdk_account_change_bind_confirm));

        TextView tvMessage = view.findViewById(R.id.tv_tip_message);
        // String.format fills the tip resource's format specifiers in argument order, platform
        // name first, then user name.
        tvMessage.setText(String.format(activity.getResources().getString(R.string.gsdk_account_bind_tip),
                platformName, platformUserName));

        // With a null listener neither button gets a handler, so taps do not close the dialog.
        if (changeBindListener != null) {
            btnCancel.setOnClickListener(v -> onCancelClicked(dialog, changeBindListener, v));
            btnChange.setOnClickListener(v -> onChangeClicked(dialog, changeBindListener, v));
        }
        dialog.setContentView(view);
        return dialog;
    }

    private static void onCancelClicked(ChangeBindTipDialog dialog, ChangeBindListener changeBindListener, View v) {
        dialog.dismissLifecycleDialog();
        changeBindListener.onCancel();
    }

    private static void onChangeClicked(ChangeBindTipDialog dialog, ChangeBindListener changeBindListener, View v) {
        dialog.dismissLifecycleDialog();
        changeBindListener.onChange();
    }
}
