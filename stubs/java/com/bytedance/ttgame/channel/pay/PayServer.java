// Stands in for the game server's pay endpoints: orders and goods are computed from the request and a goods list a test sets.
package com.bytedance.ttgame.channel.pay;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;
import com.bytedance.ttgame.channel.pay.model.Product;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayServer implements PayApi {
    private static final List<RocketGoods.Goods> goods = new ArrayList<>();

    public static void addGoods(String productId, int goodsType, long price) {
        RocketGoods.Goods item = new RocketGoods.Goods();
        item.productId = productId;
        item.goodsType = goodsType;
        item.price = price;
        goods.add(item);
    }

    @Override
    public Call<OrderResponse> createOrder(Map<String, ?> params) {
        return new Call<>(() -> {
            Object productId = params.get("product_id");
            if (productId == null || "".equals(params.get("sdk_open_id"))) {
                return new OrderResponse().setCode(-1).setMessage(productId == null ? "product_id missing" : "please login");
            }
            long actually = (Long) params.get("actually_price");
            OrderResponse response = new OrderResponse().setMessage("success");
            response.data = new JSONObject().put("order_id", "order-" + params.get("purchase_id"))
                    .put("product_id", productId).put("price", actually > 0 ? actually : params.get("amount")).toString();
            return response;
        });
    }

    @Override
    public Call<ProductsResponse> fetchProducts() {
        return new Call<>(() -> {
            List<Product> products = new ArrayList<>();
            for (RocketGoods.Goods item : goods) {
                products.add(new Product(item.productId, item.goodsType));
            }
            return new ProductsResponse(products);
        });
    }

    @Override
    public Call<RocketGoods> queryActivityGoods(Map<String, ?> params) {
        return new Call<>(() -> {
            RocketGoods answer = new RocketGoods();
            if ("".equals(params.get("role_id")) || "".equals(params.get("server_id"))) {
                answer.code = -1;
                answer.message = "role_id and server_id are required";
                return answer;
            }
            answer.message = "success";
            answer.rocketGoods = new RocketGoods.GoodsData();
            answer.rocketGoods.goods = new ArrayList<>(goods);
            return answer;
        });
    }
}
