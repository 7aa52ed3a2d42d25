// Stands in for the obfuscated passport wrapper of the vendor sign-in SDK.
package g.wrapper_account;

import org.json.JSONObject;

import java.util.Map;

public class UserInfoBase {
    private final long userId;
    private final Map<String, BindInfo> bindMap;
    private final JSONObject rawData;

    public UserInfoBase(long userId, Map<String, BindInfo> bindMap, JSONObject rawData) {
        this.userId = userId;
        this.bindMap = bindMap;
        this.rawData = rawData;
    }

    public long getUserId() { return userId; }

    public Map<String, BindInfo> getBindMap() { return bindMap; }

    public JSONObject getRawData() { return rawData; }
}
