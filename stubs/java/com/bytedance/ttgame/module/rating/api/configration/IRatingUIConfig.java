// Stand-in for the GSDK rating module's default-dialog texts (a class the game extends; null keeps the module's text).
package com.bytedance.ttgame.module.rating.api.configration;

public class IRatingUIConfig {
    public String getMainTitleString() {
        return null;
    }

    public String getSecondTitleString() {
        return null;
    }

    public String getPositiveBtnText() {
        return null;
    }

    public String getNegativeBtnText() {
        return null;
    }
}
