// Stands in for the vendor SDK's bound-platform record.
package com.bytedance.ttgame.rocketapi.account;

public class ExtraBindData {
    public int user_type;
    public String userId;
    public String nickname;
    public String avatar_url;
}
