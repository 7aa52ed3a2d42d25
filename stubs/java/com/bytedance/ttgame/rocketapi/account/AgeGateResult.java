// Stand-in for the vendor SDK's account data type AgeGateResult.
package com.bytedance.ttgame.rocketapi.account;

public class AgeGateResult {
    public int code;
    public String message;
}
