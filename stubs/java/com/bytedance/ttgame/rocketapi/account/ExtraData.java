// Stand-in for the vendor SDK's account data type ExtraData.
package com.bytedance.ttgame.rocketapi.account;

public class ExtraData {

}
