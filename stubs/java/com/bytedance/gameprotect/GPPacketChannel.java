// Stand-in for the security SDK's packet channel: a loop-back queue, so each packet written is read back (an echo
// request queues one test packet).
package com.bytedance.gameprotect;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GPPacketChannel {
    private final ConcurrentLinkedQueue<byte[]> packets = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<byte[]> texts = new ConcurrentLinkedQueue<>();

    public static GPPacketChannel open() {
        return new GPPacketChannel();
    }

    public void testEchoRequest(int count) {
        for (int i = 0; i < count; i++) packets.add(("echo " + i).getBytes(StandardCharsets.UTF_8));
    }

    public byte[] readPacket() {
        return packets.poll();
    }

    public byte[] readPacketText() {
        return texts.poll();
    }

    /** 0 when queued, -1 when the SDK is not initialised, -2 for no data. */
    public int writePacket(byte[] data) {
        return write(packets, data);
    }

    public int writePacketText(byte[] data) {
        return write(texts, data);
    }

    private static int write(ConcurrentLinkedQueue<byte[]> queue, byte[] data) {
        if (GameProtect.config == null) return -1;
        if (data == null || data.length == 0) return -2;
        queue.add(data.clone());
        return 0;
    }
}
