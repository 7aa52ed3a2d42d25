/*
 * Fallback push agent used when no configured class can be built; it only logs and stores the
 * callback.
 */
package com.lannorio.push;

import com.lannorio.Logger.Logger;

final class DefaultPushAgent extends PushAgent
{
    private PushListener pushCallback;
    @Override
    public void setPushCallback(PushListener callback) {
        Logger.i("Oasis.Push", "DefaultPushAgent.setPushCallback");
        pushCallback = callback;
    }
}
