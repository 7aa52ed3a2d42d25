package com.bytedance.ttgame.channel.cookie

import com.bytedance.ttgame.rocketapi.account.CookieResult

/**
 * Server answer: code 0 is success, payload holds "cookie_switch" (1 or 0).
 */
data class CookieInfo(val code: Int, val message: String?, val logId: String?, val payload: Map<String, Any>?)

/**
 * The game gets the code and, on success, the payload as JSON text, else the server's message.
 */
fun toCookieResult(info: CookieInfo): CookieResult =
    CookieResult(info.code, if (info.code == 0) org.json.JSONObject(info.payload ?: emptyMap<String, Any>()).toString() else info.message)
