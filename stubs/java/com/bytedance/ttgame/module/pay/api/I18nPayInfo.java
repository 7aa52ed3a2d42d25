// Stands in for the vendor billing module's order to pay.
package com.bytedance.ttgame.module.pay.api;

public class I18nPayInfo {
    public String orderId;
    public String productId;
    public int price;
    public boolean localSharkBlock;

    public String getOrderId() { return orderId; }

    public String getProductId() { return productId; }

    public int getPrice() { return price; }

    public boolean isLocalSharkBlock() { return localSharkBlock; }
}
