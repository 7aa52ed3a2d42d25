// Stand-in for the vendor SDK's account data type PeerNetworkUserInfoResult.
package com.bytedance.ttgame.rocketapi.account;

public class PeerNetworkUserInfoResult {
    public int code;
    public String message;
}
