// Stands in for the vendor SDK's AccountCodeResult.
package com.bytedance.ttgame.rocketapi.account;

public class AccountCodeResult {
    public int code;
    public String message;
    public String accountCode;
}
