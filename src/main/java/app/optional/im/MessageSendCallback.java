/*
 * Passes a send's outcome from RequestCallback to a listener and to the monitor. markSendStart
 * must run before the outcome arrives for a duration to be reported, because both handlers skip
 * reporting while start is still 0. markSendStart also sets the message status to 1, and a failure
 * sets it to 3. Success hands over the returned message and failure the locally held one, each
 * with the original uuid.
 */
package app.optional.im;

import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;

/**
 * Hands a send's outcome to a MsgOpListener and reports its duration to the monitor.
 */
public class MessageSendCallback implements RequestCallback<Message> {
    private final Message message;
    private final MsgOpListener listener;
    private long start;

    public MessageSendCallback(Message message, MsgOpListener listener) {
        this.message = message;
        this.listener = listener;
    }

    /**
     * Event name used in monitor reports; subclasses can override it.
     */
    protected String monitorEvent() {
        return "sendMsg";
    }

    public void markSendStart() {
        start = System.currentTimeMillis();
        message.setMsgStatus(1);
    }

    @Override
    public void onSuccess(Message result) {
        if (listener != null) {
            MsgOpResult r = new MsgOpResult(0, 0, "");
            r.messageIdentifier = message.getUuid();
            listener.onResult(r, IMConverter.toIMMessage(result));
        }
        if (start > 0) {
            MonitorReporter.report(monitorEvent(), true, System.currentTimeMillis() - start, null);
        }
    }

    @Override
    public void onFailure(IMError error) {
        message.setMsgStatus(3);
        if (listener != null) {
            MsgOpResult r = new MsgOpResult(error.code, error.checkCode, error.msg);
            r.messageIdentifier = message.getUuid();
            listener.onResult(r, IMConverter.toIMMessage(message));
        }
        if (start > 0) {
            MonitorReporter.report(monitorEvent(), error, System.currentTimeMillis() - start);
        }
    }
}
