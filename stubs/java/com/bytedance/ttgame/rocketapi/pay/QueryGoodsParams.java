// Stands in for the vendor SDK's goods query request.
package com.bytedance.ttgame.rocketapi.pay;

public class QueryGoodsParams {
    private String roleId;
    private String sdkOpenId;
    private String serverId;
    private boolean doCurrencyAdapt;

    public String getRoleId() { return roleId; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public String getSdkOpenId() { return sdkOpenId; }

    public void setSdkOpenId(String sdkOpenId) { this.sdkOpenId = sdkOpenId; }

    public String getServerId() { return serverId; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public boolean isDoCurrencyAdapt() { return doCurrencyAdapt; }
}
