/*
 * Builds and shows light-themed alert dialogs on the activity held by ActivityManager, wrapping
 * each DialogListener in a click adapter for its button. Both methods throw NullPointerException
 * when no activity is set. They return right after show and do not keep the dialog.
 */
package com.lannorio.android;

import android.app.Activity;
import android.app.AlertDialog;

public final class DialogManager {
    public static void showMessage(String title, String content, String cancel, DialogListener listener) {
        NeutralClickAdapter ok = new NeutralClickAdapter(listener);

        Activity activity = ActivityManager.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(title);
        builder.setMessage(content);
        // The only button is the neutral one; it is labelled with the cancel text and tied to the
        // given listener.
        builder.setNeutralButton(cancel, ok);
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    public static void showConfirm(String title, String content, String ok, DialogListener okListener, String cancel, DialogListener cancelListener) {
        PositiveClickAdapter yes = new PositiveClickAdapter(okListener);
        NegativeClickAdapter no = new NegativeClickAdapter(cancelListener);

        Activity activity = ActivityManager.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(ok, yes);
        builder.setNegativeButton(cancel, no);
        AlertDialog dlg = builder.create();
        dlg.show();
    }
}
