/*
 * Public-field configuration stored by IMClient.init. IMClient reads inboxes to choose which
 * inboxes login reports, and uses inbox 0 when the list is null.
 */
package app.optional.im;

import java.util.List;

public class IMOptions {
    public String httpHost;
    public List<Integer> inboxes;
    public boolean debug;
    public boolean logEnabled;
    public boolean logDisabled;
    public int connectionMode;
    public boolean businessChannelEnabled;
    public boolean networkMonitorEnabled;
    public boolean recallCheckEnabled;
    public boolean groupExtEnabled;
    public boolean singleAccountMode;
    public boolean fetchConversationWhenAddedToGroup;
    public DefaultMessageHandler messageHandler;
}
