// Stand-in for the GSDK CD-key module and its server: knows the keys and link-gift activities it was given, hands each reward
// once per role, and refuses the rest.
package com.bytedance.ttgame.module.cdkey;

import com.bytedance.ttgame.module.cdkey.api.CDKeyInfo;
import com.bytedance.ttgame.module.cdkey.api.CDkeyExchangeResult;
import com.bytedance.ttgame.module.cdkey.api.GMGiftExchangeResult;
import com.bytedance.ttgame.module.cdkey.api.GMUserInfo;
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CDKeyService implements ICDKeyService {
    public static final int SUCCESS = 0, UNKNOWN = 1, USED = 2, NO_ROLE = 3;
    static final Map<String, String> keys = new HashMap<>();
    static final Map<String, String> activities = new HashMap<>();
    static final Set<String> used = new HashSet<>();

    /** What the game operator issues on the server: a key and the reward it gives. */
    public void issueKey(String cdkey, String reward) {
        keys.put(cdkey, reward);
    }

    /** A link-gift activity and its reward. */
    public void issueActivity(String activityId, String reward) {
        activities.put(activityId, reward);
    }

    @Override
    public void cdkeyExchange(CDKeyInfo info, CDKeyExchangeCallback callback) {
        String reward = keys.get(info.cdkey);
        int code = reward == null ? UNKNOWN : info.roleId == null || info.roleId.isEmpty() ? NO_ROLE
                : !used.add("key:" + info.cdkey + ":" + info.serverId + ":" + info.roleId) ? USED : SUCCESS;
        String[] messages = {"success", "unknown cdkey", "cdkey already used by this role", "no role"};
        CDkeyExchangeResult result = new CDkeyExchangeResult(code, messages[code], info.cdkey, code == SUCCESS ? reward : null);
        if (code == SUCCESS) callback.onSuccess(result);
        else callback.onFail(result);
    }

    @Override
    public void gmGiftExchange(GMUserInfo info, ExchangeCallback callback) {
        String reward = activities.get(info.activityId);
        if (reward == null) {
            callback.onFailed(UNKNOWN, "unknown activity " + info.activityId);
        } else if (info.roleId == null || info.roleId.isEmpty()) {
            callback.onFailed(NO_ROLE, "no role");
        } else {
            boolean first = used.add("gift:" + info.activityId + ":" + info.serverId + ":" + info.roleId);
            Map<String, Object> process = new HashMap<>();
            process.put("activity_id", info.activityId);
            process.put("process_id", info.processId);
            process.put("received", !first);
            callback.onSuccess(new GMGiftExchangeResult.DataBean(first ? Collections.singletonList(reward) : null, process));
        }
    }
}
