/*
 * A request for ImClientBridge.sendHttpRequest: a path and the uid it is for.
 */
package app.optional.im;

public class ImHttpRequest {
    public String path;
    public long uid;
}
