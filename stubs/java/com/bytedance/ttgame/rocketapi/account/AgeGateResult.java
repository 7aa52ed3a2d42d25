// Stands in for the vendor SDK's AgeGateResult.
package com.bytedance.ttgame.rocketapi.account;

public class AgeGateResult {
    public int code;
    public String message;
    public boolean isPass;
}
