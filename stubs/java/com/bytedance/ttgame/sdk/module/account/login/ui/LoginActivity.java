// Stands in for the vendor sign-in SDK's login page.
package com.bytedance.ttgame.sdk.module.account.login.ui;

import com.bytedance.ttgame.sdk.module.ui.BaseGameActivity;

public class LoginActivity extends BaseGameActivity {
    public static boolean ISCNAuthLoginCancel;

    public boolean isPwdLogin() {
        return false;
    }
}
