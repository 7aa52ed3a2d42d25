package com.bytedance.ttgame.module.location.impl

/**
 * "k1=v1,k2=v2" for the log; "null" for no map.
 */
fun map2String(map: Map<String, String>?): String =
    map?.entries?.joinToString(",") { it.key + "=" + it.value } ?: "null"
