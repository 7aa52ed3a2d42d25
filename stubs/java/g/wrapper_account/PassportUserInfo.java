// Stands in for the obfuscated passport wrapper of the vendor sign-in SDK.
package g.wrapper_account;

import org.json.JSONObject;

import java.util.Map;

public class PassportUserInfo extends UserInfoBase {
    public String screenName;
    private final String userName;
    private final String avatarUrl;

    public PassportUserInfo(long userId, String userName, String avatarUrl, Map<String, BindInfo> bindMap, JSONObject rawData) {
        super(userId, bindMap, rawData);
        this.userName = userName;
        this.avatarUrl = avatarUrl;
    }

    public String getUserName() { return userName; }

    public String getAvatarUrl() { return avatarUrl; }
}
