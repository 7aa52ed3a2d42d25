/*
 * Declares two requests that each send a parameter map and yield a possibly null CookieInfo, which
 * toCookieResult turns into the game's result.
 */
package com.bytedance.ttgame.channel.cookie

import com.bytedance.retrofit2.Call

/**
 * The account server's cookie-switch endpoints.
 */
interface CookieApi {
    fun queryCookieSwitchStatus(addCommonParams: Boolean, params: Map<String, Any>): Call<CookieInfo?>

    fun modifyCookieSwitchStatus(addCommonParams: Boolean, params: Map<String, Any>): Call<CookieInfo?>
}
