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

        public List<Goods> getGoods() { return goods; }
    }

    public static class Goods {
        public int goodsType;
        public String productId;
        public String currencyType;
        public long price;
        public String priceDesc;

        public int getGoodsType() { return goodsType; }

        public String getProductId() { return productId; }

        public void setCurrencyType(String currencyType) { this.currencyType = currencyType; }

        public void setPrice(long price) { this.price = price; }

        public void setPriceDesc(String priceDesc) { this.priceDesc = priceDesc; }
    }
}
