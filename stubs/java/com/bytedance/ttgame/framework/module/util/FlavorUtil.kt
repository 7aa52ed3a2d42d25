// Stand-in for the vendor SDK's build-flavor helpers: this build is the international (i18n) one.
package com.bytedance.ttgame.framework.module.util

private const val FLAVOR = "i18n"

fun isCnFlavor(): Boolean = FLAVOR == "cn"

fun isI18nFlavor(): Boolean = FLAVOR == "i18n"
