package com.bytedance.ttgame.channel

/**
 * The channel config as AccountService reads it.
 */
class ToutiaoConfig {
    var account: AccountConfig? = null
}
