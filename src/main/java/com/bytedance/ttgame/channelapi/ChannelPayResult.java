package com.bytedance.ttgame.channelapi;

import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

/**
 * One staged pay result from the channel.
 */
public class ChannelPayResult {
    public RocketPayResult rocketPayResult;
    public int code;
    public int detailCode;
    public String message;
}
