/*
 * Lets a DialogListener act as a dialog's negative-button handler, dropping the dialog and button
 * arguments and calling its onClick.
 */
package com.lannorio.android;

import android.content.DialogInterface;

final class NegativeClickAdapter
        implements DialogInterface.OnClickListener
{
    final DialogListener listener;

    NegativeClickAdapter(DialogListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        listener.onClick();
    }
}
