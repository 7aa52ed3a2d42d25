// Stand-in for the vendor SDK's pay data type RocketPayResult.
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayResult {
}
