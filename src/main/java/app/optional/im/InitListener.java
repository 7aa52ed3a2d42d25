package app.optional.im;

/**
 * The engine's session events after login; IMClient calls them for each inbox.
 */
public class InitListener {
    public void onInboxInitMessageEnd(int inboxId) {
    }

    public void onInitMessageEnd() {
    }

    public void onInboxInitEnd(int inboxId) {
    }

    public void onInitEnd() {
    }
}
