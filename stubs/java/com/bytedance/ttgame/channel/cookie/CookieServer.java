// Stands in for the account server's cookie-switch endpoints: one switch per user (the access token names the user), kept in memory.
package com.bytedance.ttgame.channel.cookie;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CookieServer implements CookieApi {
    private static final Map<Long, Integer> switches = new HashMap<>();

    @Override
    public Call<CookieInfo> queryCookieSwitchStatus(boolean addCommonParams, Map<String, ?> params) {
        return new Call<>(() -> answer(TTAccountService.userOfToken(String.valueOf(params.get("access_token")))));
    }

    @Override
    public Call<CookieInfo> modifyCookieSwitchStatus(boolean addCommonParams, Map<String, ?> params) {
        return new Call<>(() -> {
            Object value = params.get("cookie_switch");
            if (!(value instanceof Integer)) {
                return new CookieInfo(-1, "cookie_switch missing", UUID.randomUUID().toString(), null);
            }
            Long user = TTAccountService.userOfToken(String.valueOf(params.get("access_token")));
            if (user != null) switches.put(user, (Integer) value);
            return answer(user);
        });
    }

    private static CookieInfo answer(Long user) {
        if (user == null) {
            return new CookieInfo(-1, "invalid access_token", UUID.randomUUID().toString(), null);
        }
        return new CookieInfo(0, "success", UUID.randomUUID().toString(),
                Collections.singletonMap("cookie_switch", switches.getOrDefault(user, 1)));
    }
}
