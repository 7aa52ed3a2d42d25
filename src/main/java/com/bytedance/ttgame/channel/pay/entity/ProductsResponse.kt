/*
 * Wraps the server's product list, which may be null.
 */
package com.bytedance.ttgame.channel.pay.entity

import com.bytedance.ttgame.channel.pay.model.Product

class ProductsResponse(@JvmField val products: List<Product>?)
