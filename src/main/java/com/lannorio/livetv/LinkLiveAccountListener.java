/*
 * Callback that reports whether a link or unlink succeeded, with an account id.
 */
package com.lannorio.livetv;

public interface LinkLiveAccountListener {
    public void onLinkResult(boolean success, String channelAccountId);
}
