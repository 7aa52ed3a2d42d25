package com.bytedance.ttgame.channel.account

/**
 * EventBus event carrying the result of the activation-code panel.
 */
class SdkUserInfo(@JvmField var code: Int = 0)
