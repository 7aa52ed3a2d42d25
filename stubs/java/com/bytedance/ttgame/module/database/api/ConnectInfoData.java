// Stands in for the vendor database module's bound-platform row.
package com.bytedance.ttgame.module.database.api;

public class ConnectInfoData {
    public int user_type;
    public String puid;
    public String nickname;
    public String avatar_url;
}
