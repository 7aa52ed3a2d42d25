// Stands in for the vendor SDK's succession-code login request.
package com.bytedance.ttgame.rocketapi.account;

public class SuccessionCodeInfo {
    public String successionCode;
    public String password;
}
