// Stands in for the vendor billing module's store product details.
package com.bytedance.ttgame.module.pay.api;

public class ProductInfo {
    private final String productId;
    private final String price;
    private final String currency;
    private final long priceAmountMicros;

    public ProductInfo(String productId, String price, String currency, long priceAmountMicros) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getProductId() { return productId; }

    public String getPrice() { return price; }

    public String getCurrency() { return currency; }

    public long getPriceAmountMicros() { return priceAmountMicros; }
}
