/*
 * Holds one page of a conversation's messages with forward and backward cursors.
 */
package app.optional.im;

import java.util.List;

public class MessagePageData {
    public String conversationId;
    public List<Message> messages;
    public long nextCursor;
    public long preCursor;
}
