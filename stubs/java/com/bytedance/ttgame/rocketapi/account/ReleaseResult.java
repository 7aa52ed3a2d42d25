// Stands in for the vendor SDK's ReleaseResult.
package com.bytedance.ttgame.rocketapi.account;

public class ReleaseResult {
    public int code;
    public String message;
}
