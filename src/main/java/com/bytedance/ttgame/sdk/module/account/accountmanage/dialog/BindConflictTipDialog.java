/*
 * Shows a bind-conflict dialog with a caller-supplied message and unbind and cancel buttons;
 * either button closes the dialog and then passes the choice to a ConfirmCancelListener. create
 * inflates the layout and sets the message, then hands the unbind button to
 * ViewUtils.isSingleLine, whose result decides in setupButtons whether the horizontal or the
 * vertical button pair is used and wired.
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
import app.obladex.ViewUtils;

/**
 * 绑定冲突提示弹窗
 */
public class BindConflictTipDialog extends LifecycleDialog {

    public BindConflictTipDialog(@NonNull Activity activity) {
        super(activity);
    }

    public BindConflictTipDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    public int getRootResId() {
        // create sets the content view itself from the inflated layout.
        return 0;
    }

    /**
     * Returns null when activity is null, so callers must check before showing the dialog.
     */
    public static BindConflictTipDialog create(final Activity activity, final ConfirmCancelListener confirmCancelListener, String message) {
        if (activity == null) {
            return null;
        }
        final BindConflictTipDialog dialog = new BindConflictTipDialog(activity, R.style.lifecycle_dialog);
        // The layout is inflated with no parent, so it is attached only later through
        // setContentView.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bind_conflict_tip, null);

        TextView tvMessage = view.findViewById(R.id.tv_tip_message);
        tvMessage.setText(message);

        // 根据按钮文字是否单行, 选择横向或纵向按钮布局
        ViewUtils.isSingleLine((TextView) view.findViewById(R.id.btn_unbind),
                isSingleLine -> setupButtons(view, confirmCancelListener, dialog, isSingleLine));

        dialog.setContentView(view);
        return dialog;
    }

    private static void setupButtons(View view, final ConfirmCancelListener confirmCancelListener, final BindConflictTipDialog dialog, boolean isSingleLine) {
        Button btnUnbind;
        Button btnCancel;
        // On one line the default horizontal buttons are used; otherwise the vertical pair is
        // used, the horizontal row is hidden and the vertical row shown. The null checks let a
        // layout lack either row container.
        if (isSingleLine){
            btnUnbind = view.findViewById(R.id.btn_unbind);
            btnCancel = view.findViewById(R.id.btn_cancel);
        } else {
            btnUnbind = view.findViewById(R.id.btn_unbind_vertical);
            btnCancel = view.findViewById(R.id.btn_cancel_vertical);
            View llHorizontal = view.findViewById(R.id.ll_btn_horizontal);
            if (llHorizontal != null){
                llHorizontal.setVisibility(View.GONE);
            }
            View llVertical = view.findViewById(R.id.ll_btn_vertical);
            if (llVertical != null){
                llVertical.setVisibility(View.VISIBLE);
            }
        }

        // With no listener the buttons get no click handlers, so tapping them neither dismisses
        // nor reports anything.
        if (confirmCancelListener == null) {
            return;
        }
        btnUnbind.setOnClickListener(v -> onUnbindClicked(dialog, confirmCancelListener, v));
        btnCancel.setOnClickListener(v -> onCancelClicked(dialog, confirmCancelListener, v));
    }

    /**
     * The dialog is dismissed before the callback, so the listener already sees it closed.
     */
    private static void onUnbindClicked(BindConflictTipDialog dialog, ConfirmCancelListener confirmCancelListener, View v) {
        dialog.dismissLifecycleDialog();
        confirmCancelListener.onConfirm();
    }

    private static void onCancelClicked(BindConflictTipDialog dialog, ConfirmCancelListener confirmCancelListener, View v) {
        dialog.dismissLifecycleDialog();
        confirmCancelListener.onCancel();
    }
}
