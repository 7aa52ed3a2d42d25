package com.lannorio.share;

/**
 * Share outcome callback with one method for success and one for failure, each given a message.
 */
public interface ShareListener
{
    void onShareSuccess(String message);
    void onShareFailed(String message);
}
