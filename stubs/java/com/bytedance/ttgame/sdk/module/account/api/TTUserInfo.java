// Stands in for the vendor sign-in SDK's user record.
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TTUserInfo {
    private long userId;
    private long passportUid;
    private String avatarUrl;
    private String nickname;
    private boolean bound;
    private long loginTime;
    private boolean pay;
    private String sdkOpenId;
    private String token;
    private int userType;
    private boolean verified;
    private String mobile;
    private boolean hasPwd;
    private String email;
    public String awemeName;
    private String toutiaoName;
    private boolean awemeNew;
    private boolean toutiaoNew;
    private boolean canBindVisitor;
    private int loginWay;
    private String connect_infos;
    public String accountCode;
    public String awemeSecPlatformUid;
    private String huoshanName;
    private String xiguaName;
    private boolean cancelLogoff;

    /** Bound platforms travel as JSON text, as the sign-in server sends them. */
    public List<ConnectInfoData> parseConnectInfos(String json) {
        return json == null ? null : new Gson().fromJson(json, new TypeToken<List<ConnectInfoData>>() {}.getType());
    }

    public void setConnectInfos(List<ConnectInfoData> infos) { connect_infos = infos == null ? null : new Gson().toJson(infos); }

    public String getConnect_infos() { return connect_infos; }

    public long getUserId() { return userId; }

    public void setUserId(long userId) { this.userId = userId; }

    public long getPassportUid() { return passportUid; }

    public void setPassportUid(long passportUid) { this.passportUid = passportUid; }

    public String getAvatarUrl() { return avatarUrl; }

    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }

    public String getNickname() { return nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public boolean isBound() { return bound; }

    public void setBound(boolean bound) { this.bound = bound; }

    public long getLoginTime() { return loginTime; }

    public void setLoginTime(long loginTime) { this.loginTime = loginTime; }

    public boolean isPay() { return pay; }

    public void setPay(boolean pay) { this.pay = pay; }

    public String getSdkOpenId() { return sdkOpenId; }

    public void setSdkOpenId(String sdkOpenId) { this.sdkOpenId = sdkOpenId; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public int getUserType() { return userType; }

    public void setUserType(int userType) { this.userType = userType; }

    public boolean isVerified() { return verified; }

    public void setVerified(boolean verified) { this.verified = verified; }

    public String getMobile() { return mobile; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public boolean isHasPwd() { return hasPwd; }

    public void setHasPwd(boolean hasPwd) { this.hasPwd = hasPwd; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getAwemeName() { return awemeName; }

    public void setAwemeName(String awemeName) { this.awemeName = awemeName; }

    public String getToutiaoName() { return toutiaoName; }

    public void setToutiaoName(String toutiaoName) { this.toutiaoName = toutiaoName; }

    public boolean isAwemeNew() { return awemeNew; }

    public void setAwemeNew(boolean awemeNew) { this.awemeNew = awemeNew; }

    public boolean isToutiaoNew() { return toutiaoNew; }

    public void setToutiaoNew(boolean toutiaoNew) { this.toutiaoNew = toutiaoNew; }

    public boolean isCanBindVisitor() { return canBindVisitor; }

    public void setCanBindVisitor(boolean canBindVisitor) { this.canBindVisitor = canBindVisitor; }

    public int getLoginWay() { return loginWay; }

    public void setLoginWay(int loginWay) { this.loginWay = loginWay; }

    public String getHuoshanName() { return huoshanName; }

    public void setHuoshanName(String huoshanName) { this.huoshanName = huoshanName; }

    public String getXiguaName() { return xiguaName; }

    public void setXiguaName(String xiguaName) { this.xiguaName = xiguaName; }

    public void setCancelLogoff(boolean cancelLogoff) { this.cancelLogoff = cancelLogoff; }
}
