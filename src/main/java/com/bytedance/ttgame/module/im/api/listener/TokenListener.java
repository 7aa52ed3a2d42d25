/*
 * Listener with a single callback, onTokenInvalid, which takes no arguments.
 */
package com.bytedance.ttgame.module.im.api.listener;

public interface TokenListener {
    void onTokenInvalid();
}
