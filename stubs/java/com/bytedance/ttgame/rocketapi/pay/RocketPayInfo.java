// Stands in for the vendor SDK's pay request.
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayInfo {
    private String productId;
    private int amount;
    private String roleId;
    private String serverId;
    private String extraInfo;
    private int duration;

    public String getProductId() { return productId; }

    public void setProductId(String productId) { this.productId = productId; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    public String getRoleId() { return roleId; }

    public String getServerId() { return serverId; }

    public String getExtraInfo() { return extraInfo; }

    public int getDuration() { return duration; }

    public void setDuration(int duration) { this.duration = duration; }
}
