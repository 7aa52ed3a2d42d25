// Stands in for the vendor SDK's server address constants; no address here is ever dialled.
package com.bytedance.ttgame.sdk.module.core.internal;

public class ChannelConstants {
    public static final String GSDK_SERVER_URL = "gsdk";
    public static final String BSDK_SERVER_URL = "bsdk";
}
