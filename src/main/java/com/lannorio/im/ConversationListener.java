/*
 * Success-or-failure callback for IMAgent conversation operations, each carrying one string.
 */
package com.lannorio.im;

public interface ConversationListener {
    void	onSuccess(String conversation);

    void	onFailed(String message);
}
