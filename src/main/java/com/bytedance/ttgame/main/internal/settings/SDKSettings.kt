package com.bytedance.ttgame.main.internal.settings

/**
 * SDK 维度 Settings 的本地值（JSON 文本）
 */
interface SDKSettings {
    val value: String
}
