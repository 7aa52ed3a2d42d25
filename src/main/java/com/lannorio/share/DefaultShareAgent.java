/*
 * Fallback share agent that only logs the share info and never calls the listener.
 */
package com.lannorio.share;

import com.lannorio.Logger.Logger;

final class DefaultShareAgent extends ShareAgent
{
    @Override
    public void share(String shareInfo,ShareListener listener)
    {
        Logger.i("Oasis.Share", "DefaultShareAgent.share: " + shareInfo);
    }
}
