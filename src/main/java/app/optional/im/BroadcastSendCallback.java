package app.optional.im;

import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;

/**
 * Reuses MessageSendCallback for broadcast sends, overriding only the monitor event name to
 * "broadcastSendMsg".
 */
public class BroadcastSendCallback extends MessageSendCallback {
    public BroadcastSendCallback(Message message, MsgOpListener listener) {
        super(message, listener);
    }

    @Override
    protected String monitorEvent() {
        return "broadcastSendMsg";
    }
}
