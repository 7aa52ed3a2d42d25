// Stand-in for the vendor SDK's pay data type RocketGoods.
package com.bytedance.ttgame.rocketapi.pay;

public class RocketGoods {
}
