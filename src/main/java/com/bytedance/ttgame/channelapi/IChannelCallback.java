package com.bytedance.ttgame.channelapi;

/**
 * Result of a channel call: 0 is success, other codes are the channel's own.
 */
public interface IChannelCallback<T> {
    void onResult(int code, T info);
}
