// Stands in for the vendor SDK's poor-network login result.
package com.bytedance.ttgame.rocketapi.account;

public class PeerNetworkUserInfoResult extends UserInfoResult {
}
