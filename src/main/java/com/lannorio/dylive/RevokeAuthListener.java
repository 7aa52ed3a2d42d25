/*
 * Callback type for DyLiveAgent.revokeAccountAuth, receiving a single success flag.
 */
package com.lannorio.dylive;

/**
 * 撤销授权后回调
 */
public interface RevokeAuthListener {

    void onRevokeComplete(boolean isSuccess);
}
