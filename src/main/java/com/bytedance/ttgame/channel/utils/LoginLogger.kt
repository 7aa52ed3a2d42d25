/*
 * Forwards debug and warning messages unchanged to Android's Log under the given tag.
 */
package com.bytedance.ttgame.channel.utils

import android.util.Log

object LoginLogger {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
