// Stand-in for the network wrapper's per-request settings, passed along with a request as @ExtraInfo.
package app.wrapper_net;

public class RequestConfig {
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;
}
