// Stand-in for the vendor SDK's account data type SuccessionCodeResult.
package com.bytedance.ttgame.rocketapi.account;

public class SuccessionCodeResult {
    public int code;
    public String message;
}
