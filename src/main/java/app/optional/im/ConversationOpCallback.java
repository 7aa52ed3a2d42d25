/*
 * Adapts a RequestCallback<Conversation> to a ConversationOpListener. Success gives result code 0
 * with the converted conversation. Failure gives a result built from the IMError and a null
 * conversation. When setMonitorEvent was called, either outcome is also reported to
 * MonitorReporter with the milliseconds elapsed since this callback was constructed.
 */
package app.optional.im;

import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;

/**
 * Hands a conversation operation's outcome to a ConversationOpListener, and reports it to the
 * monitor when a monitor event is set.
 */
public class ConversationOpCallback implements RequestCallback<Conversation> {
    private final ConversationOpListener listener;
    /**
     * Timed from construction, so create the callback just before starting the operation it
     * measures.
     */
    private final long start = System.currentTimeMillis();
    private String monitorEvent;

    public ConversationOpCallback(ConversationOpListener listener) {
        this.listener = listener;
    }

    public void setMonitorEvent(String monitorEvent) {
        this.monitorEvent = monitorEvent;
    }

    @Override
    public void onSuccess(Conversation conversation) {
        if (listener != null) {
            listener.onResult(new ConversationOpResult(0), IMConverter.toIMConversation(conversation));
        }
        if (monitorEvent != null) {
            MonitorReporter.report(monitorEvent, true, System.currentTimeMillis() - start, null);
        }
    }

    @Override
    public void onFailure(IMError error) {
        if (listener != null) {
            listener.onResult(IMConverter.toOpResult(error), null);
        }
        if (monitorEvent != null) {
            MonitorReporter.report(monitorEvent, error, System.currentTimeMillis() - start);
        }
    }
}
