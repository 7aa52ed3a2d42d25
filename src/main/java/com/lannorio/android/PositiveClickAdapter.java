package com.lannorio.android;

import android.content.DialogInterface;

/**
 * Adapts a dialog button click to DialogListener.onClick, ignoring which button was pressed.
 */
final class PositiveClickAdapter
        implements DialogInterface.OnClickListener
{
    final DialogListener listener;

    PositiveClickAdapter(DialogListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        listener.onClick();
    }
}
