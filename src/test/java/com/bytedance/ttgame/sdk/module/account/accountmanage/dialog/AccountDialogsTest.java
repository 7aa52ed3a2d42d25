/*
 * Shows each account-manage dialog, built by its static create factory, in a resumed activity and
 * clicks its buttons. The shared ConfirmCancelListener and the local listeners append one word per
 * callback to answers. click shows a dialog, runs the main looper, clicks a button by id, checks
 * the dialog has closed and returns the last word recorded. text reads a TextView's text from the
 * dialog to check the message it was built with.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.ttgame.module.account.impl.R;

import app.obladex.ConfirmCancelListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Each account-manage dialog shown, each of its buttons answering and closing it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {
    /**
     * setup creates, starts and resumes the activity, so dialogs have a live window to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> answers = new ArrayList<>();
    private final ConfirmCancelListener listener = new ConfirmCancelListener() {
        public void onConfirm() {
            answers.add("confirm");
        }

        public void onCancel() {
            answers.add("cancel");
        }
    };

    /**
     * Showing the dialog first creates its content, so findViewById can find the button; idling
     * the looper runs work posted by show before the click.
     */
    private String click(Dialog dialog, int button) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        // Only the latest word is returned, so a click that reaches no listener would give a stale
        // word from an earlier click, or fail on an empty list.
        return answers.get(answers.size() - 1);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void bindConflictTip() {
        BindConflictTipDialog dialog = BindConflictTipDialog.create(activity, listener, "bound elsewhere");
        assertEquals("confirm", click(dialog, R.id.btn_unbind));
        // The message is still readable after the dialog has been dismissed by the click above.
        assertEquals("bound elsewhere", text(dialog, R.id.tv_tip_message));
        // A fresh dialog is built for the cancel button because the first one is already closed.
        assertEquals("cancel", click(BindConflictTipDialog.create(activity, listener, "x"), R.id.btn_cancel));
    }

    @Test
    public void changeBindTip() {
        ChangeBindTipDialog.ChangeBindListener change = new ChangeBindTipDialog.ChangeBindListener() {
            public void onChange() {
                answers.add("change");
            }

            public void onCancel() {
                answers.add("cancel");
            }
        };
        ChangeBindTipDialog dialog = ChangeBindTipDialog.create(activity, change, "Google", "Ann");
        // The message is composed from the provider name and the bound user passed to create.
        assertEquals("This Google account is bound to Ann. Change the binding?", text(dialog, R.id.tv_tip_message));
        assertEquals("change", click(dialog, R.id.btn_unbind));
        assertEquals("cancel", click(ChangeBindTipDialog.create(activity, change, "Google", "Ann"), R.id.btn_cancel));
    }

    @Test
    public void unbindTip() {
        assertEquals("confirm", click(UnbindTipDialog.create(activity, listener), R.id.btn_unbind));
        assertEquals("cancel", click(UnbindTipDialog.create(activity, listener), R.id.btn_cancel));
    }

    @Test
    public void unbindAlert() {
        // Takes a lambda, so this dialog's listener has a single callback; it offers only an OK
        // button.
        UnbindAlertDialog dialog = UnbindAlertDialog.create(activity, () -> answers.add("ok"));
        assertEquals("This account cannot be unbound now", text(dialog, R.id.tv_tip_message));
        assertEquals("ok", click(dialog, R.id.btn_ok));
    }
}
