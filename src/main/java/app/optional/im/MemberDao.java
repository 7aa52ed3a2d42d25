/*
 * Returns a copy of the conversation's member list, or null when the store has no such
 * conversation.
 */
package app.optional.im;

import java.util.ArrayList;
import java.util.List;

public class MemberDao {
    public static List<Member> getMembers(String cid) {
        Conversation c = ConversationListModel.getInstance().getConversation(cid);
        return c == null ? null : new ArrayList<>(c.members);
    }
}
