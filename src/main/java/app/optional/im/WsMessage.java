/*
 * Envelope for one outgoing long-connection request. Routing numbers, path, payload and inbox id
 * are fixed at construction; the header map stays mutable.
 */
package app.optional.im;

import java.util.HashMap;
import java.util.Map;

public class WsMessage {
    public final long seqId;
    public final long logId;
    public final int service;
    public final int method;
    public final String path;
    public final String payloadType;
    public final byte[] payload;
    public final int inboxId;
    /**
     * Mutable despite the final reference; addHeader replaces the value of an existing key.
     */
    public final Map<String, String> headers = new HashMap<>();

    public WsMessage(long seqId, long logId, int service, int method, String path, String payloadType, byte[] payload, int inboxId) {
        this.seqId = seqId;
        this.logId = logId;
        this.service = service;
        this.method = method;
        this.path = path;
        this.payloadType = payloadType;
        // The array is stored as given, not copied.
        this.payload = payload;
        this.inboxId = inboxId;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }
}
