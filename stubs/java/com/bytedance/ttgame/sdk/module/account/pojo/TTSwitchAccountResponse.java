// Stands in for the vendor sign-in SDK's switch-account answer.
package com.bytedance.ttgame.sdk.module.account.pojo;

public class TTSwitchAccountResponse {
    public String message;
    public Data data;

    public static class Data {
        public int error_code;
        public String description;
    }
}
