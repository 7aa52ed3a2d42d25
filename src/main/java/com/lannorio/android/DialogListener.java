/*
 * Single callback that runs when the user presses a dialog button.
 */
package com.lannorio.android;

public interface DialogListener {
    /**
     * 点击事件
     */
    void onClick();
}
