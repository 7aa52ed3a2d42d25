// Stands in for the vendor sign-in SDK's friend-chain answer.
package com.bytedance.ttgame.sdk.module.account.api;

public class FriendChainInfoResponse {
    public int code;
    public String message;
    public Object data;
}
