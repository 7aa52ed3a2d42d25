// Stands in for the vendor SDK's goods list answer.
package com.bytedance.ttgame.rocketapi.pay;

import java.util.List;

public class RocketGoods {
    public int code;
    public String message;
    public GoodsData rocketGoods;

    public boolean isSuccess() { return code == 0; }

    public GoodsData getRocketGoods() { return rocketGoods; }

    public static class GoodsData {
        public List<Goods> goods;
    }

    public static class Goods {
        public int goodsType;
        public String productId;
        public String currencyType;
        public long price;
        public String priceDesc;
    }
}
