/*
 * Listener given to ISecureService.popCheckCode; dialogOnResult carries the pass or fail flag and
 * a token.
 */
package com.bytedance.ttgame.module.secure.api;

/**
 * Events of the captcha dialog.
 */
public interface PopCheckCodeCallback {
    void dialogOnClose(int errCode);

    void dialogOnError(String errMsg);

    void dialogOnReady();

    void dialogOnResult(boolean result, String token);
}
