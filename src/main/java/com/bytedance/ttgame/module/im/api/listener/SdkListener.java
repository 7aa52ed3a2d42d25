/*
 * Listener base class whose two init-end callbacks do nothing unless overridden.
 */
package com.bytedance.ttgame.module.im.api.listener;

public class SdkListener {
    public void onInboxInitMessageEnd(int inboxId) {
    }

    public void onInitMessageEnd() {
    }
}
