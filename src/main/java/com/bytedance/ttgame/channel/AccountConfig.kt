package com.bytedance.ttgame.channel

/**
 * The "account" object of the channel config: sign-in platform ids and keys.
 */
class AccountConfig {
    var googleAppId: String? = null
    var googleWebAppId: String? = null
    var lineChannelId: String? = null
    var googlePlatFormId = 0
    var facebookPlatFormId = 0
    var kakaoPlatFormId = 0
    var vkPlatFormId = 0
    var linePlatFormId = 0
    var twitterPlatFormId = 0
    var isFacebook_friend_permission = false
    var sort: String? = null
    var twitterKey: String? = null
    var twitterSecret: String? = null
}
