// Stands in for the vendor billing module's pay result.
package com.bytedance.ttgame.module.pay.api;

public class PayResult {
    public int code;
    public int detailCode;
    public String msg;
    public String orderId;
    public String productId;

    public int getCode() { return code; }

    public int getDetailCode() { return detailCode; }

    public String getMsg() { return msg; }

    public String getOrderId() { return orderId; }

    public String getProductId() { return productId; }
}
