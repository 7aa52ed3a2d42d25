/*
 * Success-or-failure callback with a string result, used by the IMAgent block-list and member
 * calls.
 */
package com.lannorio.im;

public interface RequestListener {
    void	onSuccess(String result);

    void	onFailed(String error);
}
