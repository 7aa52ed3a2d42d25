/*
 * Host-side hooks for IM. Implementers must provide onLogin and onTokenInvalid. The init-progress,
 * pulling, header, proxy and sec-uid hooks default to doing nothing or returning null, so only the
 * needed ones have to be overridden.
 */
package com.bytedance.ttgame.module.im.api.listener;

import java.util.Map;

public interface IMBehavior {
    void onLogin(boolean success, long uid);

    void onTokenInvalid();

    default void onIMInitResult(int inboxId, int resultCode) {
    }

    default void onIMInitPageResult(int inboxId, long pageIndex, long totalPage) {
    }

    default void onPullMsg(int inboxId, int reason) {
    }

    default void onGlobalPulling(int inboxId, int result) {
    }

    default Map<String, String> getRequestCommonHeader() {
        return null;
    }

    default void doDBProxy() {
    }

    default String getSecUid() {
        return null;
    }

    default void onInboxInitMessageEnd(int inboxId) {
    }

    default void onInitMessageEnd() {
    }

    default void onInboxInitEnd(int inboxId) {
    }

    default void onInitEnd() {
    }
}
