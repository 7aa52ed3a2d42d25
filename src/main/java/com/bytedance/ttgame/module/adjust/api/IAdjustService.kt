/*
 * Declares the module API for attribution and analytics calls: forwarding a deeplink, sending
 * tagged events, reading Firebase remote config values by key as string, double, boolean or long,
 * reading the ad id, sending plain and payment analytics events, and registering a push token.
 */
package com.bytedance.ttgame.module.adjust.api

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.bytedance.ttgame.framework.module.spi.IModuleApi

import org.json.JSONObject

interface IAdjustService : IModuleApi {
    /**
     * post deeplink to adjust.
     *
     * @param uri deeplink
     * @param context context
     */
    fun appWillOpenUrl(uri: Uri, context: Context)

    /**
     * Event, token and params are all nullable, so implementations must accept a call that has any
     * of them missing.
     */
    fun onEventWithAdjust(
        event: String?,
        token: String?,
        params: JSONObject?
    )

    fun setFirebaseRemoteConfigDefaults(defaultConfig:JSONObject)

    fun getFirebaseRemoteConfigStringValueForKey(key:String):String

    fun getFirebaseRemoteConfigDoubleValueForKey(key:String):Double

    fun getFirebaseRemoteConfigBooleanValueForKey(key:String):Boolean

    fun getFirebaseRemoteConfigLongValueForKey(key:String):Long

    fun getAdid():String

    fun sendAnalyticsEvent(context: Context ,event:String,params: Bundle )

    fun sendPayAnalyticsEvent(context: Context,event:String,value : Float,currency : String )

    fun setPushToken ( token:String ,context: Context)
}
