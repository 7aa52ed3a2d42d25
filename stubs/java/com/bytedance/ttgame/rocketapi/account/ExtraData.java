// Stands in for the vendor SDK's account record.
package com.bytedance.ttgame.rocketapi.account;

import java.util.List;

public class ExtraData {
    public String avatarUrl;
    public long userId;
    public boolean isBound;
    public long loginTime;
    public long ttUserId;
    public String nickname;
    public boolean hasPwd;
    public String token;
    public boolean isVerified;
    public int userType;
    public List<ExtraBindData> i18nBindData;
}
