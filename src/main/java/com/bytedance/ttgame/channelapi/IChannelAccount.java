/*
 * Declares the contract a login channel implements. Each asynchronous step reports through
 * IChannelCallback, and login delivers the channel's result as a map.
 */
package com.bytedance.ttgame.channelapi;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Account side of a login channel.
 */
public interface IChannelAccount {
    void init(Context app, String extra, IChannelCallback<String> callback);

    void login(Activity activity, String extra, IChannelCallback<Map<String, Object>> callback);

    void afterLogout(Context ctx, IChannelCallback<String> callback);

    void initOnHomeActivity(Activity activity, IChannelCallback<String> callback);

    boolean isTTSdkAccount();
}
