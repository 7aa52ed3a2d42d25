// Stands in for the vendor SDK's build-flavour checks; this build is the international flavour.
package com.bytedance.ttgame.framework.module.util

fun isCnFlavor(): Boolean = false

fun isI18nFlavor(): Boolean = true
