/*
 * Holds the server's reply to the open-id query: code 0 means success, and the id sits inside
 * data.
 */
package com.bytedance.ttgame.channel.account.pojo

class QuerySdkOpenIdResponse(val code: Int = 0, val message: String? = null, val data: Data? = null) {
    val isSuccess: Boolean
        get() = code == 0

    class Data(val sdkOpenId: String? = null)
}
