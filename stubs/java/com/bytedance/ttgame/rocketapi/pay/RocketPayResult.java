// Stands in for the vendor SDK's pay result.
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayResult {
    private String gameOrderId;
    private String gameProductId;
    private int sdkCode;
    private String sdkMessage;

    public static RocketPayResult newSuccessPayResult() {
        RocketPayResult result = new RocketPayResult();
        result.sdkMessage = "success";
        return result;
    }

    public static RocketPayResult newChannelErrorPayResult(int code, String message) {
        RocketPayResult result = new RocketPayResult();
        result.sdkCode = code;
        result.sdkMessage = message;
        return result;
    }

    public static RocketPayResult newRocketErrorPayResult(int code, String message) {
        return newChannelErrorPayResult(code, message);
    }

    public String getGameOrderId() { return gameOrderId; }

    public void setGameOrderId(String gameOrderId) { this.gameOrderId = gameOrderId; }

    public String getGameProductId() { return gameProductId; }

    public void setGameProductId(String gameProductId) { this.gameProductId = gameProductId; }

    public int getSdkCode() { return sdkCode; }

    public String getSdkMessage() { return sdkMessage; }
}
