/*
 * Queries activity goods for a role, server and open id, passing the server's RocketGoods body to
 * the callback.
 */
package com.bytedance.ttgame.channel.pay

import android.content.Context
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams
import com.bytedance.ttgame.rocketapi.pay.RocketGoods

class ActivityGoodsDataSource : PayDataSource() {
    fun queryActivityGoods(context: Context?, params: QueryGoodsParams, extra: Map<String, Any>?, callback: ICallback<RocketGoods>) {
        // Map plus keeps the right side, so keys in extra override the role, server and open-id
        // entries of the same name.
        api.queryActivityGoods(mapOf("role_id" to params.roleId, "server_id" to params.serverId,
            "sdk_open_id" to params.sdkOpenId) + (extra ?: emptyMap())).answer(callback)
    }
}
