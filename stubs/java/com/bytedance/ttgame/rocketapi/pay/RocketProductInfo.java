// Stand-in for the vendor SDK's pay data type RocketProductInfo.
package com.bytedance.ttgame.rocketapi.pay;

public class RocketProductInfo {
}
