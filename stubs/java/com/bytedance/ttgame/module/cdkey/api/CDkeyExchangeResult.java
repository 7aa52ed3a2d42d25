// Stand-in for the GSDK CD-key module's exchange result (serialised with Gson for the game).
package com.bytedance.ttgame.module.cdkey.api;

public class CDkeyExchangeResult {
    public final int code;
    public final String message;
    public final String cdkey;
    public final String rewards;

    public CDkeyExchangeResult(int code, String message, String cdkey, String rewards) {
        this.code = code;
        this.message = message;
        this.cdkey = cdkey;
        this.rewards = rewards;
    }
}
