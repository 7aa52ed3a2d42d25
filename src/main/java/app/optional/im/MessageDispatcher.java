package app.optional.im;

/**
 * Holds the one global message observer that hears every message the store adds.
 */
public class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();
    MessageObserver observer;

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void setObserver(MessageObserver observer) {
        this.observer = observer;
    }
}
