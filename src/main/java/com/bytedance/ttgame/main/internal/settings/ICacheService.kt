/*
 * Key-value cache contract covering plain values, string sets and arrays, arbitrary objects, and
 * access to named SharedPreferences.
 */
package com.bytedance.ttgame.main.internal.settings

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.ttgame.framework.module.spi.IService

/**
 * 本地键值缓存
 */
interface ICacheService : IService {
    fun init(ctx: Context?)

    fun put(key: String?, value: Any?)

    /**
     * fallback is non-null, and so is the returned value.
     */
    fun get(key: String?, fallback: Any): Any

    /**
     * Only the string set and string array calls take the disk flag.
     */
    fun putStringSet(key: String?, value: Set<String?>?, disk: Boolean)

    fun getStringSet(key: String?, fallback: Set<String?>?, disk: Boolean): Set<String?>

    fun putStringArray(key: String?, value: Array<String?>?, disk: Boolean)

    /**
     * Unlike getStringSet, this may return null.
     */
    fun getStringArray(key: String?, fallback: Array<String?>?, disk: Boolean): Array<String?>?

    fun putObject(key: String?, obj: Any?)

    fun getObject(key: String?): Any?

    fun getSharedPreferences(name: String?, mode: Int): SharedPreferences
}
