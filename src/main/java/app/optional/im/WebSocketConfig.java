/*
 * Connection settings for WebSocketManager.connect, which reads only token and hosts.
 */
package app.optional.im;

import java.util.List;

public class WebSocketConfig {
    public String installId;
    public String fpid;
    public int aid;
    public String appKey;
    public List<String> hosts;
    public String deviceId;
    public String token;
}
