// Stands in for the vendor billing module's product query answer.
package com.bytedance.ttgame.module.pay.api;

import java.util.List;

public class ProductList {
    public int code;
    public String message;
    public List<ProductInfo> productInfoList;

    public List<ProductInfo> getProductInfoList() { return productInfoList; }
}
