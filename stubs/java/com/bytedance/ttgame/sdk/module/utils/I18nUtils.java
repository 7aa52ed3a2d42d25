// Stand-in for the vendor SDK's region helper: America is the default locale's country being the US.
package com.bytedance.ttgame.sdk.module.utils;

import java.util.Locale;

public class I18nUtils {
    public static boolean isAmerica() {
        return "US".equals(Locale.getDefault().getCountry());
    }
}
