// Stand-in for the vendor SDK's account data type SuccessionCodeInfo.
package com.bytedance.ttgame.rocketapi.account;

public class SuccessionCodeInfo {

}
