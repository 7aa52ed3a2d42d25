// Stands in for the vendor SDK's store product record.
package com.bytedance.ttgame.rocketapi.pay;

public class RocketProductInfo {
    public String productId;
    public String price;
    public String currency;
    public long priceAmountMicros;

    public RocketProductInfo(String productId, String price, String currency, long priceAmountMicros) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.priceAmountMicros = priceAmountMicros;
    }
}
