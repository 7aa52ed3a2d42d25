// Stands in for the account server's cookie-switch endpoints: one switch per access token, kept in memory.
package com.bytedance.ttgame.channel.cookie;

import com.bytedance.retrofit2.Call;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CookieServer implements CookieApi {
    private static final Map<Object, Integer> switches = new HashMap<>();

    @Override
    public Call<CookieInfo> queryCookieSwitchStatus(boolean addCommonParams, Map<String, ?> params) {
        return new Call<>(() -> answer(params.get("access_token")));
    }

    @Override
    public Call<CookieInfo> modifyCookieSwitchStatus(boolean addCommonParams, Map<String, ?> params) {
        return new Call<>(() -> {
            Object value = params.get("cookie_switch");
            if (!(value instanceof Integer)) {
                return new CookieInfo(-1, "cookie_switch missing", UUID.randomUUID().toString(), null);
            }
            switches.put(params.get("access_token"), (Integer) value);
            return answer(params.get("access_token"));
        });
    }

    private static CookieInfo answer(Object token) {
        if (token == null || "".equals(token)) {
            return new CookieInfo(-1, "invalid access_token", UUID.randomUUID().toString(), null);
        }
        return new CookieInfo(0, "success", UUID.randomUUID().toString(),
                Collections.singletonMap("cookie_switch", switches.getOrDefault(token, 1)));
    }
}
