package com.bytedance.ttgame.main.internal.settings

/**
 * APP 维度 Settings 的本地值（JSON 文本）
 */
interface APPSettings {
    val value: String
}
