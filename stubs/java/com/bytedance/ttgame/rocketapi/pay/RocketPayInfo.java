// Stand-in for the vendor SDK's pay data type RocketPayInfo.
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayInfo {
}
