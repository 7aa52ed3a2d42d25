// Stands in for the vendor SDK's friend-chain info result.
package com.bytedance.ttgame.rocketapi.account;

import org.json.JSONObject;

public class FriendChainInfoResult {
    public int code;
    public String message;
    public JSONObject data;
}
