/*
 * Fetches the product list through PayApi and hands the body to the callback, unless the source
 * was released first.
 */
package com.bytedance.ttgame.channel.pay

import com.bytedance.ttgame.channel.pay.entity.ProductsResponse
import com.bytedance.ttgame.framework.module.callback.ICallback

class ProductsDataSource : PayDataSource() {
    fun fetchProducts(callback: ICallback<ProductsResponse>) {
        api.fetchProducts().answer(callback)
    }
}
