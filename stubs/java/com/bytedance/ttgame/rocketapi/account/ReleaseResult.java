// Stand-in for the vendor SDK's account data type ReleaseResult.
package com.bytedance.ttgame.rocketapi.account;

public class ReleaseResult {
    public int code;
    public String message;
}
