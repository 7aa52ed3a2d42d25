// Stand-in for the vendor SDK's goods query parameters.
package com.bytedance.ttgame.rocketapi.pay;

public class QueryGoodsParams {
    private String roleId;
    private String sdkOpenId;
    private String serverId;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
