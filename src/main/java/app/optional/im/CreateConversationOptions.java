/*
 * Public-field holder of the values a conversation creation takes; nothing here checks or defaults
 * them.
 */
package app.optional.im;

import java.util.List;
import java.util.Map;

public class CreateConversationOptions {
    public int inboxType;
    public int conversationType;
    public List<Long> memberIds;
    public String uniqueId;
    public Map<String, String> ext;
}
