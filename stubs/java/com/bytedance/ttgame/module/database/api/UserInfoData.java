// Stands in for the vendor database module's account row.
package com.bytedance.ttgame.module.database.api;

import java.util.List;

public class UserInfoData {
    public long userId;
    public long ttUserId;
    public String avatarUrl;
    public String nickname;
    public boolean isBound;
    public long loginTime;
    public boolean isPay;
    public String sdkOpenId;
    public String token;
    public int userType;
    public boolean isVerified;
    public String mobile;
    public boolean hasPwd;
    public String email;
    public String awemeName;
    public String toutiaoName;
    public boolean isAwemeNew;
    public boolean isToutiaoNew;
    public boolean canBindVisitor;
    public int loginWay;
    public List<ConnectInfoData> connect_infos;
    public String accountCode;
    public String awemeSecPlatformUid;
    public String huoshanName;
    public String xiguaName;
    public boolean cancelLogoff;
    public int multiBindStatus;
    public boolean isScLogin;
    public String encrypted;
}
